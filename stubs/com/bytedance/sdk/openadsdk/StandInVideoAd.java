// Stand-in for the ad SDK's video ads: a full-screen purple view whose "video" plays 3000 ms.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

abstract class StandInVideoAd {
    /**
     * Every video here lasts a fixed 3000 ms, whereas in the SDK the length comes from the ad's
     * own video.
     */
    private static final long VIDEO_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shown;
    private boolean complete;
    private StandInAdView view;

    private final Runnable finishVideo = () -> {
        complete = true;
        onVideoComplete();
    };

    /** Shows the ad once; later calls do nothing. */
    final void show(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        view = new StandInAdView(activity, StandInAdView.VIDEO);
        view.getBody().setOnClickListener(v -> handler.post(this::onBarClick));
        view.getClose().setOnClickListener(v -> close());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(this::onShow);
        handler.postDelayed(finishVideo, VIDEO_MS);
    }

    private void close() {
        handler.removeCallbacks(finishVideo);
        if (!complete) {
            handler.post(this::onSkipped);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        handler.post(this::onClose);
    }

    abstract void onShow();

    abstract void onBarClick();

    abstract void onVideoComplete();

    abstract void onSkipped();

    abstract void onClose();
}
