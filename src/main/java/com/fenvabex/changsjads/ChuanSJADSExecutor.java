/*
 * Connects the game's ad calls to the ad objects in this package and reports ad events back
 * through WJUtils.call_cpp_back as a channel string plus an event code. The create methods build
 * and preload each ad type with its own listener, and the show and query methods then gate on
 * AdManager switches, cooldowns and ExposureCounter. The banner listener writes bannerCloseTime
 * for showBanner, and the interstitial close listener updates ExposureCounter's last show time for
 * showInter and interstitialIsLoaded. showBanner, hideBanner, bannerIsShown, showRewarded and
 * rewardedIsLoaded use their ad objects without null checks, so createBanner and createRewarded
 * must run before them.
 */
package com.fenvabex.changsjads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.fm.ads.common.BaseExecutor;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.fm.utils.AdUtils;
import com.fenvabex.libgametest.FenvabexGameTestServer;
import com.fenvabex.libgametest.ServiceConnectionListener;
import com.fenvabex.libpromo.IPromoteAdListener;
import com.fenvabex.libpromo.PromoteInterstitialAd;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.NetworkUtils;
import com.fenvabex.utils.ToastUtils;

import java.util.List;

import wj.utils.ExposureCounter;
import wj.utils.WJUtils;

public class ChuanSJADSExecutor extends BaseExecutor implements ServiceConnectionListener {

    private static final long ONE_HOUR = 1000 * 60 * 60;

    /**
     * Token in the interstitial priority string that selects the full-screen video ad; the only
     * other token handled is NATIVE.
     */
    private static final String SDK_VIDEO = "SDK_VIDEO";
    private ChuanSJBanner mBanner;
    private ChuanSjNativeInterstitial mNativeInter;
    private ChuanSJInteraction mFullScreenVideoAd;
    private ChuanSJAdsVideoAd mRewardedVideo;
    private ChuanSJNativeExpressAd mFeedAds;
    private ChuanSJInteractionAsVideo interactionAsVideo;
    private PromoteInterstitialAd promoInter;
    /**
     * Comma-separated banner parameters from setParams; showBanner reads only the third field, and
     * "-1" there aligns the banner to the top.
     */
    private String params = "";
    /**
     * Minimum milliseconds from a banner close to its next show; createPromo replaces it with
     * AdManager's value.
     */
    private long bannerShowInterval = 15000;
    /**
     * Time of the last banner close; zero means the first showBanner is never held back by the
     * cooldown.
     */
    private long bannerCloseTime = 0;

    /**
     * Minimum milliseconds between interstitials, compared with ExposureCounter's last show time;
     * createPromo replaces the 45000 here with AdManager's value, passing 40000.
     */
    private long exposureInterval = 45000;
    /**
     * Last time interstitialIsLoaded reloaded the native interstitial, limiting those reloads to
     * one per 5000 ms.
     */
    private long lastLoadTime = 0;
    /**
     * Every promoShowTime-th showInter call tries the promo interstitial first; zero or less turns
     * that off.
     */
    private int promoShowTime;
    private String packageName;


    public ChuanSJADSExecutor(Activity activity) {
        super(activity);
        packageName = activity.getPackageName();
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // When the test server is already connected, onConnected is called directly, so its
        // logging and ID dialog run on both paths; createPromo runs either way.
        if (!FenvabexGameTestServer.isConnected())
            FenvabexGameTestServer.connect(mHostActivity, this);
        else onConnected();
        createPromo();
    }

    @Override
    protected AdParamInfo buildDefaultParam() {
        LogUtils.D("buildDefaultParam------");
        AdParamInfo param = new AdParamInfo();
        AdParamInfo.ChannelManageInfo channel = new AdParamInfo.ChannelManageInfo();
        AdParamInfo.SDKManageInfo sdkManager = new AdParamInfo.SDKManageInfo();
        sdkManager.setIfAdOpen(true);
        param.setSdkManageInfo(sdkManager);
        param.setChannelManageInfo(channel);

        return param;
    }

