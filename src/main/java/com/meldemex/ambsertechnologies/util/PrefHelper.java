/*
 * Each key constant names a value in one private preferences file: the sign-in flow writes login
 * state, type, id, name and mobile, and the lets-start screen clears its per-type flag. Writes go
 * through apply, so they land in memory at once and reach disk asynchronously.
 */
package com.meldemex.ambsertechnologies.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's shared preferences; ambserApplication hands it the context at start.
 */
public class PrefHelper {

    public static final String PREF_KEY_IS_LOGGED_IN = "is_logged_in";
    /**
     * Holds the type as a word, admin, customer or technician, which the lets-start screen
     * compares ignoring case.
     */
    public static final String PREF_USER_TYPE = "user_type";
    public static final String PREF_KEY_ID = "id";
    public static final String PREF_KEY_NAME = "name";
    public static final String PREF_KEY_MOBILE = "mobile";
    public static final String PREF_KEY_ADMIN_LETS_START_SCREEN = "admin_lets_start_screen";
    public static final String PREF_KEY_CUSTOMER_LETS_START_SCREEN = "customer_lets_start_screen";
    public static final String PREF_KEY_TECHNICIAN_LETS_START_SCREEN = "technician_lets_start_screen";

    /**
     * Null until init runs; every getter and setter dereferences it, so a call made before the
     * application's onCreate throws NullPointerException.
     */
    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        mPreferences = context.getSharedPreferences("ambsertechnologies", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        // apply updates the in-memory values before returning, so a getter called right after sees
        // the new value while the disk write is still pending.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
