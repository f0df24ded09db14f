/*
 * Reads typed values out of a JSONObject with fallbacks. Each method returns an empty string, 0,
 * 0.0 or false when the key is absent or its value cannot be read as the requested type. Each one
 * prints the key and the result to standard output.
 */
package com.meldemex.ambsertechnologies.server;

import org.json.JSONException;
import org.json.JSONObject;

public class serverResponseParser {

    public static String getkeyValue_Str(JSONObject obj, String key) {
        String value = "";
        if (obj.has(key)) {
            try {
                // Only the string reader trims, so surrounding spaces are dropped and a value made
                // only of spaces becomes empty.
                value = obj.getString(key).trim();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.println(key + "=====" + value);
        return value;
    }

    public static int getkeyValue_Int(JSONObject obj, String key) {
        int value = 0;
        if (obj.has(key)) {
            try {
                value = obj.getInt(key);
            } catch (JSONException e) {
                // A failed conversion is printed and swallowed, leaving the default, so a returned
                // 0 may mean a stored 0, a missing key or an unreadable value.
                e.printStackTrace();
            }
        }
        System.out.println(key + "=====" + value);
        return value;
    }

    public static double getkeyValue_Double(JSONObject obj, String key) {
        double value = 0.0;
        if (obj.has(key)) {
            try {
                value = obj.getDouble(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.println(key + "=====" + value);
        return value;
    }

    public static boolean getkeyValue_bool(JSONObject obj, String key) {
        boolean value = false;
        if (obj.has(key)) {
            try {
                value = obj.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.println(key + "=====" + value);
        return value;
    }
}
