/*
 * Full-screen video unit that holds at most one loaded ad. load stores the loaded ad in mAd. show
 * takes the ad out, attaches listeners that forward to the OnEventLisenter and plays it, and a
 * close starts the next load. Subclasses change the code id and what happens when a video ends.
 * onCreate must run before load.
 */
package com.fenvabex.changsjads;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fenvabex.utils.LogUtils;

/**
 * Full-screen video used as an interstitial.
 */
public class ChuanSJInteraction {

    private Activity mActivity;
    private TTAdNative mAdNative;
    /**
     * Read when each event fires, so a later setLisenter also reaches a video that is already
     * playing.
     */
    private OnEventLisenter mLisenter;
    /**
     * Loaded and not shown yet.
     */
    private TTFullScreenVideoAd mAd;

    public ChuanSJInteraction(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        mAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }

    public void setLisenter(OnEventLisenter lisenter) {
        mLisenter = lisenter;
    }

    /**
     * The code id this unit loads, read at each load.
     */
    protected String codeId() {
        return ChanSJID.INTER_ID;
    }

    /**
     * Called when a shown video has played to its end.
     */
    protected void onVideoEnd(OnEventLisenter lisenter) {
    }

    public void load() {
        // The log name is the runtime class, so subclasses log under their own name.
        final String name = getClass().getSimpleName();
        // codeId() is called for each check and again for the slot, so an override is read several
        // times per load.
        if (TextUtils.isEmpty(codeId()) || codeId().equals("****")) {
            LogUtils.D(name + " id is not configured.");
            return;
        }
        // Landscape asks for a HORIZONTAL video; any other orientation asks for VERTICAL.
        int orientation = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL;
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        mAdNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are only logged, and mAd keeps any older loaded ad.
                LogUtils.E("load " + name + " error " + code + " > " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.D(name + " loaded.");
                // A later load replaces an ad that was loaded but not yet shown.
                mAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.D(name + " cached.");
            }
        });
    }

    /**
     * False when nothing is loaded. A shown ad is used up.
     */
    public boolean show() {
        final String name = getClass().getSimpleName();
        if (mAd == null) {
            LogUtils.D(name + " is not loaded.");
            return false;
        }
        // mAd is cleared before the ad plays, so each ad plays once and isLoaded stays false until
        // the next load finishes.
        TTFullScreenVideoAd ad = mAd;
        mAd = null;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (mLisenter != null) mLisenter.onShow();
            }

            @Override
            public void onAdVideoBarClick() {
                if (mLisenter != null) mLisenter.onClick();
            }

            @Override
            public void onAdClose() {
                LogUtils.D(name + " closed.");
                if (mLisenter != null) mLisenter.onClose();
                // Reloads after the close, so the next show has an ad.
                load();
            }

            @Override
            public void onVideoComplete() {
                LogUtils.D(name + " video complete.");
                // Passes the current listener to the subclass hook; the base hook does nothing.
                onVideoEnd(mLisenter);
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.D(name + " video skipped.");
            }
        });
        ad.showFullScreenVideoAd(mActivity);
        // true means the show was started, not that the video played to its end.
        return true;
    }

    public boolean isLoaded() {
        return mAd != null;
    }
}
