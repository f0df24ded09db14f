/*
 * Caches each typeface in a static field the first time its getter runs, so every view shares one
 * instance and each font asset is parsed once per process.
 */
package com.meldemex.ambsertechnologies.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two typefaces, loaded from assets/fonts on first use; ambserApplication hands it the
 * context at start.
 */
public class fontManager {

    private static Context mContext;
    private static Typeface mComforttaBold;
    private static Typeface mComforttaRegular;

    public static void init(Context context) {
        // Keeping the application context, not an activity, lets this static field outlive every
        // screen without holding one.
        mContext = context.getApplicationContext();
    }

    public static Typeface getTypeFaceComforttaBold() {
        if (mComforttaBold == null) {
            mComforttaBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Comfortaa-Bold.ttf");
        }
        return mComforttaBold;
    }

    public static Typeface getTypeFaceComforttaRegular() {
        if (mComforttaRegular == null) {
            mComforttaRegular = Typeface.createFromAsset(mContext.getAssets(), "fonts/Comfortaa-Regular.ttf");
        }
        return mComforttaRegular;
    }
}
