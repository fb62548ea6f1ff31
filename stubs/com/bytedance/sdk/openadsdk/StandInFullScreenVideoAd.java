// Stand-in for the ad SDK's full-screen video ad object.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

final class StandInFullScreenVideoAd extends StandInVideoAd implements TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        show(activity);
    }

    @Override
    void onShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    void onBarClick() {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    @Override
    void onVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    void onSkipped() {
        if (listener != null) {
            listener.onSkippedVideo();
        }
    }

    @Override
    void onClose() {
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
