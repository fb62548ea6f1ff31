// Stand-in for the ad SDK's express ad (banner, interstitial, feed): a sized view that reports show, click, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

final class StandInExpressAd implements TTNativeExpressAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StandInAdView view;
    private final float widthDp;
    private final float heightDp;
    private ExpressAdInteractionListener listener;

    StandInExpressAd(Context context, String kind, float widthDp, float heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        float density = context.getResources().getDisplayMetrics().density;
        view = new StandInAdView(context, kind);
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (widthDp * density + 0.5f),
                (int) (heightDp * density + 0.5f)));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(() -> {
                    ExpressAdInteractionListener l = listener;
                    if (l != null) {
                        l.onAdShow(view, 1);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.getBody().setOnClickListener(v -> handler.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (l != null) {
                l.onAdClicked(view, 1);
            }
        }));
        view.getClose().setOnClickListener(v -> {
            removeFromParent();
            handler.post(() -> {
                ExpressAdInteractionListener l = listener;
                if (l instanceof AdInteractionListener) {
                    ((AdInteractionListener) l).onAdDismiss();
                }
            });
        });
    }

    /**
     * Rendering always succeeds here and onRenderFail is never called, while the real SDK calls it
     * when rendering fails.
     */
    @Override
    public void render() {
        handler.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (l != null) {
                l.onRenderSuccess(view, widthDp, heightDp);
            }
        });
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        removeFromParent();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void destroy() {
        removeFromParent();
        listener = null;
    }

    private void removeFromParent() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
