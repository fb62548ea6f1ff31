// Stand-in for the ad SDK's ad views: a solid-colour body saying "AD <kind>" and a close control.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StandInAdView extends FrameLayout {
    static final String SPLASH = "splash";
    static final String BANNER = "banner";
    static final String INTERSTITIAL = "interstitial";
    static final String VIDEO = "video";
    static final String FEED = "feed";

    private final TextView body;
    private final TextView close;

    StandInAdView(Context context, String kind) {
        super(context);
        body = new TextView(context);
        body.setTag("tt_ad_body");
        body.setBackgroundColor(colourOf(kind));
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setText("AD " + kind);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        close = new TextView(context);
        close.setTag("tt_ad_close");
        close.setText(SPLASH.equals(kind) ? "跳过" : "关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF424242);
        close.setPadding(12, 6, 12, 6);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    TextView getBody() {
        return body;
    }

    TextView getClose() {
        return close;
    }

    private static int colourOf(String kind) {
        switch (kind) {
            case SPLASH:
                return 0xFF2E7D32;
            case BANNER:
                return 0xFF1565C0;
            case INTERSTITIAL:
                return 0xFFEF6C00;
            case VIDEO:
                return 0xFF6A1B9A;
            default:
                return 0xFF00838F;
        }
    }
}
