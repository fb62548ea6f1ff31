/*
 * init stores one context for every getApp caller, and getApp returns null until init runs.
 */
package com.fenvabex.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the other utils. BaseApplication hands it over first.
 */
public final class Utils {

    private static Context sApp;

    private Utils() {
    }

    public static void init(Context context) {
        // An Activity is replaced by its Application, while a context with no application context
        // is kept as given.
        if (context instanceof Application || context.getApplicationContext() == null) {
            sApp = context;
        } else {
            sApp = context.getApplicationContext();
        }
    }

    public static Context getApp() {
        return sApp;
    }
}
