/*
 * Shows a searchable list of spare parts with their selling price. The list is backed by a local
 * database table that is refreshed from the server each time the screen opens. onCreate builds the
 * header, footer and list views, then getAllSparePartsThread requests the full list, and
 * mResultListener replaces the table rows and the displayed list with the reply. Typing in the
 * name box starts a spareThread, which queries the table for the entered text and hands a new list
 * to a fresh CustomAdapter on the main thread. The flags isSpareSearching and isPendingSearching
 * coordinate searches that start while another one is still running.
 */
package com.meldemex.ambsertechnologies;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.ambsertechnologies.manager.connectionManager;
import com.meldemex.ambsertechnologies.model.spareItem;
import com.meldemex.ambsertechnologies.server.serverApis;
import com.meldemex.ambsertechnologies.server.serverKeyValue;
import com.meldemex.ambsertechnologies.server.serverResponseParser;
import com.meldemex.ambsertechnologies.server.serverResultListener;
import com.meldemex.ambsertechnologies.server.serverThread;
import com.meldemex.ambsertechnologies.util.PrefHelper;
import com.meldemex.ambsertechnologies.util.fontManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sparePartsActivity extends AppCompatActivity {

    private Activity mContext;

    private ProgressDialog mDialog;

    private TextView txt_title;
    private TextView txt_sr_no;
    private TextView txt_item_name;
    private TextView txt_best_price;

    private RecyclerView rv_spare_parts;
    private RecyclerView.LayoutManager mLayoutManager;

    private EditText edt_name;

    private TextView txt_date;
    private TextView txt_customer_name;
    private TextView txt_mobile_no;

    /**
     * The server reply handler opens and closes this connection around each use on the main
     * thread; searches use their own instance.
     */
    private DBAdapter db = new DBAdapter(this);
    /**
     * Backs the current adapter. The server reply refills this list in place, while a search
     * replaces the reference with its own list.
     */
    private ArrayList<spareItem> spareItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spare_parts);
        mContext = this;

        // Views are set up before the request starts because the reply handler sets the adapter on
        // rv_spare_parts.
        topBarViews();
        footerViews();
        initViews();

        getAllSparePartsThread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void topBarViews() {
        TextView txt_name = (TextView) findViewById(R.id.txt_name);
        TextView txt_mobile_no = (TextView) findViewById(R.id.txt_mobile);
        TextView txt_date = (TextView) findViewById(R.id.txt_date);
        ImageView imgHome = (ImageView) findViewById(R.id.img_home);

        txt_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_mobile_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());

        try
        {
            // Name and mobile come from preferences; a missing key shows empty text.
            String name = PrefHelper.getString(PrefHelper.PREF_KEY_NAME, "");
            String mobile = PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, "");

            // Formats today's date as a two-digit day, short month name and four-digit year, using
            // the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            String todayDate = sdf.format(Calendar.getInstance().getTime());
            System.out.println("today Date is===="+todayDate);

            txt_name.setText(name);
            txt_mobile_no.setText(mobile);
            txt_date.setText(""+todayDate);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Home simply closes this screen, returning to whatever activity opened it.
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void footerViews() {
        TextView txtFacingProblem = (TextView) findViewById(R.id.txt_facing_problem);
        TextView txtCompanyName = (TextView) findViewById(R.id.txt_company_name);

        txtFacingProblem.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txtCompanyName.setTypeface(fontManager.getTypeFaceComforttaRegular());

        ImageView img_call = (ImageView) findViewById(R.id.img_call);

        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty call-center string leaves the tap with no effect.
                String callCenter = getResources().getString(R.string.txt_call_center);

                if (callCenter.length() > 0) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. A failure to start it, such as having no dialer app, is
                        // caught and logged.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+callCenter));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_sr_no = (TextView) findViewById(R.id.txt_sr_no);
        txt_item_name = (TextView) findViewById(R.id.txt_item_name);
        txt_best_price = (TextView) findViewById(R.id.txt_best_price);

        rv_spare_parts = (RecyclerView) findViewById(R.id.rv_spare_parts);
        // LinearLayoutManager defaults to a vertical list; every refresh sets a whole new adapter
        // on it.
        mLayoutManager = new LinearLayoutManager(mContext);
        rv_spare_parts.setLayoutManager(mLayoutManager);

        edt_name = (EditText) findViewById(R.id.edt_name);
        // Every edit of the name box triggers a local database search.
        edt_name.addTextChangedListener(watcher());

        setupFont();
    }

    private void setupFont() {
        txt_sr_no.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_item_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_best_price.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        edt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    private TextWatcher watcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // If a search is already running, one more search is marked to follow it. A new
                // search is still started right away as well.
                if (isSpareSearching) {
                    isPendingSearching = true;
                }
                searchSparePart();
            }
        };
    }

    /**
     * Both flags are read and written on the main thread: they are set when text changes or a
     * search starts, and handled in the posted result runnable.
     */
    private boolean isSpareSearching = false;
    private boolean isPendingSearching = false;

    private void searchSparePart() {
        isSpareSearching = true;
        new spareThread().execute();

    }

    /**
     * Runs the local database query in doInBackground. The results reach the list through the
     * no-argument onPostExecute below; the standard onPostExecute(Void) is not overridden.
     */
    public class spareThread extends AsyncTask<Object, String, Void> {

        // Its own list and connection: the adapter's list and the screen's connection stay on the main thread.
        private ArrayList<spareItem> foundItems = new ArrayList<>();
        private DBAdapter db = new DBAdapter(mContext);

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Object... params) {

            // getSearchResult always returns true, so results are posted even when the query
            // failed, leaving the list empty or partly filled.
            if (getSearchResult()) {
                onPostExecute();
            }

            return null;
        }

        protected void onProgressUpdate(String progress) {
        }

        /**
         * Called from the background thread. It posts to the main looper because it replaces the
         * adapter and touches the flags.
         */
        protected void onPostExecute() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Swaps in this search's own list, so a later server reply clears and refills
                    // this same list.
                    spareItems = foundItems;
                    CustomAdapter mCustomAdapter = new CustomAdapter(spareItems);
                    rv_spare_parts.setAdapter(mCustomAdapter);

                    isSpareSearching = false;
                    // If the text changed during this search, one more search runs so the list
                    // reflects the latest text.
                    if (isPendingSearching) {
                        isPendingSearching = false;
                        searchSparePart();
                    }
                }
            });
        }

        private boolean getSearchResult() {
            Cursor c;
            try {
                // The text is read when the query runs, not when the change happened, so a pending
                // search uses the newest text.
                String searchTxt = edt_name.getText().toString().trim();

                db.open();
                // Each cursor row is read by column name: name, cp and sp.
                c = db.getSpareParts(searchTxt);

                int count = c.getCount();
                for (int i = 0; i < count; i++) {
                    c.moveToPosition(i);

                    String name = c.getString(c.getColumnIndex("name"));
                    String cp = c.getString(c.getColumnIndex("cp"));
                    String sp = c.getString(c.getColumnIndex("sp"));

                    spareItem mItem = new spareItem();
                    mItem.setName(name);
                    mItem.setCP(cp);
                    mItem.setSP(sp);
                    foundItems.add(mItem);
                }
                c.close();
                db.close();
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Binds the given list by position and keeps that same list. A new adapter is built for every
     * refresh rather than notifying it of changes.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.myViewHolder> {
        private ArrayList<spareItem> spareItems;

        public CustomAdapter(ArrayList<spareItem> spareItems) {
            this.spareItems = spareItems;
        }

        @Override
        public int getItemCount() {
            return spareItems.size();
        }

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            View view = mInflater.inflate(R.layout.view_spare_parts, null);
            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final myViewHolder holder, final int position) {
            // Serial numbers start at 1, so position 0 shows "1." and position 4 shows "5.".
            holder.txt_id.setText((position + 1) + ".");
            holder.txt_name.setText(spareItems.get(position).getName());
            // Only the SP value is shown, prefixed with "Rs. "; CP is stored on the item but not
            // displayed here.
            holder.txt_price.setText("Rs. "+spareItems.get(position).getSP());

            holder.txt_id.setTypeface(fontManager.getTypeFaceComforttaRegular());
            holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
            holder.txt_price.setTypeface(fontManager.getTypeFaceComforttaRegular());
        }

        /**
         * Holds the row's three text views so they are looked up once per inflated row.
         */
        public class myViewHolder extends RecyclerView.ViewHolder {

            TextView txt_id;
            TextView txt_name;
            TextView txt_price;

            public myViewHolder(View v) {
                super(v);
                txt_id = (TextView) v.findViewById(R.id.txt_id);
                txt_name = (TextView) v.findViewById(R.id.txt_name);
                txt_price = (TextView) v.findViewById(R.id.txt_price);
            }
        }
    }

    /**
     * Receives the full spare-parts reply and mirrors it into both the database table and
     * spareItems. The work is posted to the main looper because it updates views and shows toasts.
     */
    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    System.out.println("result+++++" + result);

                    try {
                        db.open();
                        // Only a body shaped like a JSON array replaces data; anything else keeps
                        // the old rows and list and shows a toast.
                        if (result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]")) {
                            // Old rows and list entries are removed before parsing. A reply that
                            // fails midway therefore leaves only the parts read before the
                            // failure.
                            db.deleteSpareParts();
                            spareItems.clear();
                            try {
                                JSONArray mJsonArray = new JSONArray(result);
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                    String name = serverResponseParser.getkeyValue_Str(mJsonObject, "Name");
                                    String cp = serverResponseParser.getkeyValue_Str(mJsonObject, "CP");
                                    String sp = serverResponseParser.getkeyValue_Str(mJsonObject, "SP");

                                    // When an insert fails, that part is also left out of the
                                    // list, so the list matches the rows actually stored.
                                    try {
                                        db.addSparePart(name, cp, sp);
                                        spareItem mItem = new spareItem();
                                        mItem.setName(name);
                                        mItem.setCP(cp);
                                        mItem.setSP(sp);
                                        spareItems.add(mItem);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_SHORT).show();
                            }

                            // The adapter is set even after a parse error, showing whatever was
                            // read.
                            CustomAdapter mCustomAdapter = new CustomAdapter(spareItems);
                            rv_spare_parts.setAdapter(mCustomAdapter);

                        } else {
                            Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_SHORT).show();
                        }
                        db.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Fetches the full list once. Without a connection only a toast is shown, and the list stays
     * empty until a search reads rows stored by an earlier visit.
     */
    private void getAllSparePartsThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        } else {

            // The endpoint takes no parameters, so params stays empty.
            String url = serverApis.GET_ALL_SPARE_PARTS_API;
            ArrayList<serverKeyValue> params = new ArrayList<serverKeyValue>();

            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Please wait...");
            mDialog.show();

            new serverThread(url, params, false, mResultListener).execute();
        }
    }
}
