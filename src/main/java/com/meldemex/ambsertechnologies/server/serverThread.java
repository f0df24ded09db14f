/*
 * Runs one HTTP request off the main thread and hands the response body to a serverResultListener.
 * The constructor fixes the URL, the form pairs, the POST flag and the listener. Executing the
 * task makes doInBackground call getServerResult, which picks the POST or GET helper and stores
 * the trimmed body in server_result. doInBackground then calls the no-argument onPostExecute
 * itself, so the listener runs on the background thread rather than through AsyncTask's
 * main-thread callback. Any failure leaves server_result null, and the listener is still called
 * with that null.
 */
package com.meldemex.ambsertechnologies.server;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class serverThread extends AsyncTask<Object, String, Void> {

    private serverResultListener mListener = null;
    private String server_result = null;
    private String mUrl = null;
    private ArrayList<serverKeyValue> mKeyValuePair = null;
    private boolean isMethodPost = false;

    /**
     * For GET the pair list is never read and the URL must already carry any query string. For
     * POST a null list fails inside getQuery, which leaves the result null.
     */
    public serverThread(String api_url, ArrayList<serverKeyValue> key_value_pair_list, boolean flag, serverResultListener listener) {
        this.mUrl = api_url;
        this.mKeyValuePair = key_value_pair_list;
        this.mListener = listener;
        this.isMethodPost = flag;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Object... params) {
        // getServerResult always returns true, so this branch runs every time and the listener is
        // called once per execution, even after a failure.
        if (getServerResult()) {
            onPostExecute();
        }
        return null;
    }

    protected void onProgressUpdate(String value) {
    }

    // Delivers the result on the background thread
    protected void onPostExecute() {
        // Code in onComplete must not change Android views directly, because views may only be
        // changed on the main thread.
        mListener.onComplete(server_result);
    }

    private boolean getServerResult() {
        try {
            if (isMethodPost) {
                //post request
                server_result = webserviceCallingWithPost(mUrl, mKeyValuePair);
            } else {
                //get request
                server_result = webserviceCallingWithGet(mUrl);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Exceptions are swallowed above, so the return value carries no failure signal. Only a
        // null server_result does.
        return true;
    }

    private String webserviceCallingWithGet(String address) {
        URL url;
        HttpURLConnection urlConnection = null;
        String nextLine;
        String responseString = null;
        try {
            // Creating an http connection to communicate with url
            url = new URL(address);
            System.out.println("url+++++++"+url);
            // No timeouts are set on this connection, unlike the POST path.
            urlConnection = (HttpURLConnection) url.openConnection();
            // Reading data from url
            InputStream iStream = urlConnection.getInputStream();
            // The reader uses the platform default charset, and lines are appended without
            // separators, so the lines "{" and "}" come back as "{}".
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            while( ( nextLine = br.readLine()) != null)     {
                sb.append(nextLine);
            }
            responseString = sb.toString().trim();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return responseString;
    }

    private String webserviceCallingWithPost(String url, ArrayList<serverKeyValue> keyValuePair) throws IOException {
        String response = null;
        InputStream iStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            // The read timeout is 10 s and the connect timeout 15 s. Exceeding either throws, the
            // exception is caught below, and the method returns null.
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);

            OutputStream os = httpURLConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(keyValuePair));
            writer.flush();
            writer.close();
            os.close();
            httpURLConnection.connect();
            iStream = httpURLConnection.getInputStream();
            BufferedReader bf = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";

            while((line = bf.readLine()) != null) {
                sb.append(line);
            }
            response = sb.toString().trim();
            bf.close();

        } catch (Exception ex) {
            Log.d("Exception while fetching data", ex.toString());
        } finally {
            if (iStream != null) {
                // An IOException from close escapes this method and is caught in getServerResult,
                // which leaves server_result null.
                iStream.close();
            }
            httpURLConnection.disconnect();
        }
        return response;
    }

    // Builds a URL-encoded form body from the key/value pairs
    private String getQuery(List<serverKeyValue> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (serverKeyValue pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            // URLEncoder turns spaces into + and escapes reserved characters, so the pairs (name,
            // "a b") and (id, "7") yield name=a+b&id=7. An empty list yields an empty body.
            result.append(URLEncoder.encode(pair.getName(), "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
