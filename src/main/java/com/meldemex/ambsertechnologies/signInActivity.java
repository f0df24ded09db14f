/*
 * Lets a user of the type chosen on the previous screen enter a mobile number, then asks the
 * server whether that number is registered and forwards to the OTP screen. The user type arrives
 * as the "userType" intent extra and drives both the header image and the request URL. Tapping
 * submit runs validateMobileThread, which shows a progress dialog and starts a serverThread.
 * mValidateMobileListener later dismisses that dialog on the main thread, parses the reply and
 * builds the OTPActivity intent. A user already marked as logged in is also sent straight to their
 * home screen, based on the saved user type.
 */
package com.meldemex.ambsertechnologies;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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

public class signInActivity extends AppCompatActivity {

    /**
     * Static, so it keeps pointing at the most recently created instance until another onCreate
     * replaces it.
     */
    public static Activity mContext;

    private ProgressDialog mDialog;
    private TextView txt_info;
    private EditText edt_mobile_number;
    private ImageView img_user_type;
    private ImageView img_submit;

    /**
     * 0 means no type was received; otherwise it holds one of ADMIN, CUSTOMER or TECHNICIAN, as
     * read from the launching intent.
     */
    private int SELECTED_USER_TYPE = 0;

    /**
     * Trimmed text of the number field, captured at submit time. It is used both in the request
     * URL and as the "number" extra for OTPActivity.
     */
    private String sMobileNumber = "";

