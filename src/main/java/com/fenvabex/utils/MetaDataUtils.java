/*
 * Each call asks PackageManager for the manifest's meta-data bundle again, with no caching. The
 * two readers differ in how they treat a value whose type isn't String.
 */
package com.fenvabex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest. Absent keys give "".
 */
public final class MetaDataUtils {

    private MetaDataUtils() {
    }

    /**
     * Any type as String: a numeric value such as "5012345" is stored by the manifest as an int.
     */
    @SuppressWarnings("deprecation")
    public static String getValueCaseToString(String key) {
        Bundle bundle = getMetaData();
        if (bundle == null) {
            return "";
        }
        Object value = bundle.get(key);
        // Booleans and floats come back as "true" or "1.5", and only a missing key or a null value
        // gives "".
        return value == null ? "" : String.valueOf(value);
    }

    public static String getStringValue(String key) {
        Bundle bundle = getMetaData();
        if (bundle == null) {
            return "";
        }
        // Bundle.getString returns null when the stored value isn't a String, so a numeric entry
        // reads as "" here; getValueCaseToString handles those.
        String value = bundle.getString(key);
        return value == null ? "" : value;
    }

    private static Bundle getMetaData() {
        Context context = Utils.getApp();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and the readers turn that into "".
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.E("meta-data not found: " + e.getMessage());
            return null;
        }
    }
}
