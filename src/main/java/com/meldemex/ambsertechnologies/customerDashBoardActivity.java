/*
 * Customer dashboard whose two buttons each start one screen, the product categories or the spare
 * parts. The activity is kept in mContext so the click listeners can build their intents from it.
 */
package com.meldemex.ambsertechnologies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class customerDashBoardActivity extends AppCompatActivity {

    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_dashboard);
        mContext = this;

        setOpenClick((Button) findViewById(R.id.btn_product_category), productCategoryActivity.class);
        setOpenClick((Button) findViewById(R.id.btn_spare_parts), sparePartsActivity.class);
    }

    /**
     * Binds one button to start the given activity class; screen is final so the anonymous
     * listener can capture it, and this screen is not finished, so back returns here.
     */
    private void setOpenClick(Button btn_open, final Class<? extends Activity> screen) {
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, screen));
            }
        });
    }
}
