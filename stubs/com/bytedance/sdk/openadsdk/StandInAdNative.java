// Stand-in for the ad SDK's ad loader: answers every load on the main thread with one ad object.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

final class StandInAdNative implements TTAdNative {
    private static final float DEFAULT_WIDTH_DP = 320;
    private static final float DEFAULT_HEIGHT_DP = 50;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    StandInAdNative(Context context) {
        this.context = context;
    }

    /**
     * timeoutMs is ignored and onTimeout is never called, unlike the SDK, which calls onTimeout
     * when a splash load takes longer than that limit.
     */
    @Override
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeoutMs) {
        final int error = errorCode(adSlot);
        handler.post(() -> {
            if (error != 0) {
                listener.onError(error, errorMessage(error));
            } else {
                listener.onSplashAdLoad(new StandInSplashAd(context));
            }
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, StandInAdView.BANNER);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, StandInAdView.INTERSTITIAL);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, StandInAdView.FEED);
    }

    /**
     * onFullScreenVideoCached is never called here, while the SDK calls it after the video has
     * been cached.
     */
    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        final int error = errorCode(adSlot);
        handler.post(() -> {
            if (error != 0) {
                listener.onError(error, errorMessage(error));
            } else {
                listener.onFullScreenVideoAdLoad(new StandInFullScreenVideoAd());
            }
        });
    }

    /**
     * Likewise onRewardVideoCached is never called.
     */
    @Override
    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        final int error = errorCode(adSlot);
        handler.post(() -> {
            if (error != 0) {
                listener.onError(error, errorMessage(error));
            } else {
                listener.onRewardVideoAdLoad(new StandInRewardVideoAd());
            }
        });
    }

    private void loadExpress(final AdSlot adSlot, final NativeExpressAdListener listener, final String kind) {
        final int error = errorCode(adSlot);
        handler.post(() -> {
            if (error != 0) {
                listener.onError(error, errorMessage(error));
                return;
            }
            float width = adSlot.getExpressViewAcceptedWidth();
            float height = adSlot.getExpressViewAcceptedHeight();
            if (width <= 0 || height <= 0) {
                width = DEFAULT_WIDTH_DP;
                height = DEFAULT_HEIGHT_DP;
            }
            List<TTNativeExpressAd> ads =
                    Collections.singletonList(new StandInExpressAd(context, kind, width, height));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /** 0 when the load can go ahead. */
    private static int errorCode(AdSlot adSlot) {
        if (!TTAdSdk.isInitSuccess()) {
            return 4000;
        }
        if (adSlot == null || adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
            return 40006;
        }
        return 0;
    }

    private static String errorMessage(int code) {
        return code == 4000 ? "sdk not init" : "code id is empty";
    }
}
