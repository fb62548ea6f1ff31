/*
 * Reads the running app's package name and version code through the context held by Utils, so
 * Utils.init must have run first.
 */
package com.fenvabex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    public static String getPackageName() {
        return Utils.getApp().getPackageName();
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        Context context = Utils.getApp();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails, the version code comes back as 0.
            LogUtils.E("package info not found: " + e.getMessage());
            return 0;
        }
    }
}
