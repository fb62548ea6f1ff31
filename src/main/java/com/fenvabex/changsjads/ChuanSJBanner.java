/*
 * Banner unit built on ChuanSJExpressAd. show marks the banner as shown, then either attaches a
 * rendered ad or starts a load, and starts a refresh loop on the main thread. Each ad the base
 * class renders replaces mAd through onRendered and is attached while mShow holds. hide and
 * onDestroy stop the loop; a close clears the ad and also stops it. The view is placed at 320x50
 * dp, centred horizontally, at the top or bottom of the root.
 */
package com.fenvabex.changsjads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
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
 * Express banner in a root view, at its top or bottom. While shown it reloads every refresh time
 * and swaps the new ad in.
 */
public class ChuanSJBanner extends ChuanSJExpressAd {

    private static final float WIDTH_DP = 320;
    private static final float HEIGHT_DP = 50;

    private ViewGroup mRoot;
    /**
     * The rendered ad, the one show() puts on screen.
     */
    private TTNativeExpressAd mAd;
    /**
     * Refresh period in ms; 0 or less turns refresh off (see scheduleRefresh).
     */
    private long mRefreshTime = 20000;
    private boolean mAlignTop;
    /**
     * True from show() until hide(), a close or onDestroy.
     */
    private boolean mShow;
    /**
     * Bound to the main looper, so refresh ticks and the loads they start run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Loads a new banner and schedules the next tick. The ad on screen stays until the new one
     * renders and onRendered swaps it in.
     */
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.D("banner refresh.");
            load();
            scheduleRefresh();
        }
    };

    public ChuanSJBanner(Activity activity, ViewGroup root) {
        // true means single load, so a refresh tick that arrives during a running load is ignored.
        super(activity, "banner", true);
        mRoot = root;
    }

    public void setRefreshTime(long ms) {
        mRefreshTime = ms;
    }

    @Override
    protected String codeId() {
        return ChanSJID.BANNER_ID;
    }

    @Override
    protected AdSlot.Builder setSize(AdSlot.Builder builder) {
        // The express view asks for 320x50 dp, the same size attach places it with.
        return builder.setExpressViewAcceptedSize(WIDTH_DP, HEIGHT_DP)
                .setImageAcceptedSize(640, 100);
    }

    @Override
    protected void loadAd(TTAdNative adNative, AdSlot slot, TTAdNative.NativeExpressAdListener listener) {
        adNative.loadBannerExpressAd(slot, listener);
    }

    public void onDestroy() {
        // With mDestroyed set, load ignores further calls and render destroys any ad that arrives
        // late.
        mDestroyed = true;
        mShow = false;
        mHandler.removeCallbacks(mRefreshRunnable);
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
    }

    public void alignTop(boolean top) {
        mAlignTop = top;
        // Only an ad already on screen moves now; a hidden banner takes the new side at its next
        // show.
        if (isShow()) attach();
    }

    public void show() {
        if (mDestroyed) return;
        mShow = true;
        // With no ad yet, onRendered attaches the loaded ad later, because mShow is already true.
        if (mAd != null) attach();
        else load();
        // Starts the refresh loop in both branches. scheduleRefresh clears any pending tick first,
        // so calling show twice does not double the loop.
        scheduleRefresh();
    }

    public void hide() {
        mShow = false;
        mHandler.removeCallbacks(mRefreshRunnable);
        // The ad is kept after hide, so show can put it back without a new load.
        if (mAd != null) detach(mAd.getExpressAdView());
    }

    public boolean isShow() {
        // Shown means flagged as shown, attached to some parent and VISIBLE.
        if (!mShow || mAd == null) return false;
        View view = mAd.getExpressAdView();
        return view.getParent() != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Size of the ad view in px as "{w,h}".
     */
    public String getSize() {
        if (mAd == null) return "{0,0}";
        View view = mAd.getExpressAdView();
        int w = view.getWidth();
        int h = view.getHeight();
        // A width or height of 0 means the view has not been laid out yet.
        if (w <= 0 || h <= 0) {
            // Not laid out yet: the size it was placed with.
            w = ConvertUtils.dip2px(WIDTH_DP);
            h = ConvertUtils.dip2px(HEIGHT_DP);
        }
        return "{" + w + "," + h + "}";
    }

    /**
     * Swaps the new ad in, on screen if the banner is shown.
     */
    @Override
    protected void onRendered(TTNativeExpressAd ad) {
        TTNativeExpressAd old = mAd;
        mAd = ad;
        // The old ad is destroyed only after the swap, and never when the same ad renders again.
        if (old != null && old != ad) old.destroy();
        if (mShow) attach();
    }

    @Override
    protected void onDismissed(TTNativeExpressAd ad) {
        // A close of an older, already replaced ad is ignored. Closing the current one ends
        // showing and stops the refresh loop.
        if (ad == mAd) {
            mAd = null;
            mShow = false;
            mHandler.removeCallbacks(mRefreshRunnable);
        }
    }

    private void attach() {
        View view = mAd.getExpressAdView();
        // TOP or BOTTOM, combined with CENTER_HORIZONTAL.
        int gravity = (mAlignTop ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ConvertUtils.dip2px(WIDTH_DP),
                ConvertUtils.dip2px(HEIGHT_DP), gravity);
        ViewParent parent = view.getParent();
        // A view can have only one parent, so a view held by another parent leaves it before
        // addView. A view already in the root just gets the new params.
        if (parent != mRoot) {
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

    private void scheduleRefresh() {
        mHandler.removeCallbacks(mRefreshRunnable);
        // Reschedules only while the banner is shown, not destroyed and has a positive period.
        if (mShow && !mDestroyed && mRefreshTime > 0)
            mHandler.postDelayed(mRefreshRunnable, mRefreshTime);
    }
}
