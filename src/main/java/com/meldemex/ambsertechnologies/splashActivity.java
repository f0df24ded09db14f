/*
 * Shows the splash layout for three seconds, then routes the user to the next screen based on
 * saved login state, user type and that type's lets-start flag.
 */
package com.meldemex.ambsertechnologies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.meldemex.ambsertechnologies.util.PrefHelper;

public class splashActivity extends AppCompatActivity {

    private Activity mContext;

    private TextView txt_brand_name;

    /**
     * This handler is created on the main thread, so the delayed runnable runs there.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendNextActivity();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping all pending callbacks stops navigation from firing after the screen has closed
        // early.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void sendNextActivity()
    {
        boolean isLoggedIn = PrefHelper.getBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, false);

        if(isLoggedIn)
        {
            // Only the names admin, customer and technician are matched. Any other value, numeric
            // codes included, goes to user type selection.
            String userType = PrefHelper.getString(PrefHelper.PREF_USER_TYPE, "");

            if (userType.equalsIgnoreCase("admin"))
            {
                // The flag defaults to true, so the lets-start screen comes first until it is
                // stored as false. Customer and technician use their own flags the same way.
                boolean isLetsStart = PrefHelper.getBoolean(PrefHelper.PREF_KEY_ADMIN_LETS_START_SCREEN, true);

                if (isLetsStart)
                {
                    startActivity(new Intent(mContext, letsStartNowActivity.class));
                    finish();
                }
                else
                {
                    startActivity(new Intent(mContext, adminHomeActivity.class));
                    finish();
                }
            }
            else if (userType.equalsIgnoreCase("customer"))
            {
                boolean isLetsStart = PrefHelper.getBoolean(PrefHelper.PREF_KEY_CUSTOMER_LETS_START_SCREEN, true);
                if (isLetsStart)
                {
                    startActivity(new Intent(mContext, letsStartNowActivity.class));
                    finish();
                }
                else
                {
                    startActivity(new Intent(mContext, customerDashBoardActivity.class));
                    finish();
                }
            }
            else if (userType.equalsIgnoreCase("technician"))
            {
                boolean isLetsStart = PrefHelper.getBoolean(PrefHelper.PREF_KEY_TECHNICIAN_LETS_START_SCREEN, true);
                if (isLetsStart)
                {
                    startActivity(new Intent(mContext, letsStartNowActivity.class));
                    finish();
                }
                else
                {
                    startActivity(new Intent(mContext, technicianHomeActivity.class));
                    finish();
                }

            }
            else
            {
                startActivity(new Intent(mContext, userTypeSelectActivity.class));
                finish();
            }
        }
        else
        {
            startActivity(new Intent(mContext, userTypeSelectActivity.class));
            finish();
        }

    }
}
