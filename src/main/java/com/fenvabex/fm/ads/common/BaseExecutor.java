/*
 * Lifecycle base for an ad executor. onCreate asks the subclass for its AdParamInfo. Only when the
 * SDK switch says ads are open does it pass the channel settings to createBanner, createInter and
 * createRewarded, in that order. The other lifecycle hooks do nothing here, show, hide and query
 * methods are left to subclasses, and the queries answer as strings.
 */
package com.fenvabex.fm.ads.common;

import android.app.Activity;

import com.fenvabex.fm.ads.mg.AdParamInfo;

import java.util.Collections;
import java.util.List;

/**
 * Base of an ad executor: builds its parameters on onCreate and, when ads are open, creates the
 * banner, interstitial and rewarded units.
 */
public abstract class BaseExecutor {

    protected Activity mHostActivity;
    /**
     * Param of the last game message, kept by param(String).
     */
    protected String mMessageParam;

    public BaseExecutor(Activity activity) {
        mHostActivity = activity;
    }

    public void onCreate() {
        AdParamInfo param = buildDefaultParam();
        // A missing param, missing SDK info or closed switch means no units are created at all.
        if (param == null || param.getSdkManageInfo() == null || !param.getSdkManageInfo().isIfAdOpen())
            return;
        // The single channel info is wrapped in an immutable one-element list, and it may be null
        // if the param has none.
        List<AdParamInfo.ChannelManageInfo> list = Collections.singletonList(param.getChannelManageInfo());
        createBanner(list);
        createInter(list);
        createRewarded(list);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void param(String param) {
        // The param is only stored; subclasses decide when to read it.
        mMessageParam = param;
    }

    protected abstract AdParamInfo buildDefaultParam();

    protected abstract void createBanner(List<AdParamInfo.ChannelManageInfo> param);

    protected abstract void createInter(List<AdParamInfo.ChannelManageInfo> param);

    protected abstract void createRewarded(List<AdParamInfo.ChannelManageInfo> param);

    public abstract void showInter();

    public abstract void showBanner();

    public abstract void hideBanner();

    public abstract void showRewarded();

    public abstract void removeAllAd();

    public abstract String bannerIsShown();

    public abstract String getBannerWH();

    public abstract String rewardedIsLoaded();
}
