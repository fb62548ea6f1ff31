/*
 * Variant of the full-screen unit that loads INTER_AS_VIDEO_ID and turns a completed video into a
 * reward.
 */
package com.fenvabex.changsjads;

import android.app.Activity;

/**
 * Full-screen video played as the rewarded ad: watching it to the end is onRewarded.
 */
public class ChuanSJInteractionAsVideo extends ChuanSJInteraction {

    public ChuanSJInteractionAsVideo(Activity activity) {
        super(activity);
    }

    @Override
    protected String codeId() {
        return ChanSJID.INTER_AS_VIDEO_ID;
    }

    @Override
    protected void onVideoEnd(OnEventLisenter lisenter) {
        // Only a video played to its end gives a reward; a skip only logs and never reaches this
        // hook.
        if (lisenter != null) lisenter.onRewarded();
    }
}
