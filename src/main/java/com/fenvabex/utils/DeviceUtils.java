/*
 * Gives other code one id string per device, relying on Utils.init for the context and on SPUtils
 * to keep its fallback.
 */
package com.fenvabex.utils;

import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceUtils {

    private static final String KEY_DEVICE_UUID = "device_uuid";

    private DeviceUtils() {
    }

    /**
     * ANDROID_ID when the device has one, else a random UUID made once and kept in SPUtils.
     */
    public static String getDeviceIdentifiers() {
        String androidId = Settings.Secure.getString(Utils.getApp().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Null and empty both fall through to the stored id.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // The stored fallback lasts until the app's data is cleared, after which a new UUID is
        // made.
        String uuid = SPUtils.getInstance().getString(KEY_DEVICE_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtils.getInstance().put(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }
}
