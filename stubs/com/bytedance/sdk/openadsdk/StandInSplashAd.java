// Stand-in for the ad SDK's splash ad: a green view that reports show, click, skip and time-over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

final class StandInSplashAd implements TTSplashAd {
    private static final long COUNTDOWN_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StandInAdView view;
    private AdInteractionListener listener;
    private boolean notAllowSdkCountdown;

    private final Runnable timeOver = () -> {
        AdInteractionListener l = listener;
        if (!notAllowSdkCountdown && l != null) {
            l.onAdTimeOver();
        }
    };

    StandInSplashAd(Context context) {
        view = new StandInAdView(context, StandInAdView.SPLASH);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(() -> {
                    AdInteractionListener l = listener;
                    if (l != null) {
                        l.onAdShow(view, 1);
                    }
                });
                handler.postDelayed(timeOver, COUNTDOWN_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(timeOver);
            }
        });
        view.getBody().setOnClickListener(v -> handler.post(() -> {
            AdInteractionListener l = listener;
            if (l != null) {
                l.onAdClicked(view, 1);
            }
        }));
        view.getClose().setOnClickListener(v -> {
            handler.removeCallbacks(timeOver);
            handler.post(() -> {
                AdInteractionListener l = listener;
                if (l != null) {
                    l.onAdSkip();
                }
            });
        });
    }

    @Override
    public View getSplashView() {
        return view;
    }

    @Override
    public void setNotAllowSdkCountdown() {
        notAllowSdkCountdown = true;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
