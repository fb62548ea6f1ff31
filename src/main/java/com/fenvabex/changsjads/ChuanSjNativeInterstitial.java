/*
 * Interstitial express unit with two slots: mReadyAd holds the latest rendered ad and mShowingAd
 * holds the one on screen. show moves the ready ad into the showing slot and displays it over the
 * activity. A close clears the showing slot, and the base class loads again. onDestroy destroys
 * both ads.
 */
package com.fenvabex.changsjads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvabex.utils.LogUtils;

/**
 * Express interstitial shown over the activity. A new load replaces an ad that is ready but not
 * shown; an ad on screen stays until it is closed.
 */
public class ChuanSjNativeInterstitial extends ChuanSJExpressAd {

    /**
     * Rendered and not shown yet.
     */
    private TTNativeExpressAd mReadyAd;
    /**
     * On screen until its close.
     */
    private TTNativeExpressAd mShowingAd;

    public ChuanSjNativeInterstitial(Activity activity) {
        // Loads may overlap: the last ad rendered is the ready one.
        super(activity, "native inter", false);
    }

    @Override
    protected String codeId() {
        return ChanSJID.NATIVE_INTER_ID;
    }

    @Override
    protected AdSlot.Builder setSize(AdSlot.Builder builder) {
        // Asks for a 300x300 dp express view and a 600x600 image.
        return builder.setExpressViewAcceptedSize(300, 300)
                .setImageAcceptedSize(600, 600);
    }

    @Override
    protected void loadAd(TTAdNative adNative, AdSlot slot, TTAdNative.NativeExpressAdListener listener) {
        adNative.loadInteractionExpressAd(slot, listener);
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
        // The ready slot is emptied first, so isLoaded is false until the next render.
        mShowingAd.showInteractionExpressAd(mActivity);
        return true;
    }

    public boolean isLoaded() {
        return !mDestroyed && mReadyAd != null;
    }

    /**
     * The new ad is the ready one; an older ready ad is dropped.
     */
    @Override
    protected void onRendered(TTNativeExpressAd ad) {
        // The ready ad is not destroyed when the same ad renders again.
        if (mReadyAd != null && mReadyAd != ad) mReadyAd.destroy();
        mReadyAd = ad;
    }

    @Override
    protected void onDismissed(TTNativeExpressAd ad) {
        // A close of any other ad leaves mShowingAd alone.
        if (ad == mShowingAd) mShowingAd = null;
    }
}
