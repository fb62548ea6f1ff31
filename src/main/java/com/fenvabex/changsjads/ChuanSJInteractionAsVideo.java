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
 * Full-screen video played as the rewarded ad: watching it to the end is onRewarded.
 */
public class ChuanSJInteractionAsVideo {

    private Activity mActivity;
    private TTAdNative mAdNative;
    private OnEventLisenter mLisenter;
    /**
     * Loaded and not shown yet.
     */
    private TTFullScreenVideoAd mAd;

    public ChuanSJInteractionAsVideo(Activity activity) {
        mActivity = activity;
    }

    public void setLisenter(OnEventLisenter lisenter) {
        mLisenter = lisenter;
    }

    public void onCreate() {
        mAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }

    public void load() {
        if (TextUtils.isEmpty(ChanSJID.INTER_AS_VIDEO_ID) || ChanSJID.INTER_AS_VIDEO_ID.equals("****")) {
            LogUtils.D("inter as video id is not configured.");
            return;
        }
        int orientation = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL;
        AdSlot slot = new AdSlot.Builder().setCodeId(ChanSJID.INTER_AS_VIDEO_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        mAdNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.E("load inter as video error " + code + " > " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.D("inter as video loaded.");
                mAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.D("inter as video cached.");
            }
        });
    }

    /**
     * False when nothing is loaded. A shown ad is used up.
     */
    public boolean show() {
        if (mAd == null) {
            LogUtils.D("inter as video is not loaded.");
            return false;
        }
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
                LogUtils.D("inter as video closed.");
                if (mLisenter != null) mLisenter.onClose();
                load();
            }

            @Override
            public void onVideoComplete() {
                LogUtils.D("inter as video complete.");
                if (mLisenter != null) mLisenter.onRewarded();
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.D("inter as video skipped.");
            }
        });
        ad.showFullScreenVideoAd(mActivity);
        return true;
    }

    public boolean isLoaded() {
        return mAd != null;
    }
}
