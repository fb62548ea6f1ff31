/*
 * Collects ad handlers in a static list and relays the game's ad calls to every handler on the
 * main thread. The calls may arrive on any thread, and each level index is turned into a
 * ChartboostLevel before it is passed on.
 */
package com.fenvabex.jni;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the game's ad points to the registered handlers on the main thread.
 */
public class AdUtils {

    private static final List<JNIAdHandler> listeners = new ArrayList<>();

    public static synchronized void addAdJniListener(JNIAdHandler listener) {
        // contains compares with equals, so a duplicate is ignored and each handler is called once
        // per ad point.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Game entry: level is the index in ChartboostLevel; an unknown index is passed on as null.
     */
    public static void showChartboost(int level) {
        final ChartboostLevel[] levels = ChartboostLevel.values();
        // With five levels, 2 gives LEVEL_PICTURE, while 5 or -1 gives null, which handlers must
        // accept.
        final ChartboostLevel chartboostLevel = level >= 0 && level < levels.length ? levels[level] : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<JNIAdHandler> copy;
                // The list is copied under the same lock that addAdJniListener uses, so a handler
                // registered during dispatch can't disturb the loop.
                synchronized (AdUtils.class) {
                    copy = new ArrayList<>(listeners);
                }
                for (JNIAdHandler listener : copy) {
                    listener.showChartboost(chartboostLevel);
                }
            }
        });
    }
}
