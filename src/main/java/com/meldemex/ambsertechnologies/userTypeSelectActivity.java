/*
 * First choice screen after the splash: three icons, each bound to one of signInActivity's type
 * constants, start the sign-in screen carrying that constant. Nothing is stored, and this screen
 * stays open, so back returns to the choice.
 */
package com.meldemex.ambsertechnologies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class userTypeSelectActivity extends AppCompatActivity {

    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type_select);
        mContext = this;

        setUserTypeClick((ImageView) findViewById(R.id.img_admin), signInActivity.ADMIN);
        setUserTypeClick((ImageView) findViewById(R.id.img_customer), signInActivity.CUSTOMER);
        setUserTypeClick((ImageView) findViewById(R.id.img_technician), signInActivity.TECHNICIAN);
    }

    /**
     * Opens the sign in screen for the user type of the tapped icon.
     */
    private void setUserTypeClick(ImageView img_user_type, final int userType) {
        img_user_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, signInActivity.class);
                // The key userType must match what the sign-in screen reads; a sign-in screen
                // started without it finishes with an error toast, as the sign-in tests expect.
                intent.putExtra("userType", userType);
                startActivity(intent);
            }
        });
    }
}
