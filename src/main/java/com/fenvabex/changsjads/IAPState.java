/*
 * Persists a single removed-ads flag through SPUtils: removeAds stores "1", and isRemoved reads it
 * back.
 */
package com.fenvabex.changsjads;

import com.fenvabex.utils.SPUtils;

/**
 * Whether a purchase removed the ads; kept across runs.
 */
public class IAPState {

    private static final String KEY_ADS_REMOVED = "ads_removed";

    public static void removeAds() {
        SPUtils.getInstance().put(KEY_ADS_REMOVED, "1");
    }

    public static boolean isRemoved() {
        // Anything other than exactly "1", including a missing key, means ads are not removed.
        return "1".equals(SPUtils.getInstance().getString(KEY_ADS_REMOVED, ""));
    }
}
