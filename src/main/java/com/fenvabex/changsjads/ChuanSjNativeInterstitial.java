package com.fenvabex.changsjads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvabex.utils.LogUtils;

import java.util.List;

/**
 * Express interstitial shown over the activity. A new load replaces an ad that is ready but not
 * shown; an ad on screen stays until it is closed.
 */
public class ChuanSjNativeInterstitial {

    private Activity mActivity;
    private TTAdNative mAdNative;
    private OnEventLisenter mLisenter;
    /**
     * Rendered and not shown yet.
     */
    private TTNativeExpressAd mReadyAd;
    /**
     * On screen until its close.
     */
    private TTNativeExpressAd mShowingAd;
    private boolean mDestroyed;

    public ChuanSjNativeInterstitial(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        mAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }

    public void setLisenter(OnEventLisenter lisenter) {
        mLisenter = lisenter;
    }

    public void load() {
        if (mDestroyed) return;
        if (TextUtils.isEmpty(ChanSJID.NATIVE_INTER_ID) || ChanSJID.NATIVE_INTER_ID.equals("****")) {
            LogUtils.D("native inter id is not configured.");
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(ChanSJID.NATIVE_INTER_ID)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(300, 300)
                .setImageAcceptedSize(600, 600)
                .build();
        mAdNative.loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.E("load native inter error " + code + " > " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    LogUtils.E("native inter loaded no ad.");
                    return;
                }
                render(ads.get(0));
            }
        });
    }

    public void onDestroy() {
        mDestroyed = true;
        if (mReadyAd != null) {
            mReadyAd.destroy();
            mReadyAd = null;
        }
        if (mShowingAd != null) {
            mShowingAd.destroy();
            mShowingAd = null;
        }
    }

    /**
     * False when no ad is ready.
     */
    public boolean show() {
        if (mDestroyed || mReadyAd == null) {
            LogUtils.D("native inter is not loaded.");
            return false;
        }
        mShowingAd = mReadyAd;
        mReadyAd = null;
        mShowingAd.showInteractionExpressAd(mActivity);
        return true;
    }

    public boolean isLoaded() {
        return !mDestroyed && mReadyAd != null;
    }

    private void render(final TTNativeExpressAd ad) {
        if (mDestroyed) {
            ad.destroy();
            return;
        }
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.D("native inter clicked.");
                if (mLisenter != null) mLisenter.onClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.D("native inter shown.");
                if (mLisenter != null) mLisenter.onShow();
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                LogUtils.E("native inter render fail " + code + " > " + message);
                ad.destroy();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (mDestroyed) {
                    ad.destroy();
                    return;
                }
                if (mReadyAd != null && mReadyAd != ad) mReadyAd.destroy();
                mReadyAd = ad;
            }

            @Override
            public void onAdDismiss() {
                LogUtils.D("native inter closed.");
                if (ad == mShowingAd) mShowingAd = null;
                ad.destroy();
                if (mLisenter != null) mLisenter.onClose();
                load();
            }
        });
        ad.render();
    }
}