    /**
     * These codes match the userType extra and the last path segment appended to the request URL.
     */
    public static final int ADMIN = 1;
    public static final int CUSTOMER = 2;
    public static final int TECHNICIAN = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_mobile);
        mContext = this;

        // A missing extra yields 0, which is treated as an error below.
        SELECTED_USER_TYPE = getIntent().getIntExtra("userType", 0);

        if (SELECTED_USER_TYPE == 0) {
            Toast.makeText(mContext, "There is some problem.  Please try again!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // finish() inside sendNextActivity only schedules closing, so the views below are
            // still set up for a logged-in user.
            if (PrefHelper.getBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, false)) {
                sendNextActivity();
            }

            initViews();

            setUserImage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-showing dialog here keeps it from leaking a window after the activity
        // is gone.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    private void initViews() {
        txt_info = (TextView) findViewById(R.id.txt_info);
        edt_mobile_number = (EditText) findViewById(R.id.edt_mobile_number);
        edt_mobile_number.requestFocus();

        img_user_type = (ImageView) findViewById(R.id.img_user_type);
        img_submit = (ImageView) findViewById(R.id.img_submit);

        img_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read on every tap, so the request always uses the text as
                // currently typed.
                sMobileNumber = edt_mobile_number.getText().toString().trim();
                // onCreate already finishes on a 0 type, so this branch is only a guard against
                // that value.
                if (SELECTED_USER_TYPE == 0) {
                    Toast.makeText(mContext, "Please select user type", Toast.LENGTH_SHORT).show();
                } else {
                    validateMobileThread();
                }
            }
        });


        setTypeface();
    }

    private void setTypeface() {
        txt_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_mobile_number.setTypeface(fontManager.getTypeFaceComforttaBold());
    }

    private void setUserImage()
    {
        // Types 1 and 3 get their own icons; 2 and any other value fall through to the customer
        // icon.
        if (SELECTED_USER_TYPE == ADMIN)
        {
            img_user_type.setImageResource(R.drawable.administrator_icon);
        }
        else if (SELECTED_USER_TYPE == TECHNICIAN)
        {
            img_user_type.setImageResource(R.drawable.field_engineer_icon);
        }
        else
        {
            img_user_type.setImageResource(R.drawable.customer_icon);
        }
    }


    private void sendNextActivity()
    {
        // The saved type may be a name or a numeric code. Admin is matched only by name, while the
        // other two match by either form. An unmatched or empty value starts nothing and leaves
        // this screen open.
        String userType = PrefHelper.getString(PrefHelper.PREF_USER_TYPE, "");

        if (userType.equalsIgnoreCase("admin"))
        {
            startActivity(new Intent(mContext, adminHomeActivity.class));
            finish();
        }
        else if (userType.equalsIgnoreCase("2") || userType.equalsIgnoreCase("customer"))
        {
            startActivity(new Intent(mContext, customerBookComplainActivity.class));
            finish();
        }
        else if (userType.equalsIgnoreCase("3") || userType.equalsIgnoreCase("technician"))
        {
            startActivity(new Intent(mContext, technicianHomeActivity.class));
            finish();
        }
    }

    private void validateMobileThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        } else {
            // All input travels in the path. For example, a customer with number 9876543210
            // requests VALIDATE_MOBILE_API/9876543210/2, so params stays empty.
            String url = serverApis.VALIDATE_MOBILE_API + "/" + sMobileNumber + "/" + SELECTED_USER_TYPE;
            ArrayList<serverKeyValue> params = new ArrayList<serverKeyValue>();
            mDialog = new ProgressDialog(mContext);
            // The dialog cannot be closed by tapping outside. It stays up until the listener
            // dismisses it or the activity is destroyed.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Please wait...");
            mDialog.show();
            new serverThread(url, params,false,mValidateMobileListener).execute();
        }
    }

    /**
     * Runs when the request finishes. Its work is posted to the main looper because it shows
     * toasts, starts activities and touches the dialog.
     */
    serverResultListener mValidateMobileListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Clearing mDialog after dismissing it lets onDestroy skip a dialog that is
                    // already closed.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    System.out.println("result+++++" + result);
                    // Only a body shaped like a JSON object is parsed; null, empty or any other
                    // text shows the generic error toast.
                    if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject mJsonObject = new JSONObject(result);
                            int active = serverResponseParser.getkeyValue_Int(mJsonObject, "Active");
                            int exists = serverResponseParser.getkeyValue_Int(mJsonObject, "Exists");
                            String id = serverResponseParser.getkeyValue_Str(mJsonObject, "Id");
                            String name = serverResponseParser.getkeyValue_Str(mJsonObject, "Name");
                            String type = serverResponseParser.getkeyValue_Str(mJsonObject, "Type");
                            String address = serverResponseParser.getkeyValue_Str(mJsonObject, "Address");
                            String state = serverResponseParser.getkeyValue_Str(mJsonObject, "State");
                            String city = serverResponseParser.getkeyValue_Str(mJsonObject, "City");
                            String area = serverResponseParser.getkeyValue_Str(mJsonObject, "Area");
                            String stateId = serverResponseParser.getkeyValue_Str(mJsonObject, "StateId");
                            String cityId = serverResponseParser.getkeyValue_Str(mJsonObject, "CityId");
                            String areaId = serverResponseParser.getkeyValue_Str(mJsonObject, "AreaId");
                            String email = serverResponseParser.getkeyValue_Str(mJsonObject, "Email");

                            // getJSONObject throws JSONException when MessageData is absent. That
                            // lands in the catch below with the generic toast, and nothing is
                            // forwarded.
                            JSONObject mMessageData = mJsonObject.getJSONObject("MessageData");
                            serverResponseParser.getkeyValue_Str(mMessageData, "Number");
                            serverResponseParser.getkeyValue_Str(mMessageData, "MessageId");

                            String message = serverResponseParser.getkeyValue_Str(mMessageData, "Message");
                            String otp = serverResponseParser.getkeyValue_Str(mMessageData, "OTP");

                            // The server's message is shown before any type check, so a rejected
                            // admin or technician still sees it.
                            Toast.makeText(mContext, ""+message, Toast.LENGTH_SHORT).show();

                            // Admins must already exist and technicians must be active; everyone else goes on to OTP.
                            if (type.equalsIgnoreCase("1") || type.equalsIgnoreCase("admin"))
                            {
                                // Returning here leaves the user on this screen with only the
                                // server message toast.
                                if (exists == 0)
                                {
                                    return;
                                }
                            }
                            else if (type.equalsIgnoreCase("3") || type.equalsIgnoreCase("technician"))
                            {
                                if (active == 0)
                                {
                                    return;
                                }
                            }

                            // The intent carries the parsed profile, the server's OTP and the
                            // typed number. This activity is not finished, so going back returns
                            // to it.
                            Intent intent = new Intent(mContext, OTPActivity.class);
                            intent.putExtra("exists", exists);
                            intent.putExtra("id", id);
                            intent.putExtra("name", name);
                            intent.putExtra("area", area);
                            intent.putExtra("city", city);
                            intent.putExtra("state", state);
                            intent.putExtra("stateId", stateId);
                            intent.putExtra("cityId", cityId);
                            intent.putExtra("areaId", areaId);
                            intent.putExtra("address", address);
                            intent.putExtra("email", email);
                            intent.putExtra("type", type);
                            intent.putExtra("otp", otp);
                            intent.putExtra("number", sMobileNumber);
                            startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    };
}
