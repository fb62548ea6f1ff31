/*
 * Loads a rewarded video through the SDK and forwards its events to an OnEventLisenter. onCreate
 * must run before load, because load uses the TTAdNative that onCreate creates. Each loaded ad
 * replaces mAd and gets its interaction listener right away. A close starts the next load, so
 * after the first load the unit keeps refilling itself.
 */
package com.fenvabex.changsjads;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvabex.utils.LogUtils;

/**
 * Rewarded video. The loaded ad reports its events to the listener; a verified reward is
 * onRewarded.
 */
public class ChuanSJAdsVideoAd {

    private Activity mActivity;
    private TTAdNative mAdNative;
    private OnEventLisenter mLisenter;
    /**
     * The last ad that finished loading; each later load overwrites it, and nothing here clears
     * it.
     */
    private TTRewardVideoAd mAd;

    public ChuanSJAdsVideoAd(Activity activity) {
        mActivity = activity;
    }

    /**
     * The listener can be set or replaced at any time, because each callback reads it when the
     * event fires; while it is null, events are dropped.
     */
    public void setOnAdListener(OnEventLisenter lisenter) {
        mLisenter = lisenter;
    }

    public void onCreate() {
        mAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }

    /**
     * ChanSJID.VIDEO_ID is read on every call, so an id set later takes effect at the next load.
     */
    public void load() {
        if (TextUtils.isEmpty(ChanSJID.VIDEO_ID) || ChanSJID.VIDEO_ID.equals("****")) {
            LogUtils.D("video id is not configured.");
            return;
        }
        // Requests a video that matches the current orientation: landscape gives HORIZONTAL, and
        // any other value, undefined included, gives VERTICAL.
        int orientation = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL;
        AdSlot slot = new AdSlot.Builder().setCodeId(ChanSJID.VIDEO_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        mAdNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are only logged and no retry is scheduled; the next load comes from a
                // caller or from the close of an earlier ad.
                LogUtils.E("load video error " + code + " > " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.D("video loaded.");
                mAd = ad;
                // The listener is attached at load time, so it is in place before the ad can be
                // shown.
                listen(ad);
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.D("video cached.");
            }
        });
    }

    private void listen(final TTRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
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
                LogUtils.D("video closed.");
                if (mLisenter != null) mLisenter.onClose();
                // Reloads right after the close, so a fresh ad replaces the one just used.
                load();
            }

            @Override
            public void onVideoComplete() {
                LogUtils.D("video complete.");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                LogUtils.D("video reward " + rewardVerify + " " + rewardAmount + " " + rewardName);
                // onRewarded fires only for a verified reward; an unverified one is logged and
                // dropped.
                if (rewardVerify && mLisenter != null) mLisenter.onRewarded();
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.D("video skipped.");
            }
        });
    }
}
