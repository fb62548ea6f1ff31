/*
 * Static entry points for the ad SDK. init builds a TTAdConfig from ChanSJID.APP_ID and the debug
 * flag, then starts the SDK. requestPermissionByTT asks the SDK's ad manager to request
 * permissions on the given activity.
 */
package com.fenvabex.changsjads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenvabex.utils.LogUtils;

/**
 * Starts the ad SDK with the app id of ChanSJID.
 */
public class ChanSJAds {

    public static void init(Context context, boolean debug) {
        // An app id that is empty or "****" leaves the SDK uninitialised; only an error is logged.
        if (TextUtils.isEmpty(ChanSJID.APP_ID) || ChanSJID.APP_ID.equals("****")) {
            LogUtils.E("tt app id is not configured, ad sdk not init.");
            return;
        }
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(ChanSJID.APP_ID)
                .debug(debug)
                .build();
        TTAdSdk.init(context, config);
    }

    public static void requestPermissionByTT(Activity activity) {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
    }
}
