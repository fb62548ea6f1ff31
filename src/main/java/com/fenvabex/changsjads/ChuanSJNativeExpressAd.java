package com.fenvabex.changsjads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;

import java.util.List;

/**
 * Express feed ad placed in a root view where setParam says ("x,y,w,h" in px).
 */
public class ChuanSJNativeExpressAd {

    /**
     * Size used while no param is set.
     */
    private static final float DEFAULT_WIDTH_DP = 300;
    private static final float DEFAULT_HEIGHT_DP = 250;

    private Activity mActivity;
    private ViewGroup mRoot;
    private TTAdNative mAdNative;
    private OnEventLisenter mLisenter;
    /**
     * The rendered ad, on screen or ready for show().
     */
    private TTNativeExpressAd mAd;
    private boolean mHasParam;
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;
    private boolean mLoading;
    private boolean mDestroyed;

    public ChuanSJNativeExpressAd(Activity activity, ViewGroup root) {
        mActivity = activity;
        mRoot = root;
    }

    public void onCreate() {
        mAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }

    public void setLisenter(OnEventLisenter lisenter) {
        mLisenter = lisenter;
    }

    public void load() {
        if (mDestroyed) return;
        if (TextUtils.isEmpty(ChanSJID.FEED_ADS) || ChanSJID.FEED_ADS.equals("****")) {
            LogUtils.D("feed ads id is not configured.");
            return;
        }
        if (mLoading) return;
        mLoading = true;
        float widthDp = DEFAULT_WIDTH_DP;
        float heightDp = DEFAULT_HEIGHT_DP;
        if (mHasParam) {
            float density = mActivity.getResources().getDisplayMetrics().density;
            widthDp = mWidth / density;
            heightDp = mHeight / density;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(ChanSJID.FEED_ADS)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .setImageAcceptedSize(640, 320)
                .build();
        mAdNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mLoading = false;
                LogUtils.E("load feed ad error " + code + " > " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                mLoading = false;
                if (ads == null || ads.isEmpty()) {
                    LogUtils.E("feed ad loaded no ad.");
                    return;
                }
                render(ads.get(0));
            }
        });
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
            return;
        }
        attach();
    }

    public void dismiss() {
        if (mAd != null) detach(mAd.getExpressAdView());
    }

    /**
     * "x,y,w,h" in px: left and top margin in the root, then width and height.
     */
    public void setParam(String param) {
        String[] parts = param == null ? new String[0] : param.split(",");
        if (parts.length < 4) {
            LogUtils.E("feed ad param is wrong: " + param);
            return;
        }
        try {
            mX = Math.round(Float.parseFloat(parts[0].trim()));
            mY = Math.round(Float.parseFloat(parts[1].trim()));
            mWidth = Math.round(Float.parseFloat(parts[2].trim()));
            mHeight = Math.round(Float.parseFloat(parts[3].trim()));
            mHasParam = true;
        } catch (NumberFormatException e) {
            LogUtils.E("feed ad param is wrong: " + param);
            return;
        }
        if (isShow()) attach();
    }

    private void render(final TTNativeExpressAd ad) {
        if (mDestroyed) {
            ad.destroy();
            return;
        }
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.D("feed ad clicked.");
                if (mLisenter != null) mLisenter.onClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.D("feed ad shown.");
                if (mLisenter != null) mLisenter.onShow();
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                LogUtils.E("feed ad render fail " + code + " > " + message);
                ad.destroy();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (mDestroyed) {
                    ad.destroy();
                    return;
                }
                boolean wasShown = isShow();
                if (mAd != null && mAd != ad) mAd.destroy();
                mAd = ad;
                if (wasShown) attach();
            }

            @Override
            public void onAdDismiss() {
                LogUtils.D("feed ad closed.");
                if (ad == mAd) mAd = null;
                ad.destroy();
                if (mLisenter != null) mLisenter.onClose();
                load();
            }
        });
        ad.render();
    }

    private void attach() {
        View view = mAd.getExpressAdView();
        FrameLayout.LayoutParams lp;
        if (mHasParam) {
            lp = new FrameLayout.LayoutParams(mWidth, mHeight, Gravity.TOP | Gravity.LEFT);
            lp.leftMargin = mX;
            lp.topMargin = mY;
        } else {
            lp = new FrameLayout.LayoutParams(ConvertUtils.dip2px(DEFAULT_WIDTH_DP),
                    ConvertUtils.dip2px(DEFAULT_HEIGHT_DP), Gravity.CENTER);
        }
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
