/*
 * Process-wide singleton that holds ad on/off switches and detailed ad timing and priority
 * settings. init first parses the last server response saved in preferences, so values exist
 * before the network answers. It then requests fresh settings over HTTP, tagged with channel,
 * package, device identifiers and version code. On success it parses the response and overwrites
 * the cache; on failure the cached values stay. Both outcomes set initFinish and call registered
 * listeners once per request, so callers registering late should check isInitFinish. The getters
 * return the parsed detail value, with seconds turned into milliseconds, or the caller's default
 * while no detail data exists.
 */
package com.fenvabex.ads.manager;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvabex.network.callback.StringCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.MetaDataUtils;
import com.fenvabex.utils.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdManager {
    private static final AdManager MANAGER = new AdManager();
    /**
     * Preferences key holding the raw server response string, reread on the next init.
     */
    private static final String ADS_MANAGE_CACHE = "ad_control_params";
    private List<OnInitializeFinishListener> onInitializeFinishListeners;
    private boolean initFinish;
    /**
     * Stays null until a channelManageInfo object is parsed; every detail getter returns the
     * caller's default while it is null.
     */
    private AdDetailManageData adDetailManageData;
    /**
     * Defaults apply until a cached or server response overrides them: banner, rewarded,
     * interstitial and immediate reward are on, splash is off.
     */
    private boolean enableBannerAd = true;
    private boolean enableSplashAd = false;
    private boolean enableRewardedAd = true;
    private boolean enableInterstitialAd = true;
    private boolean enableRewardImmediately = true;

    private AdManager() {
    }

    public static AdManager get() {
        return MANAGER;
    }

    /**
     * Init AdManager.
     */
    public static void init() {
        get().getAdsManageParamsFromCache();
        get().requestAdsManageParams();
    }

    public boolean isInitFinish() {
        return initFinish;
    }

    /**
     * The list is created lazily, and a listener already present by equals is not added twice.
     */
    public void addOnInitializeFinishListener(OnInitializeFinishListener listener) {
        if (null == this.onInitializeFinishListeners) {
            onInitializeFinishListeners = new ArrayList<>();
        }
        if (!onInitializeFinishListeners.contains(listener)) {
            onInitializeFinishListeners.add(listener);
        }
    }

    public void removeOnInitializeFinishListener(OnInitializeFinishListener listener) {
        if (null == this.onInitializeFinishListeners) {
            // Creating an empty list here means remove never runs on null.
            onInitializeFinishListeners = new ArrayList<>();
        }
        onInitializeFinishListeners.remove(listener);
    }

    public boolean isEnableSplashAd() {
        return enableSplashAd;
    }

    public boolean isEnableBannerAd() {
        return enableBannerAd;
    }

    public boolean isEnableRewardedAd() {
        return enableRewardedAd;
    }

    public boolean isEnableInterstitialAd() {
        return enableInterstitialAd;
    }

    public boolean isEnableRewardImmediately() {
        return enableRewardImmediately;
    }

    public AdDetailManageData getAdDetailManageData() {
        return adDetailManageData;
    }

    public boolean isEnableBannerClose(boolean defValue) {
        return null != adDetailManageData ? adDetailManageData.isEnableBannerClose() : defValue;
    }

    public boolean isEnableBannerClickRefresh(boolean defValue) {
        return null != adDetailManageData ? adDetailManageData.isEnableBannerClickRefresh() : defValue;
    }


    public long getBannerRefreshInterval(long defTime) {
        // The server gives seconds and this returns milliseconds, e.g. 30 becomes 30000. The
        // default is returned unchanged, so callers must pass it in milliseconds.
        return null != adDetailManageData ? adDetailManageData.getBannerRefreshInterval() * 1000L : defTime;
    }

    public long getBannerShowInterval(long defTime) {
        return null != adDetailManageData ? adDetailManageData.getBannerShowInterval() * 1000L : defTime;
    }


    public String getBannerPriority(String defValue) {
        return null != adDetailManageData ? adDetailManageData.getBannerPriority() : defValue;
    }

    public int getBannerCloseButtonScale(int defValue) {
        return null != adDetailManageData ? adDetailManageData.getBannerCloseButtonScale() : defValue;
    }

    public int getPromoteAdShowTime(int defValue) {
        return null != adDetailManageData ? adDetailManageData.getPromoteAdShowTime() : defValue;
    }


    public long getSplashCountdown(long defTime) {
        return null != adDetailManageData ? adDetailManageData.getSplashCountdown() * 1000L : defTime;
    }

    public String getSplashPriority(String defValue) {
        return null != adDetailManageData ? adDetailManageData.getSplashPriority() : defValue;
    }


    public long getInterCloseButtonShowDelay(long defTime) {
        return null != adDetailManageData ? adDetailManageData.getInterCloseButtonShowDelay() * 1000L : defTime;
    }

    public long getInterCloseButtonCountdown(long defTime) {
        // This reads the interstitial countdown field, scaled from seconds to milliseconds like
        // the other time getters.
        return null != adDetailManageData ? adDetailManageData.getInterCountdown() * 1000L : defTime;
    }

    public int getInterCloseButtonScale(int defValue) {
        return null != adDetailManageData ? adDetailManageData.getInterCloseButtonScale() : defValue;
    }

    public long getInterShowInterval(long defTime) {
        return null != adDetailManageData ? adDetailManageData.getInterShowInterval() * 1000L : defTime;
    }

    public String getInterPriority(String defValue) {
        return null != adDetailManageData ? adDetailManageData.getInterPriority() : defValue;
    }


    public String getRewardedPriority(String defValue) {
        return null != adDetailManageData ? adDetailManageData.getRewardedPriority() : defValue;
    }

    public long getEnableRewardedTime(long defTime) {
        return null != adDetailManageData ? adDetailManageData.getEnableRewardedTime() * 1000L : defTime;
    }

    public int getRewardedInterCloseButtonScale(int defValue) {
        return null != adDetailManageData ? adDetailManageData.getRewardedInterCloseButtonScale() : defValue;
    }

    public long getRewardedInterCloseButtonCountdown(long defTime) {
        return null != adDetailManageData ? adDetailManageData.getRewardedInterCountdown() * 1000L : defTime;
    }

    public long getRewardedInterCloseButtonShowDelay(long defTime) {
        return null != adDetailManageData ? adDetailManageData.getRewardedInterCloseButtonShowDelay() * 1000L : defTime;
    }


    private void requestAdsManageParams() {
        Log.d("WJUtils", "Get ads manage param from server...");
        // Query parameters identify the build: channel from manifest metadata, package name,
        // device identifiers and version code as a string.
        HttpRequest request = new HttpRequest.ClientBuilder()
                .addUrlParams("channel", MetaDataUtils.getStringValue("FENVABEX_CHANNEL"))
                .addUrlParams("appId", AppInfoUtils.getPackageName())
                .addUrlParams("uuid", DeviceUtils.getDeviceIdentifiers())
                .addUrlParams("version", AppInfoUtils.getVersionCode() + "").build();
        HttpUtils.getInstance().get("", "https://adapi.example/ad_management/app/ad_manage_info/v0708", request, new StringCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                // Values loaded from the cache earlier stay in effect; the flag is still set so
                // waiting listeners are released.
                logw("Server request failed.", throwable);
                initFinish = true;
                notifyInitFinishListener();
            }

            @Override
            public void onSuccess(String response) {
                parseResponseData(response);
                // The raw response is cached whether or not parsing succeeded, so an error
                // response is also what the next launch reparses.
                setAdsManageParamsCache(response);
                initFinish = true;
                notifyInitFinishListener();
            }
        });
    }

    private void notifyInitFinishListener() {
        if (null != onInitializeFinishListeners) {
            // Listeners run in registration order and null entries are skipped.
            for (OnInitializeFinishListener listener : onInitializeFinishListeners) {
                if (null != listener) {
                    listener.onFinish(this);
                }
            }
        }
    }

    private void getAdsManageParamsFromCache() {
        Log.d("WJUtils", "Get ads manage param from cache...");
        // An empty default stands for no cache, in which case parsing is skipped and the field
        // defaults stay.
        String response = SPUtils.getInstance().getString(ADS_MANAGE_CACHE, "");
        if (!TextUtils.isEmpty(response)) {
            parseResponseData(response);
        }
    }

    private void setAdsManageParamsCache(String data) {
        SPUtils.getInstance().put(ADS_MANAGE_CACHE, data);
    }


    private void parseResponseData(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseObj = new JSONObject(response);
                int act = responseObj.getInt("act");
                // Only act 1 applies data; any other code logs the server message and changes
                // nothing.
                if (1 == act) {
                    JSONObject dataObj = responseObj.getJSONObject("data");
                    // Switches are parsed before detail data. A missing key part way through
                    // throws after earlier switch fields were already updated, and the detail data
                    // is then skipped.
                    parseAdSwitchInfo(dataObj);
                    parseAdManageInfo(dataObj);
                } else {
                    logw("Server error code(" + act + "), msg(" + responseObj.getString("msg") + ")", null);
                }
            } catch (JSONException e) {
                logw("Parse json error.", e);
            } catch (JsonParseException e) {
                logw("Parse json error.", e);
            } catch (JsonMappingException e) {
                logw("Parse json error.", e);
            } catch (IOException e) {
                logw("Parse json error.", e);
            }
        } else {
            logw("Server response is null.", null);
        }
    }

    private void parseAdManageInfo(JSONObject jsonObject) throws JSONException, IOException {
        // getString throws JSONException when the key is absent; the exception is caught and
        // logged in parseResponseData.
        String dataStr = jsonObject.getString("channelManageInfo");
        if (!TextUtils.isEmpty(dataStr)) {
            ObjectMapper mapper = new ObjectMapper();
            // Unknown JSON properties are ignored, so extra server fields do not make mapping
            // fail.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            // The whole detail object is replaced by a fresh instance rather than merged with the
            // previous one.
            adDetailManageData = mapper.readValue(dataStr, AdDetailManageData.class);
            Log.d("WJUtils", "Get ad manage data success.");
        } else {
            logw("Ads detail manage data is null.", null);
        }
    }

    private void parseAdSwitchInfo(JSONObject jsonObject) throws JSONException {
        JSONObject switchObj = jsonObject.getJSONObject("adSwitch");
        enableBannerAd = switchObj.getBoolean("banSwitch");
        enableRewardedAd = switchObj.getBoolean("getFreeSwitch");
        enableInterstitialAd = switchObj.getBoolean("interSwitch");
        enableSplashAd = switchObj.getBoolean("splashSwitch");
        JSONObject awardObj = jsonObject.getJSONObject("awardSwitch");
        // The reward flag is a boolean with the same name inside the nested awardSwitch object.
        enableRewardImmediately = awardObj.getBoolean("awardSwitch");
    }


    private void logw(String tips, Throwable throwable) {
        Log.w("WJUtils", "Get ad manage data failed. " + tips, throwable);
    }


    /**
     * Called with the singleton each time a settings request finishes, whether it succeeded or
     * failed.
     */
    public interface OnInitializeFinishListener {

        /**
         * Call back when initialize finished.
         *
         * @param adManager AdManager instance.
         */
        void onFinish(AdManager adManager);
    }
}
