// Stand-in for the ad SDK's rewarded video ad object: a finished video grants the reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

final class StandInRewardVideoAd extends StandInVideoAd implements TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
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
            // Amount and name are fixed here; the real SDK reports those set for the ad.
            listener.onRewardVerify(true, 1, "reward");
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
