/*
 * Shows product categories fetched from the server with a Volley GET, and each row opens the
 * catalog screen for that category's Id. A top bar shows the stored name, mobile number and
 * today's date, and its home icon closes the screen. A footer call icon opens the dialer with the
 * call-centre number. onCreate builds all views before firing the request, because the response
 * handler fills categoryItems and attaches an adapter to rv_category. onDestroy cancels requests
 * tagged with this activity and stops the queue.
 */
package com.meldemex.ambsertechnologies;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.meldemex.ambsertechnologies.manager.connectionManager;
import com.meldemex.ambsertechnologies.model.categoryOfProductItem;
import com.meldemex.ambsertechnologies.server.serverApis;
import com.meldemex.ambsertechnologies.server.serverResponseParser;
import com.meldemex.ambsertechnologies.util.PrefHelper;
import com.meldemex.ambsertechnologies.util.fontManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class productCategoryActivity extends AppCompatActivity {

    private LinearLayout ly_back;
    private TextView txt_title;

    private RecyclerView rv_category;

    private ProgressDialog mDialog;
    private Activity mContext;
    /**
     * Created only when a fetch is actually sent, so it stays null when offline. That is why
     * onDestroy checks it.
     */
    private RequestQueue queue;

    /**
     * Cleared and refilled by each response and handed to the adapter by reference.
     */
    private ArrayList<categoryOfProductItem> categoryItems = new ArrayList<categoryOfProductItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_category_list);

        mContext = this;

        topBarViews();
        footerViews();

        initViews();

        getCategoryThread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (queue != null) {
            // Volley does not deliver responses for cancelled requests, so the listeners will not
            // touch views of a destroyed activity.
            queue.cancelAll(this);
            queue.stop();
        }
    }

    /**
     * Used to initialize top View(name, mobile number, CurrentDate and home icon)
     *
     */
    private void topBarViews() {
        TextView txt_name = (TextView) findViewById(R.id.txt_name);
        TextView txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        TextView txt_date = (TextView) findViewById(R.id.txt_date);

        ImageView img_home = (ImageView) findViewById(R.id.img_home);

        txt_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());

        try {
            String Name = PrefHelper.getString(PrefHelper.PREF_KEY_NAME, "");
            String mobile = PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, "");
            // Formats as two-digit day, short month name in the default locale and four-digit
            // year, joined by dashes.
            String today = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
            System.out.println("today Date is====" + today);

            txt_name.setText(Name);
            txt_mobile.setText(mobile);
            txt_date.setText("" + today);

        } catch (Exception e) {
            e.printStackTrace();
        }

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this activity is closed, returning to whatever screen lies beneath it.
                finish();
            }
        });
    }

    /**
     * Used to initialize footer view (CallCenter details)
     */

    private void footerViews() {
        TextView txt_facing_problem = (TextView) findViewById(R.id.txt_facing_problem);
        TextView txt_company_name = (TextView) findViewById(R.id.txt_company_name);

        txt_facing_problem.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_company_name.setTypeface(fontManager.getTypeFaceComforttaRegular());

        ImageView img_call = (ImageView) findViewById(R.id.img_call);
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mNumber = getResources().getString(R.string.txt_call_center);

                // An empty resource string makes the icon do nothing. ACTION_DIAL only pre-fills
                // the dialer, and the catch covers a device with no app to handle it.
                if (mNumber.length() > 0) {
                    try {
                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mNumber));
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Used to initialize View
     */
    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Product Category");
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());

        rv_category = (RecyclerView) findViewById(R.id.rv_category);
        rv_category.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Used to get category list from server
     * and initialize in list.
     */
    private void getCategoryThread() {

        // When offline, no request is sent, no adapter is set and the list stays blank.
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage("Please wait...");
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            // Request a string response from the provided URL.
            StringRequest categoryRequest = new StringRequest(Request.Method.GET, serverApis.GET_PRODUCT_CATEGORY, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    // Clearing before validation means a rejected response leaves an empty list.
                    categoryItems.clear();
                    System.out.println("Response------------------------" + response);

                    // The endpoint is expected to return a JSON array, so the text must be wrapped
                    // in brackets.
                    if (response == null || response.length() <= 0 || !response.startsWith("[") || !response.endsWith("]")) {
                        Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_LONG).show();
                    } else {
                        try {

                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jObj;
                            // Each element's Id and Name are read through the helper into a new
                            // model item.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jObj = jsonArray.getJSONObject(i);

                                String sId = serverResponseParser.getkeyValue_Str(jObj, "Id");
                                String sName = serverResponseParser.getkeyValue_Str(jObj, "Name");

                                categoryOfProductItem catItem = new categoryOfProductItem();
                                catItem.setId(sId);
                                catItem.setName(sName);

                                categoryItems.add(catItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                    // A new adapter is attached after every response, including rejected or partly
                    // parsed ones, so the list shows whatever was collected.
                    categoryAdapter adapter = new categoryAdapter(categoryItems);
                    rv_category.setAdapter(adapter);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error path attaches no adapter, so the list keeps whatever it showed
                    // before.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_LONG).show();
                }
            });
            // Add the request to the RequestQueue; onDestroy cancels it and stops the queue.
            categoryRequest.setTag(this);
            // A fresh queue is built for each fetch, and the one stored here is what onDestroy
            // cancels and stops.
            queue = Volley.newRequestQueue(getApplicationContext());
            queue.add(categoryRequest);
        }
    }

    /**
     * RecyclerView adapter used to view the product category list...
     */

    public class categoryAdapter extends RecyclerView.Adapter<categoryAdapter.myViewHolder> {
        /**
         * This is the same list instance the activity fills, not a copy.
         */
        private ArrayList<categoryOfProductItem> categoryItems;

        /**
         * Constructor of category adapter
         */
        public categoryAdapter(ArrayList<categoryOfProductItem> mDetails) {
            this.categoryItems = mDetails;
        }

        @Override
        public int getItemCount() {
            return categoryItems.size();
        }

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            LayoutInflater inflate = LayoutInflater.from(parent.getContext());
            // With a null parent, the item root's layout_ attributes are not applied by the
            // RecyclerView.
            View mView = inflate.inflate(R.layout.view_product_category_item, null);
            return new myViewHolder(mView);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, final int position) {

            // position is captured as final at bind time, and the click handler uses that index to
            // look up the row's Id.
            holder.txt_name.setText(categoryItems.get(position).getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String sId = categoryItems.get(position).getId();

                    // The catalog screen receives the category id under the key "Id".
                    Intent i_catlog = new Intent(mContext, productCatlogActivty.class);
                    i_catlog.putExtra("Id", sId);
                    startActivity(i_catlog);
                }
            });
        }

        public class myViewHolder extends RecyclerView.ViewHolder {

            TextView txt_name;

            public myViewHolder(View itemView) {
                super(itemView);

                txt_name = (TextView) itemView.findViewById(R.id.txt_name);
                // The font is set once when a holder is created, not on every bind.
                txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
            }
        }
    }
}
