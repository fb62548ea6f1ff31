/*
 * Shared load-and-render pipeline for express ad units. load reads the subclass's code id, builds
 * an AdSlot sized by setSize and passes it to loadAd. The first ad returned is rendered with an
 * interaction listener, and a successful render goes to onRendered. A close calls onDismissed,
 * destroys the ad, tells the listener and loads again. onCreate must run before load. mDestroyed,
 * set by subclasses, stops loads and destroys ads that arrive late.
 */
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
 * What the express ad units share: the loader, load and render. Click and show go to the
 * listener, a close to the unit, then onClose and a new load.
 */
abstract class ChuanSJExpressAd {

    protected final Activity mActivity;
    /**
     * The unit's name in the log.
     */
    private final String mName;
    /**
     * When true a load is ignored while another one is running.
     */
    private final boolean mSingleLoad;
    private TTAdNative mAdNative;
    private OnEventLisenter mLisenter;
    /**
     * A single-load unit sets this when a load starts; both load callbacks clear it. Units that
     * allow overlapping loads never set it, though the callbacks still clear it.
     */
    private boolean mLoading;
    /**
     * Subclasses set this in onDestroy; it is checked before loading, before rendering and again
     * after a render succeeds.
     */
    protected boolean mDestroyed;

    ChuanSJExpressAd(Activity activity, String name, boolean singleLoad) {
        mActivity = activity;
        mName = name;
        mSingleLoad = singleLoad;
    }

    /**
     * The code id this unit loads, read at each load.
     */
    protected abstract String codeId();

    /**
     * Sets the express view and image sizes on the slot.
     */
    protected abstract AdSlot.Builder setSize(AdSlot.Builder builder);

    /**
     * The loader's call for this kind of express ad.
     */
    protected abstract void loadAd(TTAdNative adNative, AdSlot slot, TTAdNative.NativeExpressAdListener listener);

    /**
     * The ad rendered and the unit is not destroyed.
     */
    protected abstract void onRendered(TTNativeExpressAd ad);

    /**
     * The ad was closed; it is destroyed right after.
     */
    protected abstract void onDismissed(TTNativeExpressAd ad);

    public void onCreate() {
        mAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }

    public void setLisenter(OnEventLisenter lisenter) {
        mLisenter = lisenter;
    }

    public void load() {
        if (mDestroyed) return;
        String codeId = codeId();
        // An id that is empty or "****" is logged and skipped, and mLoading is left untouched.
        if (TextUtils.isEmpty(codeId) || codeId.equals("****")) {
            LogUtils.D(mName + " id is not configured.");
            return;
        }
        if (mSingleLoad) {
            // A second load while one is running returns here. The flag is cleared only by onError
            // or onNativeExpressAdLoad.
            if (mLoading) return;
            mLoading = true;
        }
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true);
        AdSlot slot = setSize(builder).build();
        loadAd(mAdNative, slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mLoading = false;
                LogUtils.E("load " + mName + " error " + code + " > " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                mLoading = false;
                if (ads == null || ads.isEmpty()) {
                    LogUtils.E(mName + " loaded no ad.");
                    return;
                }
                // Only the first ad in the list is rendered; any others are not used.
                render(ads.get(0));
            }
        });
    }

    private void render(final TTNativeExpressAd ad) {
        // A load that returns after onDestroy destroys its ad instead of rendering it.
        if (mDestroyed) {
            ad.destroy();
            return;
        }
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.D(mName + " clicked.");
                if (mLisenter != null) mLisenter.onClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.D(mName + " shown.");
                if (mLisenter != null) mLisenter.onShow();
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                LogUtils.E(mName + " render fail " + code + " > " + message);
                // A failed render destroys the ad and does not reload; the unit waits for the next
                // load call.
                ad.destroy();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Checked again because onDestroy can run while the ad is still rendering.
                if (mDestroyed) {
                    ad.destroy();
                    return;
                }
                onRendered(ad);
            }

            @Override
            public void onAdDismiss() {
                LogUtils.D(mName + " closed.");
                // onDismissed runs before destroy, so the subclass can compare the ad with its own
                // fields and drop it.
                onDismissed(ad);
                ad.destroy();
                if (mLisenter != null) mLisenter.onClose();
                // Reloads so a closed unit refills itself; load returns at once if the unit is
                // destroyed.
                load();
            }
        });
        ad.render();
    }
}