    @Override
    public void onDestroy() {
        // Destroys the banner, native interstitial and feed ads, then disconnects the test server
        // bound in onCreate.
        super.onDestroy();
        if (mBanner != null) mBanner.onDestroy();
        if (mNativeInter != null) mNativeInter.onDestroy();
        if (mFeedAds != null) mFeedAds.onDestroy();
        FenvabexGameTestServer.disConnect(mHostActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void createRewarded(List param) {
        // One listener serves both rewarded objects, sending codes 54, 53, 55 and 122 on channel
        // "3" for show, reward, close and click.
        OnEventLisenter lisenter = new OnEventLisenter() {
            @Override
            public void onClick() {
                WJUtils.call_cpp_back(0, "3", 122);
            }

            @Override
            public void onClose() {
                WJUtils.call_cpp_back(0, "3", 55);
            }

            @Override
            public void onShow() {
                WJUtils.call_cpp_back(0, "3", 54);
            }

            @Override
            public void onRewarded() {
                WJUtils.call_cpp_back(0, "3", 53);
            }

        };
        mRewardedVideo = new ChuanSJAdsVideoAd(mHostActivity);
        mRewardedVideo.setOnAdListener(lisenter);
        mRewardedVideo.onCreate();
        mRewardedVideo.load();

        // Both objects preload here, but showRewarded and rewardedIsLoaded use only
        // interactionAsVideo.
        interactionAsVideo = new ChuanSJInteractionAsVideo(mHostActivity);
        interactionAsVideo.setLisenter(lisenter);
        interactionAsVideo.onCreate();
        interactionAsVideo.load();
    }

    private void createPromo() {
        // Loads the intervals that showBanner, showInter and interstitialIsLoaded read, before the
        // promo ad is built.
        bannerShowInterval = AdManager.get().getBannerShowInterval(15000);
        exposureInterval = AdManager.get().getInterShowInterval(40000);
        promoShowTime = AdManager.get().getPromoteAdShowTime(4);

        // The promo ad starts loading at once; showInter reloads it when its turn comes and it is
        // not loaded.
        promoInter = new PromoteInterstitialAd(mHostActivity);
        promoInter.loadAd();
        promoInter.setClickClose(true);
        promoInter.setPromoteAdListener(new IPromoteAdListener.PromoteAdDefaultListener() {
            @Override
            public void onClick() {
                // Promo events are sent only when isUnity() is true, on channel "2" with the same
                // codes the interstitial listener uses.
                if (WJUtils.getInstance().getInterface().isUnity())
                    WJUtils.call_cpp_back(0, "2", 122);
            }

            @Override
            public void onShown() {
                super.onShown();
                if (WJUtils.getInstance().getInterface().isUnity())
                    WJUtils.call_cpp_back(0, "2", 119);
            }

            @Override
            public void onClose() {
                super.onClose();
                if (WJUtils.getInstance().getInterface().isUnity())
                    WJUtils.call_cpp_back(0, "2", 120);
            }
        });
    }

    @Override
    protected void createInter(List param) {
        // Shared by the full-screen video and the native interstitial; onClose stamps
        // ExposureCounter's last show time, which starts the cooldown checked in showInter and
        // interstitialIsLoaded.
        OnEventLisenter lisenter = new OnEventLisenter() {
            @Override
            public void onClick() {
                if (WJUtils.getInstance().getInterface().isUnity())
                    WJUtils.call_cpp_back(0, "2", 122);
            }

            @Override
            public void onClose() {
                if (WJUtils.getInstance().getInterface().isUnity())
                    WJUtils.call_cpp_back(0, "2", 120);
                ExposureCounter.updateLastShowTime();
            }

            @Override
            public void onShow() {
                if (WJUtils.getInstance().getInterface().isUnity())
                    WJUtils.call_cpp_back(0, "2", 119);
            }

            @Override
            public void onRewarded() {
                WJUtils.getInstance().getInterface().isUnity();
            }
        };

        // Feed clicks go on channel "6", while close and show use an empty channel with codes 142
        // and 141; all are sent only when isUnity() is true.
        OnEventLisenter feedLisenter = new OnEventLisenter() {
            @Override
            public void onClick() {
                if (WJUtils.getInstance().getInterface().isUnity())
                    WJUtils.call_cpp_back(0, "6", 122);
            }

            @Override
            public void onClose() {
                if (WJUtils.getInstance().getInterface().isUnity())
                    WJUtils.call_cpp_back(0, "", 142);
            }

            @Override
            public void onShow() {
                if (WJUtils.getInstance().getInterface().isUnity())
                    WJUtils.call_cpp_back(0, "", 141);
            }

            @Override
            public void onRewarded() {

            }
        };

        mFullScreenVideoAd = new ChuanSJInteraction(mHostActivity);
        mFullScreenVideoAd.onCreate();
        mFullScreenVideoAd.setLisenter(lisenter);
        mFullScreenVideoAd.load();
        mNativeInter = new ChuanSjNativeInterstitial(mHostActivity);
        mNativeInter.onCreate();
        mNativeInter.setLisenter(lisenter);
        mNativeInter.load();

        // The feed ad is built only when FEED_ADS is set and not "****"; otherwise mFeedAds stays
        // null and the feed methods below do nothing.
        if (!TextUtils.isEmpty(ChanSJID.FEED_ADS) && !ChanSJID.FEED_ADS.equals("****")) {
            LogUtils.D("FEED Ads id is" + ChanSJID.FEED_ADS);
            mFeedAds = new ChuanSJNativeExpressAd(mHostActivity, AdUtils.getActivityRootViewGroup(mHostActivity));
            mFeedAds.onCreate();
            mFeedAds.setLisenter(feedLisenter);
            mFeedAds.onCreate();
            mFeedAds.load();
        }
    }


    @Override
    protected void createBanner(List param) {
        // Banner clicks are reported; a close records bannerCloseTime, which starts the showBanner
        // cooldown.
        OnEventLisenter lisenter = new OnEventLisenter() {
            @Override
            public void onClick() {
                WJUtils.call_cpp_back(0, "1", 122);
            }

            @Override
            public void onClose() {
                bannerCloseTime = System.currentTimeMillis();
                LogUtils.D("onClose" + bannerCloseTime);
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onRewarded() {

            }
        };

        ViewGroup root = AdUtils.getActivityViewFrame(mHostActivity);
        mBanner = new ChuanSJBanner(mHostActivity, root);
        // The refresh interval from AdManager, with 20000 passed in, is handed to the banner
        // before onCreate.
        long time = AdManager.get().getBannerRefreshInterval(20000);
        mBanner.setRefreshTime(time);
        mBanner.onCreate();
        mBanner.setLisenter(lisenter);
        mBanner.load();
    }

    @Override
    public void showInter() {
        LogUtils.D("Chuan Shan Jia Show Inter Called " + " and " + "PromoShowTime = ." + promoShowTime + "Show count = "
                + ExposureCounter.getShowCount());
        // The count rises on every call, even ones later stopped by the cooldown or the switch;
        // with promoShowTime 4, calls 4, 8 and 12 try the promo ad.
        ExposureCounter.plus();
        if (promoShowTime > 0 && (ExposureCounter.getShowCount() % promoShowTime == 0)) {
            LogUtils.D("show promo ad.");
            // A loaded promo is shown and skips both the cooldown and the interstitial switch; an
            // unloaded one is reloaded and the call falls through to the normal ads.
            if (promoInter.isLoaded()) {
                promoInter.show();
                return;
            } else promoInter.loadAd();
        }

        // With exposureInterval 40000 and the last close 30000 ms ago, diff is 30000 and nothing
        // is shown.
        long diff = System.currentTimeMillis() - ExposureCounter.getLastShowTime();
        LogUtils.D("inter++" + exposureInterval + "--" + diff);
        if (diff < exposureInterval) {
            LogUtils.D("inter isn't cd finish." + "++" + diff);
            return;
        }

        if (!AdManager.get().isEnableInterstitialAd()) return;

        String interPriority = AdManager.get().getInterPriority("SDK_VIDEO|NATIVE");

        // Tries each token of the priority string in order, splitting on a literal pipe, and stops
        // at the first show() that returns true; unknown tokens are skipped. With the default
        // "SDK_VIDEO|NATIVE" the full-screen video goes first.
        for (String type : interPriority.split("\\|")) {
            LogUtils.I(type);
            switch (type) {
                case SDK_VIDEO:
                    if (mFullScreenVideoAd != null && mFullScreenVideoAd.show())
                        return;
                    break;
                case "NATIVE":
                    // mNativeInter is used without a null check, so a NATIVE token needs
                    // createInter to have run.
                    if (mNativeInter.show()) {
                        return;
                    }
                    break;
            }
        }
    }

    @Override
    public void showBanner() {
        if (!AdManager.get().isEnableBannerAd()) return;
        // A non-empty params must have at least three comma-separated fields, since index 2 is
        // read.
        if (!TextUtils.isEmpty(params)) {
            mBanner.alignTop("-1".equals(params.split(",")[2]));
        }
        // With a 15000 interval and a close 10000 ms ago the banner stays hidden.
        if (System.currentTimeMillis() - bannerCloseTime >= bannerShowInterval) {
            mBanner.show();
        } else {
            LogUtils.D("banner isn't cd finish.++" + bannerShowInterval);
        }
    }

    @Override
    public void hideBanner() {
        if (!AdManager.get().isEnableBannerAd()) return;
        mBanner.hide();
    }

    @Override
    public void showRewarded() {
        // With immediate rewards on, the show, reward and close codes are sent in the listener's
        // order and no ad is shown.
        if (AdManager.get().isEnableRewardImmediately()) {
            WJUtils.call_cpp_back(0, "3", 54);
            WJUtils.call_cpp_back(0, "3", 53);
            WJUtils.call_cpp_back(0, "3", 55);
            return;
        }
        if (!AdManager.get().isEnableRewardedAd()) {
            // When rewarded ads are off or there is no connection, a toast appears and no event
            // code is sent.
            ToastUtils.show("暂无广告,请稍后再试.");
            return;
        }

        if (!NetworkUtils.isInternetConnected()) {
            ToastUtils.show("网络错误，请连接网络后重试。");
            return;
        }

        interactionAsVideo.show();
    }

    @Override
    public void removeAllAd() {
        // Marks ads removed, which the splash screen checks, and destroys the banner and native
        // interstitial; the other ads are left as they are.
        IAPState.removeAds();
        if (mBanner != null) mBanner.onDestroy();
        if (mNativeInter != null) mNativeInter.onDestroy();
    }

    @Override
    public String bannerIsShown() {
        if (!AdManager.get().isEnableBannerAd()) return "N";
        return mBanner.isShow() ? "Y" : "N";
    }

    @Override
    public String getBannerWH() {
        // Size comes back as "{width,height}": disabled gives "{0,0}", a showing banner reports
        // its own size, and otherwise 100 by 66dp converted by dip2px, e.g. "{100,198}" at three
        // pixels per dp.
        if (!AdManager.get().isEnableBannerAd()) return "{0,0}";
        if (mBanner != null && mBanner.isShow()) {
            return mBanner.getSize();
        }
        return "{100," + ConvertUtils.dip2px(66.0F) + "}";
    }

    @Override
    public String rewardedIsLoaded() {
        if (!AdManager.get().isEnableRewardedAd()) return "0";
        return interactionAsVideo.isLoaded() ? "1" : "0";
    }

    public String interstitialIsLoaded() {
        // Uses the same switch and cooldown as showInter but ignores the promo ad, so it can
        // return "0" on a call where showInter would still show the promo.
        if (!AdManager.get().isEnableInterstitialAd()) return "0";

        long diff = System.currentTimeMillis() - ExposureCounter.getLastShowTime();
        LogUtils.D("inter++" + exposureInterval + "--" + diff);
        if (diff < exposureInterval) {
            LogUtils.D("inter isn't cd finish." + "++" + diff);
            return "0";
        }

        // A loaded full-screen video returns "1" at once; a loaded native interstitial also
        // returns "1" and is reloaded at most once every 5000 ms, tracked by lastLoadTime.
        if (mFullScreenVideoAd != null && mFullScreenVideoAd.isLoaded())
            return "1";

        if (mNativeInter != null && mNativeInter.isLoaded()) {
            if (System.currentTimeMillis() - lastLoadTime > 5000) {
                mNativeInter.load();
                lastLoadTime = System.currentTimeMillis();
            }
            return "1";
        }

        return "0";
    }

    /**
     * False when the feed ad was never built; otherwise whatever its isShow reports.
     */
    public boolean isShowToFeedAds() {
        if (mFeedAds == null)
            return false;
        else if (mFeedAds.isShow()) {
            return true;
        } else {
            return false;
        }
    }

    public void showFeedAds() {
        if (mFeedAds != null)
            mFeedAds.show();
    }

    public void dismissFeedAds() {
        if (mFeedAds != null)
            mFeedAds.dismiss();
    }

    public void setFeedParams(String params) {
        if (mFeedAds != null)
            mFeedAds.setParam(params);
    }

    private void showIdDialog() {
        // The ID list dialog appears only when the test server enables it; its items list the IDs
        // and do nothing on click.
        boolean needDialog = FenvabexGameTestServer.enableAdIdsDialog();
        if (needDialog) {
            LogUtils.I("Show ID Dialog");

            String[] arr = new String[7];
            arr[0] = "app id ：" + ChanSJID.APP_ID;
            arr[1] = "splash id : " + ChanSJID.SPLASH_ID;
            arr[2] = "banner id : " + ChanSJID.BANNER_ID;
            arr[3] = "inter id : " + ChanSJID.INTER_ID;
            arr[4] = "video id : " + ChanSJID.VIDEO_ID;
            arr[5] = "native inter id : " + ChanSJID.NATIVE_INTER_ID;
            arr[6] = "feed id : " + ChanSJID.FEED_ADS;
            new AlertDialog.Builder(mHostActivity)
                    .setIcon(R.drawable.ic_launcher).setTitle("id 列表")//标题
                    .setItems(arr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    public void onConnected() {

        // Logs the test server flags, then showIdDialog decides whether to show the dialog.
        boolean enableAdmobTest = FenvabexGameTestServer.enableAdmobTestId();
        boolean enableIds = FenvabexGameTestServer.enableAdIdsDialog();
        boolean enableHuaweiIapTest = FenvabexGameTestServer.enableHuaweiIapTest();
        String hwAmount = FenvabexGameTestServer.getHuaweiIAPTestAmount();

        String message = new StringBuilder("ALL Builder Info :").append("enable AdmobTest: ").append(enableAdmobTest)
                .append("\n").append("enable AdIdsDialog: ").append(enableIds).append("\n").append("enable Huawei iap test: ").append(enableHuaweiIapTest).append("\n")
                .append("huawei iap test amount: ").append(hwAmount).toString();

        LogUtils.I(message);

        showIdDialog();
    }

    @Override
    public void onConnectFailed() {
        LogUtils.I("connect failed.");
    }

}
