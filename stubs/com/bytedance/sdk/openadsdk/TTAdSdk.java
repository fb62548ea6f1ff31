// Stand-in for the ad SDK's entry point TTAdSdk: remembers the config and hands out the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private static final String TAG = "TTAdSdk";

    private static TTAdConfig config;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new StandInAdNative(context);
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
            // Only logs in this stub, while the real SDK may ask the user for permissions.
            Log.i(TAG, "requestPermissionIfNecessary");
        }
    };

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.i(TAG, "TTAdSdk init appId=" + adConfig.getAppId());
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
