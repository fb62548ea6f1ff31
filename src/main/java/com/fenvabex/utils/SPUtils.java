/*
 * A singleton over one private preferences file. Every call goes through Utils.getApp, so
 * Utils.init must come first.
 */
package com.fenvabex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the SharedPreferences file "fenvabex_sp" of the application context.
 */
public final class SPUtils {

    private static final String SP_NAME = "fenvabex_sp";
    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    // Looked up on each call, so it always belongs to the current application context.
    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
