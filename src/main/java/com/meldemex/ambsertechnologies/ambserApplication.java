/*
 * Runs once at process start and hands the context to PrefHelper and fontManager, whose static
 * getters would throw until this has run.
 */
package com.meldemex.ambsertechnologies;

import android.app.Application;

import com.meldemex.ambsertechnologies.util.PrefHelper;
import com.meldemex.ambsertechnologies.util.fontManager;

public class ambserApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefHelper.init(this);
        fontManager.init(this);
    }
}
