/*
 * One-time welcome screen: its bold start button reads the stored user type, opens that type's
 * home and clears the per-type flag that records this screen is still due. The typeface comes from
 * fontManager and the type and flags from PrefHelper, so both must already be initialised by the
 * application.
 */
package com.meldemex.ambsertechnologies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.meldemex.ambsertechnologies.util.PrefHelper;
import com.meldemex.ambsertechnologies.util.fontManager;

public class letsStartNowActivity extends AppCompatActivity {

    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lets_start_now);
        mContext = this;

        Button btn_start = (Button) findViewById(R.id.btn_start);
        // fontManager already holds the application context here, because Application.onCreate
        // runs before any activity is created.
        btn_start.setTypeface(fontManager.getTypeFaceComforttaBold());
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNextActivity();
            }
        });
    }

    /**
     * The screen is shown once per user type: clears that type's preference and opens its home.
     */
    private void sendNextActivity() {
        // The empty default keeps equalsIgnoreCase from running on null when no type was stored;
        // matching ignores case, so Admin and admin reach the same home.
        String userType = PrefHelper.getString(PrefHelper.PREF_USER_TYPE, "");

        if (userType.equalsIgnoreCase("admin")) {
            PrefHelper.setBoolean(PrefHelper.PREF_KEY_ADMIN_LETS_START_SCREEN, false);
            startActivity(new Intent(mContext, adminHomeActivity.class));
        } else if (userType.equalsIgnoreCase("customer")) {
            PrefHelper.setBoolean(PrefHelper.PREF_KEY_CUSTOMER_LETS_START_SCREEN, false);
            startActivity(new Intent(mContext, customerDashBoardActivity.class));
        } else if (userType.equalsIgnoreCase("technician")) {
            PrefHelper.setBoolean(PrefHelper.PREF_KEY_TECHNICIAN_LETS_START_SCREEN, false);
            startActivity(new Intent(mContext, technicianHomeActivity.class));
        }
        // Runs for every outcome, so an unknown or empty type closes this screen without opening
        // another.
        finish();
    }
}
