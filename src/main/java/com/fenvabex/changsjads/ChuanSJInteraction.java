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

    public void load() {
        if (TextUtils.isEmpty(ChanSJID.INTER_ID) || ChanSJID.INTER_ID.equals("****")) {
            LogUtils.D("inter id is not configured.");
            return;
        }
        int orientation = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL;
        AdSlot slot = new AdSlot.Builder().setCodeId(ChanSJID.INTER_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        mAdNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.E("load inter error " + code + " > " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.D("inter loaded.");
                mAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.D("inter cached.");
            }
        });
    }

    /**
     * False when nothing is loaded. A shown ad is used up.
     */
    public boolean show() {
        if (mAd == null) {
            LogUtils.D("inter is not loaded.");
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
                LogUtils.D("inter closed.");
                if (mLisenter != null) mLisenter.onClose();
                load();
            }

            @Override
            public void onVideoComplete() {
                LogUtils.D("inter video complete.");
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.D("inter video skipped.");
            }
        });
        ad.showFullScreenVideoAd(mActivity);
        return true;
    }

    public boolean isLoaded() {
        return mAd != null;
    }
}
