/*
 * Holds the ad unit IDs for each ad type, each read by key from the app metadata through
 * MetaDataUtils when the class is first loaded; the splash screen and the executor treat an empty
 * value or the literal "****" as not set.
 */
package com.fenvabex.changsjads;

import com.fenvabex.utils.MetaDataUtils;

public class ChanSJID {
    public static String APP_ID = MetaDataUtils.getValueCaseToString("TT_APP_ID");
    public static String SPLASH_ID = MetaDataUtils.getValueCaseToString("TT_SPLASH");
    public static String BANNER_ID = MetaDataUtils.getValueCaseToString("TT_BANNER");
    public static String INTER_ID = MetaDataUtils.getValueCaseToString("TT_INTER");
    public static String VIDEO_ID = MetaDataUtils.getValueCaseToString("TT_VIDEO_REWARDED");
    public static String NATIVE_INTER_ID = MetaDataUtils.getValueCaseToString("TT_NATIVE_INTER");
    public static String FEED_ADS = MetaDataUtils.getValueCaseToString("TT_FEED_ADS");
    public static String INTER_AS_VIDEO_ID = MetaDataUtils.getValueCaseToString("TT_INTER_AS_VIDEO");
}
