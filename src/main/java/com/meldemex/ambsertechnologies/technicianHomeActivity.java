/*
 * Shows the technician home layout; the lets-start screen and the sign-in flow open it when the
 * user type is technician.
 */
package com.meldemex.ambsertechnologies;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class technicianHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_home);
    }
}
