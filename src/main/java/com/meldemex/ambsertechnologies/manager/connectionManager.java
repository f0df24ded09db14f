/*
 * Static connectivity check built on the system ConnectivityManager; it keeps no state of its own.
 */
package com.meldemex.ambsertechnologies.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class connectionManager {

    /**
     * True when the active network is connected.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // yields false instead of throwing.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
