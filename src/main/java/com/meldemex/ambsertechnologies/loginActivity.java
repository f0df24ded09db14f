/*
 * Runs the sign-in screen. The user picks one of three roles and types a mobile number, the server
 * checks that number against that role, and a successful reply opens the OTP screen. Users already
 * flagged as logged in are sent to their role's home screen instead. An SMS receiver is registered
 * in onCreate and unregistered in onDestroy, and it shows any OTP-like part of an incoming text in
 * a toast. SELECTED_USER_TYPE is state shared by the role icons, the Next button check and the
 * request URL.
 */
package com.meldemex.ambsertechnologies;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.ambsertechnologies.manager.connectionManager;
import com.meldemex.ambsertechnologies.server.serverApis;
import com.meldemex.ambsertechnologies.server.serverKeyValue;
import com.meldemex.ambsertechnologies.server.serverResponseParser;
import com.meldemex.ambsertechnologies.server.serverResultListener;
import com.meldemex.ambsertechnologies.server.serverThread;
import com.meldemex.ambsertechnologies.util.PrefHelper;
import com.meldemex.ambsertechnologies.util.fontManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class loginActivity extends AppCompatActivity {

    private TextView txt_brand_name, txt_admin, txt_technician, txt_customer, txt_sign_in, txt_verification_msg;
    private EditText edt_country_code, edt_mobile_number;
    private ImageView img_admin, img_technician, img_customer;
    private Button btn_next;

    private ProgressDialog mDialog;
    /**
     * Set in onCreate and used as the context for toasts, progress dialogs, intents and the
     * permission request in this class.
     */
    public static Activity mContext;

    /**
     * Zero means no role is chosen yet, and Next refuses to continue until an icon sets it. The
     * chosen value is sent as the last URL segment, so technician is 3 and customer is 2, not the
     * other way round.
     */
    private int SELECTED_USER_TYPE = 0;
    public static final int ADMIN = 1;
    public static final int TECHNICIAN = 3;
    public static final int CUSTOMER = 2;

    /**
     * Refilled and trimmed on every Next click, then reused both in the validation URL and as the
     * "number" extra for the OTP screen.
     */
    private String sMobileNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_signup);

        mContext = this;

        // The permission request is asynchronous, and onCreate carries on whatever the user
        // answers.
        if (!isSMSPermissionGranted()) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS}, 100);
        }

        // finish() inside sendNextActivity does not end onCreate. Views are still initialised and
        // the receiver is still registered, which keeps onDestroy's unregisterReceiver paired with
        // a registration. An unrecognised stored type leaves the user on this screen.
        if (PrefHelper.getBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, false)) {
            sendNextActivity();
        }

        initViews();

        registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
        // Dismissing here keeps a dialog shown for a pending request from outliving the destroyed
        // activity's window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void initViews() {
        txt_brand_name = (TextView) findViewById(R.id.txt_brand_name);
        txt_admin = (TextView) findViewById(R.id.txt_admin);
        txt_technician = (TextView) findViewById(R.id.txt_technician);
        txt_customer = (TextView) findViewById(R.id.txt_customer);

        txt_sign_in = (TextView) findViewById(R.id.txt_sign_in);
        txt_verification_msg = (TextView) findViewById(R.id.txt_verification_msg);
        edt_country_code = (EditText) findViewById(R.id.edt_country_code);
        edt_mobile_number = (EditText) findViewById(R.id.edt_mobile_number);

        img_admin = (ImageView) findViewById(R.id.img_admin);
        img_technician = (ImageView) findViewById(R.id.img_technician);
        img_customer = (ImageView) findViewById(R.id.img_customer);

        btn_next = (Button) findViewById(R.id.btn_next);

        img_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SELECTED_USER_TYPE = ADMIN;
                selectedUserType();
            }
        });

        img_technician.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SELECTED_USER_TYPE = TECHNICIAN;
                selectedUserType();
            }
        });

        img_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SELECTED_USER_TYPE = CUSTOMER;
                selectedUserType();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sMobileNumber = edt_mobile_number.getText().toString().trim();

                // Checks run in order, role first and then number. Only emptiness is tested, so
                // any non-blank text is sent to the server.
                if (SELECTED_USER_TYPE == 0) {
                    Toast.makeText(mContext, "Please select user type", Toast.LENGTH_SHORT).show();
                } else {
                    if (sMobileNumber.length() == 0) {
                        Toast.makeText(mContext, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                        edt_mobile_number.requestFocus();
                    } else {
                        validateMobileThread();
                    }
                }
            }
        });

        setTypeface();
    }

    /**
     * Used to set typeface
     */
    private void setTypeface() {
        txt_brand_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_admin.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_technician.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_customer.setTypeface(fontManager.getTypeFaceComforttaRegular());

        txt_sign_in.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_verification_msg.setTypeface(fontManager.getTypeFaceComforttaRegular());

        edt_country_code.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_mobile_number.setTypeface(fontManager.getTypeFaceComforttaRegular());

        btn_next.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Used to selected user type.
     */
    private void selectedUserType() {
        // All three icons are reset before one is highlighted, so at most one looks selected. With
        // type 0 all stay unselected.
        img_admin.setImageResource(R.drawable.admin_icon_unselected);
        img_technician.setImageResource(R.drawable.technician_icon_unselected);
        img_customer.setImageResource(R.drawable.customer_icon_unselected);

        switch (SELECTED_USER_TYPE) {
            case ADMIN:
                img_admin.setImageResource(R.drawable.admin_icon_selected);
                break;
            case TECHNICIAN:
                img_technician.setImageResource(R.drawable.technician_icon_selected);
                break;
            case CUSTOMER:
                img_customer.setImageResource(R.drawable.customer_icon_selected);
                break;
        }
    }

    /**
     * Used to move to next activity according to user type
     */
    private void sendNextActivity() {
        // Stored types are matched case-insensitively. Admin is accepted only as the word "admin",
        // customer as "2" or "customer", and technician as "3" or "technician".
        String userType = PrefHelper.getString(PrefHelper.PREF_USER_TYPE, "");

        if (userType.equalsIgnoreCase("admin")) {
            startActivity(new Intent(mContext, adminHomeActivity.class));
            finish();
        } else if (userType.equalsIgnoreCase("2") || userType.equalsIgnoreCase("customer")) {
            startActivity(new Intent(mContext, customerBookComplainActivity.class));
            finish();
        } else if (userType.equalsIgnoreCase("3") || userType.equalsIgnoreCase("technician")) {
            startActivity(new Intent(mContext, technicianHomeActivity.class));
            finish();
        }
    }

    /**
     * Used to validate mobile number from the server.
     */
    private void validateMobileThread() {
        // When offline, no dialog is shown and no request is made.
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        } else {
            // The data travels in the path, not as key/values. For example, number 9876543210 with
            // TECHNICIAN gives VALIDATE_MOBILE_API + "/9876543210/3", and serverValues stays
            // empty.
            String serverURL = serverApis.VALIDATE_MOBILE_API + "/" + sMobileNumber + "/" + SELECTED_USER_TYPE;

            ArrayList<serverKeyValue> serverValues = new ArrayList<>();

            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Please wait...");
            mDialog.show();

            // The result comes back through mValidateMobileListener, which also dismisses the
            // dialog shown above.
            new serverThread(serverURL, serverValues, false, mValidateMobileListener).execute();
        }
    }

    /**
     * Handles the mobile validation response and opens the OTP screen.
     */
    serverResultListener mValidateMobileListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // Posting to the main looper makes the dialog, toast and startActivity work run on the
            // UI thread, whichever thread calls onComplete.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Nulling after dismiss stops onDestroy from acting on this dialog again.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    // Only text wrapped in braces goes to the JSON parser. Null, empty or
                    // non-object replies, such as an HTML error page, get the generic toast.
                    if (result == null || result.length() <= 0 || !result.startsWith("{") || !result.endsWith("}")) {

                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();

                    } else {
                        try {
                            JSONObject jObj = new JSONObject(result);

                            final int isActive = serverResponseParser.getkeyValue_Int(jObj, "Active");
                            final int isExists = serverResponseParser.getkeyValue_Int(jObj, "Exists");
                            final String sId = serverResponseParser.getkeyValue_Str(jObj, "Id");
                            final String sName = serverResponseParser.getkeyValue_Str(jObj, "Name");
                            final String mType = serverResponseParser.getkeyValue_Str(jObj, "Type");

                            // getJSONObject throws JSONException if MessageData is missing, and
                            // the catch below turns that into the generic toast.
                            JSONObject jObj2 = jObj.getJSONObject("MessageData");

                            serverResponseParser.getkeyValue_Str(jObj2, "Number");
                            serverResponseParser.getkeyValue_Str(jObj2, "MessageId");
                            final String sMessage = serverResponseParser.getkeyValue_Str(jObj2, "Message");
                            final String sOTP = serverResponseParser.getkeyValue_Str(jObj2, "OTP");

                            // The server's message is shown before the role checks below, so the
                            // user still sees it when the flow stops there.
                            Toast.makeText(mContext, "" + sMessage, Toast.LENGTH_SHORT).show();

                            // Admin must exist; an inactive technician cannot continue.
                            if (mType.equalsIgnoreCase("1") || mType.equalsIgnoreCase("admin")) {
                                if (isExists == 0) {
                                    return;
                                }
                            } else if ((mType.equalsIgnoreCase("3") || mType.equalsIgnoreCase("technician"))
                                    && isActive == 0) {
                                return;
                            }

                            // Customer and any other type pass through to here. The OTP screen
                            // gets Exists as returned, Type as the raw server string and the
                            // number typed on this screen.
                            Intent i_next_activity = new Intent(mContext, OTPActivity.class);
                            i_next_activity.putExtra("exists", isExists);
                            i_next_activity.putExtra("id", sId);
                            i_next_activity.putExtra("name", sName);
                            i_next_activity.putExtra("type", mType);
                            i_next_activity.putExtra("otp", sOTP);
                            i_next_activity.putExtra("number", sMobileNumber);
                            startActivity(i_next_activity);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    };

    private boolean isSMSPermissionGranted() {
        // Only RECEIVE_SMS is tested, so both SMS permissions are requested whenever that one is
        // missing.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Broadcast result for received SMS.
     */
    BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // The receiver is registered only for SMS_RECEIVED_ACTION, so this is the only case
            // handled.
            switch (action) {
                case Telephony.Sms.Intents.SMS_RECEIVED_ACTION:
                    smsReader(intent);
                    break;
            }

        }
    };

    /**
     * Used to read the received SMS
     * and get OTP message body.
     */
    private void smsReader(Intent intent) {
        Bundle bundle = intent.getExtras();        //---get the SMS message passed in---
        SmsMessage[] msgs = null;
        String msg_from = "";
        String msgBody;
        if (bundle != null) {
            //---retrieve the SMS message received---
            try {
                // "pdus" holds the raw PDUs of the broadcast. Each one is decoded and checked on
                // its own, so the parts of a multipart text are never joined.
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    msg_from = msgs[i].getDisplayOriginatingAddress();
                    msgBody = msgs[i].getDisplayMessageBody();

                    Toast.makeText(mContext, "sms message====" + msgBody, Toast.LENGTH_SHORT).show();
                    Log.i("SmsReceiver", "senderNum: " + msg_from);
                    String compare = "ExampleSender";
                    // Only bodies containing the compare string are searched for the OTP.
                    if (msgBody.contains(compare)) {
                        String Val = "Your OPT is ";
                        String Val1 = ".";
                        // The substring runs from the start of the marker to the first ".", so it
                        // includes the marker text. For example, "ExampleSender: Your OPT is
                        // 4821." yields "Your OPT is 4821". If either marker is missing, or the
                        // first "." comes before the marker, substring throws and the catch below
                        // logs it.
                        int value_start = msgBody.indexOf(Val);
                        int value_last = msgBody.indexOf(Val1);
                        String subvalue = msgBody.substring(value_start, value_last);

                        Toast.makeText(mContext, "OTP====" + subvalue, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // An exception stops the loop, so any later PDUs in the same broadcast are
                // skipped.
                Log.e("SmsReceiver", "Exception smsReceiver" + e);
            }
        }
    }
}
