/*
 * Feed express unit built on ChuanSJExpressAd that places its ad in a root view. setParam stores a
 * pixel position and size; the size is used for the next load's request, and both are used for
 * placement. Without a param, the ad is centred at 300x250 dp. show attaches a rendered ad, or
 * starts a load when none is ready. Each new render replaces mAd and stays on screen if the old ad
 * was shown.
 */
package com.fenvabex.changsjads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;

/**
 * Express feed ad placed in a root view where setParam says ("x,y,w,h" in px).
 */
public class ChuanSJNativeExpressAd extends ChuanSJExpressAd {

    /**
     * Size used while no param is set.
     */
    private static final float DEFAULT_WIDTH_DP = 300;
    private static final float DEFAULT_HEIGHT_DP = 250;

    private ViewGroup mRoot;
    /**
     * The rendered ad, on screen or ready for show().
     */
    private TTNativeExpressAd mAd;
    /**
     * Stays false until a setParam call parses all four numbers.
     */
    private boolean mHasParam;
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;

    public ChuanSJNativeExpressAd(Activity activity, ViewGroup root) {
        // Single load, so calling show during a running load does not start another one.
        super(activity, "feed ad", true);
        mRoot = root;
    }

    @Override
    protected String codeId() {
        return ChanSJID.FEED_ADS;
    }

    /**
     * The param's size, or the default one.
     */
    @Override
    protected AdSlot.Builder setSize(AdSlot.Builder builder) {
        float widthDp = DEFAULT_WIDTH_DP;
        float heightDp = DEFAULT_HEIGHT_DP;
        if (mHasParam) {
            float density = mActivity.getResources().getDisplayMetrics().density;
            // Converts the param's px to dp for the slot; for example, a width of 600 px at
            // density 2.0 asks for 300 dp.
            widthDp = mWidth / density;
            heightDp = mHeight / density;
        }
        return builder.setExpressViewAcceptedSize(widthDp, heightDp)
                .setImageAcceptedSize(640, 320);
    }

    @Override
    protected void loadAd(TTAdNative adNative, AdSlot slot, TTAdNative.NativeExpressAdListener listener) {
        adNative.loadNativeExpressAd(slot, listener);
    }

    public void onDestroy() {
        mDestroyed = true;
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
    }

    public boolean isShow() {
        return mAd != null && mAd.getExpressAdView().getParent() != null;
    }

    public void show() {
        if (mDestroyed) return;
        if (mAd == null) {
            LogUtils.D("feed ad is not loaded.");
            load();
            // Only a load starts here. The rendered ad is not attached until show is called again,
            // because onRendered attaches only when the old ad was shown.
            return;
        }
        attach();
    }

    public void dismiss() {
        // The ad is kept after dismiss, so show can reattach it without a load.
        if (mAd != null) detach(mAd.getExpressAdView());
    }

    /**
     * "x,y,w,h" in px: left and top margin in the root, then width and height.
     */
    public void setParam(String param) {
        // A null param or fewer than four comma-separated parts is rejected; parts after the
        // fourth are ignored.
        String[] parts = param == null ? new String[0] : param.split(",");
        if (parts.length < 4) {
            LogUtils.E("feed ad param is wrong: " + param);
            return;
        }
        try {
            // Each part is parsed as a float and rounded, so " 12.6" gives 13.
            mX = Math.round(Float.parseFloat(parts[0].trim()));
            mY = Math.round(Float.parseFloat(parts[1].trim()));
            mWidth = Math.round(Float.parseFloat(parts[2].trim()));
            mHeight = Math.round(Float.parseFloat(parts[3].trim()));
            // If a later part fails to parse, earlier fields may already hold new values while
            // mHasParam keeps its old value.
            mHasParam = true;
        } catch (NumberFormatException e) {
            LogUtils.E("feed ad param is wrong: " + param);
            return;
        }
        // Moves an ad that is on screen to the new place; a new size reaches the slot only at the
        // next load.
        if (isShow()) attach();
    }

    /**
     * Replaces the ad, on screen if the old one was.
     */
    @Override
    protected void onRendered(TTNativeExpressAd ad) {
        // Read before mAd is replaced, because isShow looks at the current ad.
        boolean wasShown = isShow();
        if (mAd != null && mAd != ad) mAd.destroy();
        mAd = ad;
        if (wasShown) attach();
    }

    @Override
    protected void onDismissed(TTNativeExpressAd ad) {
        // Only a close of the current ad clears it; a close of a replaced ad leaves mAd alone.
        if (ad == mAd) mAd = null;
    }

    private void attach() {
        View view = mAd.getExpressAdView();
        FrameLayout.LayoutParams lp;
        if (mHasParam) {
            // The top-left corner goes at (mX, mY) in px, with the param's width and height.
            lp = new FrameLayout.LayoutParams(mWidth, mHeight, Gravity.TOP | Gravity.LEFT);
            lp.leftMargin = mX;
            lp.topMargin = mY;
        } else {
            lp = new FrameLayout.LayoutParams(ConvertUtils.dip2px(DEFAULT_WIDTH_DP),
                    ConvertUtils.dip2px(DEFAULT_HEIGHT_DP), Gravity.CENTER);
        }
        // A view held by another parent is removed from it first; a view already in the root only
        // gets the new params.
        if (view.getParent() != mRoot) {
            detach(view);
            mRoot.addView(view, lp);
        } else {
            view.setLayoutParams(lp);
        }
        view.setVisibility(View.VISIBLE);
    }

    private void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
    }
}
