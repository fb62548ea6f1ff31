/*
 * Thin wrappers over android.util.Log that put every message under one tag. String.valueOf turns a
 * null message into "null" instead of passing null to Log.
 */
package com.fenvabex.utils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "WJUtils";

    private LogUtils() {
    }

    public static void D(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void I(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void E(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
