/*
 * Verifies a one-time code for login. The expected code and user details arrive as intent extras,
 * and a 60-second countdown is shown while an SMS receiver waits to autofill the code. On submit,
 * the typed code is compared with the expected one. On a match, any open login screens are closed,
 * name and mobile are saved to preferences, and the user is routed by type to the admin, customer
 * or technician screen, or to registration for a new customer. The receiver and timer are set up
 * in onCreate and released in onDestroy.
 */
package com.meldemex.ambsertechnologies;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.ambsertechnologies.util.PrefHelper;
import com.meldemex.ambsertechnologies.util.fontManager;

public class OTPActivity extends AppCompatActivity {

    /**
     * This activity is held for use as the context for toasts and intents inside anonymous
     * listeners.
     */
    private Activity mContext;
    private TextView txt_brand_name, txt_msg, txt_count_downer;
    private EditText edt_otp;
    private Button btn_submit;
    /**
     * These default to empty, so later equals and preference writes do not meet null when extras
     * are missing.
     */
    private String sOTP = "", sUserType = "", sId = "", sName = "", sNumber = "";
    /**
     * A value of 1 marks an existing customer; any other value sends a customer to registration.
     */
    private int mExists = 0;
    /**
     * Set to null after the SMS autofill or onDestroy cancels it; onFinish only hides the text.
     */
    private CountDownTimer CDT = null;

    BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            // Only SMS_RECEIVED is handled; any other action is ignored.
            switch (intentAction) {
                case "android.provider.Telephony.SMS_RECEIVED":
                    smsReader(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        mContext = this;

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            mExists = extras.getInt("exists", 0);
            sOTP = extras.getString("otp", "");
            sNumber = extras.getString("number", "");
            sId = extras.getString("id", "");
            sName = extras.getString("name", "");
            sUserType = extras.getString("type", "");
        }

        initViews();

        IntentFilter filter= new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Registered here and unregistered in onDestroy; receiving SMS broadcasts also needs the
        // RECEIVE_SMS permission.
        registerReceiver(smsReceiver, filter);

        smsCounter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try because unregistering a receiver that is not registered throws.
            unregisterReceiver(smsReceiver);
            if(CDT != null) {
                CDT.cancel();
                CDT = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void smsCounter() {
        // 60000 ms in total with 1000 ms ticks, so the text counts down from about 60 and then
        // hides.
        CDT = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                txt_count_downer.setText("Please wait OTP will come within "+(millisUntilFinished / 1000)+" Seconds.");
            }

            public void onFinish() {
                txt_count_downer.setVisibility(View.GONE);
            }
        };
        CDT.start();
    }

    private void initViews() {
        txt_brand_name = (TextView) findViewById(R.id.txt_brand_name);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        txt_count_downer = (TextView) findViewById(R.id.txt_count_downer);
        edt_otp = (EditText) findViewById(R.id.edt_otp);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that surrounding spaces neither count as input nor break the match.
                String otp = edt_otp.getText().toString().trim();
                if(otp.length() == 0) {
                    Toast.makeText(mContext, "Please enter OTP", Toast.LENGTH_SHORT).show();
                    edt_otp.requestFocus();
                } else {
                    // An exact string comparison, so leading zeros in the code must match too.
                    if(sOTP.equals(""+otp)) {
                        // close whichever login screen opened this one
                        if(loginActivity.mContext != null) loginActivity.mContext.finish();
                        if(signInActivity.mContext != null) signInActivity.mContext.finish();
                        // Name and mobile are saved for every matching code, before routing,
                        // including new customers.
                        PrefHelper.setString(PrefHelper.PREF_KEY_NAME, sName);
                        PrefHelper.setString(PrefHelper.PREF_KEY_MOBILE, sNumber);
                        sendNextActivity();
                        // Finished after starting the next screen, so Back does not return to code
                        // entry.
                        finish();
                    } else {
                        Toast.makeText(mContext, "Wrong OTP entered.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        setTypeface();
    }

    private void setTypeface() {
        txt_brand_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_msg.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_count_downer.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_otp.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    private void sendNextActivity() {
        // The type may be a numeric code or a word, matched case-insensitively; for an unknown
        // type no screen starts, yet the caller still finishes this one.
        if(sUserType.equalsIgnoreCase("1") || sUserType.equalsIgnoreCase("admin")) {
            // Admin Home Page
            PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, true);
            PrefHelper.setString(PrefHelper.PREF_KEY_ID, sId);
            PrefHelper.setString(PrefHelper.PREF_USER_TYPE, "admin");
            startActivity(new Intent(mContext, adminHomeActivity.class));
        } else if(sUserType.equalsIgnoreCase("2") || sUserType.equalsIgnoreCase("customer")) {
            // Only an existing customer is marked logged in here; a new customer is not logged in
            // yet.
            if(mExists == 1) {
                // Existing customer: complain booking
                PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, true);
                PrefHelper.setString(PrefHelper.PREF_KEY_ID, sId);
                PrefHelper.setString(PrefHelper.PREF_USER_TYPE, "customer");
                startActivity(new Intent(mContext, customerBookComplainActivity.class));
            } else {
                // New customer: registration
                Intent in = new Intent(mContext, registerCustomerActivity.class);
                // Registration receives the verified number under the key "number".
                in.putExtra("number", sNumber);
                startActivity(in);
            }
        } else if(sUserType.equalsIgnoreCase("3") || sUserType.equalsIgnoreCase("technician")) {
            // Technician Home Page
            PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, true);
            PrefHelper.setString(PrefHelper.PREF_KEY_ID, sId);
            PrefHelper.setString(PrefHelper.PREF_USER_TYPE, "technician");
            startActivity(new Intent(mContext, technicianHomeActivity.class));
        }
    }

    /**
     * Builds an SmsMessage from each raw PDU and fills the code field when a body fits the
     * expected layout; the user still has to tap submit.
     */
    private void smsReader(Intent intent) {
        Bundle mBundle = intent.getExtras();
        SmsMessage[] mSMM = null;

        if(mBundle != null) {
            try {
                // "pdus" holds one raw byte array per message part.
                Object[] mParts = (Object[]) mBundle.get("pdus");
                for (int i = 0; i < mParts.length; i++) {
                    mSMM = new SmsMessage[mParts.length];
                    mSMM[i] = SmsMessage.createFromPdu((byte[]) mParts[i]);
                    String senderNum = mSMM[i].getDisplayOriginatingAddress();
                    String message = mSMM[i].getDisplayMessageBody();
                    Log.i("SmsReceiver", "senderNum: " + senderNum);
                    // The body must be longer than 20 characters, and the characters at indices 12
                    // through 17 must be six digits; the length check also keeps substring from
                    // throwing on short texts.
                    if(message.length() > 20 && message.substring(12, 18).matches("[0-9]{6}")) {
                        // OTP digits sit at a fixed position in the message body; other texts are not taken
                        String otp = message.substring(12, 18);
                        edt_otp.setText(""+otp);
                        // Once a code has arrived, the countdown text is hidden and the timer is
                        // stopped.
                        txt_count_downer.setVisibility(View.GONE);
                        if(CDT != null) {
                            CDT.cancel();
                            CDT = null;
                        }
                    }
                }
            } catch (Exception e) {
                // Any parsing failure is only logged, and the field keeps its current text.
                Log.e("SmsReceiver", "Exception smsReceiver" +e);
            }
        }
    }
}
