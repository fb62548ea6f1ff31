/*
 * Shows one house promo as a black full-screen overlay placed last in the activity's content view.
 * The image is fitted in the centre, with a close label in the top right. loadAd must run before
 * show because it decodes the image that show puts on screen. A tap reaches the listener first,
 * then opens the store, then closes the overlay if setClickClose(true) was set, while the close
 * label always closes. show and close change views, so they belong on the main thread.
 */
package com.fenvabex.libpromo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvabex.utils.LogUtils;

/**
 * House cross-promotion interstitial: the promo image full screen over the activity's content.
 * A tap opens the promoted app's store page.
 */
public class PromoteInterstitialAd {

    private Activity mActivity;
    private IPromoteAdListener mListener = new IPromoteAdListener.PromoteAdDefaultListener();
    /**
     * False by default, so a tap on the image opens the store and leaves the overlay up.
     */
    private boolean mClickClose;
    /**
     * The decoded promo image; null when not loaded or used up by a show.
     */
    private Bitmap mImage;
    /**
     * The overlay now on screen, or null. close uses it to remove the view and to fire onClose
     * only once per show.
     */
    private View mOverlay;

    public PromoteInterstitialAd(Activity activity) {
        mActivity = activity;
    }

    public void loadAd() {
        // Decodes synchronously on the calling thread at the resource's full size, and a failed
        // decode leaves the ad not loaded.
        mImage = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.promo_ad);
        if (mImage == null) LogUtils.E("promo image can't be decoded.");
    }

    public boolean isLoaded() {
        return mImage != null;
    }

    public void setClickClose(boolean clickClose) {
        mClickClose = clickClose;
    }

    public void setPromoteAdListener(IPromoteAdListener listener) {
        mListener = listener != null ? listener : new IPromoteAdListener.PromoteAdDefaultListener();
    }

    public void show() {
        if (mImage == null) {
            LogUtils.D("promo ad is not loaded.");
            return;
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);

        FrameLayout overlay = new FrameLayout(mActivity);
        overlay.setBackgroundColor(Color.BLACK);
        // Keeps touches off the views below.
        overlay.setClickable(true);

        ImageView image = new ImageView(mActivity);
        image.setTag("promo_image");
        // FIT_CENTER keeps the image's aspect ratio, so black bars of the overlay show where the
        // screen's shape differs.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(mImage);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick();
                openStore();
                if (mClickClose) close();
            }
        });
        overlay.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView closeView = new TextView(mActivity);
        closeView.setTag("promo_close");
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(0xFF424242);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // At density 2.0 the padding is 16 px, which gives the close label 32 px at the sides, 16
        // px top and bottom, and a 16 px margin from the corner.
        int padding = Math.round(8 * mActivity.getResources().getDisplayMetrics().density);
        closeView.setPadding(padding * 2, padding, padding * 2, padding);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        closeLp.topMargin = padding;
        closeLp.rightMargin = padding;
        overlay.addView(closeView, closeLp);

        // Added as the last child, so it draws above the game and any earlier children of the
        // content.
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mOverlay = overlay;
        // A show uses the ad up; loadAd makes it ready again.
        mImage = null;
        // The ImageView still holds the bitmap, so the image stays on screen after the field is
        // cleared. onShown comes only after the view is attached.
        mListener.onShown();
    }

    private void openStore() {
        String packageName = mActivity.getString(R.string.promo_package);
        // A market: URI for the package named in the string resource; when no app can handle it,
        // the tap is only logged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.E("no store to open " + packageName + ": " + e.getMessage());
        }
    }

    private void close() {
        // A second close, or one before any show, does nothing, so onClose fires only once.
        if (mOverlay == null) return;
        ViewParent parent = mOverlay.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(mOverlay);
        mOverlay = null;
        mListener.onClose();
    }
}
