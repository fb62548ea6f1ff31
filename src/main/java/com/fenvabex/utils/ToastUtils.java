/*
 * Shows a short toast from any thread using the application context: on the main thread it shows
 * at once, and elsewhere it is posted to the main looper.
 */
package com.fenvabex.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(final String msg) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
