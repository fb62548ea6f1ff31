// Stand-in for the ad SDK's TTNativeExpressAd: a loaded banner, interstitial or feed ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * Only part of the SDK's interface; dislike callbacks, for one, are missing.
 */
public interface TTNativeExpressAd {
    void render();

    View getExpressAdView();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void showInteractionExpressAd(Activity activity);

    void destroy();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
