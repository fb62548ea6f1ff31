/*
 * Tests the feed ad, driven straight through the executor that the WJUtils instance holds. It
 * checks placement from the params string, the callbacks on show, click and close, and that
 * nothing happens when the feed id is unconfigured.
 */
package com.fenvabex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvabex.changsjads.ChanSJID;
import com.fenvabex.changsjads.ChuanSJADSExecutor;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class FeedTest extends GameTest {

    private static ChuanSJADSExecutor executor() {
        // Reached by field name, so renaming mSjadsExecutorAd breaks these tests.
        return ReflectionHelpers.getField(wjUtils(), "mSjadsExecutorAd");
    }

    /** Shown where the params say in the root view; show, click and close reach the game; dismiss takes it off. */
    @Test
    public void showDismiss() {
        Activity a = startGame();
        ChuanSJADSExecutor ex = executor();
        // Params read left,top,width,height and become the container's margins and size.
        ex.setFeedParams("10,20,300,200");
        ex.showFeedAds();
        idle();
        assertTrue(ex.isShowToFeedAds());
        View ad = (View) find(a, "tt_ad_body").getParent();
        // The container is added to android.R.id.content, the activity's root content view.
        assertSame(a.findViewById(android.R.id.content), ad.getParent());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(asList(10, 20, 300, 200), asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
        find(a, "tt_ad_body").performClick();
        idle();
        ex.dismissFeedAds();
        assertFalse(ex.isShowToFeedAds());
        assertNull(find(a, "tt_ad_body"));
        ex.showFeedAds();
        idle();
        find(a, "tt_ad_close").performClick();
        idle();
        assertFalse(ex.isShowToFeedAds());
        // 141 at each show, 122 with name 6 on the click and 142 on the close; dismissFeedAds
        // sends nothing.
        assertEquals(asList("0||141", "0|6|122", "0||141", "0||142"), callbacks());
    }

    /** With TT_FEED_ADS "****" nothing is built and the calls do nothing. */
    @Test
    public void unconfigured() {
        String id = ChanSJID.FEED_ADS;
        // A static field, restored in finally so later tests see the configured id.
        ChanSJID.FEED_ADS = "****";
        try {
            Activity a = startGame();
            ChuanSJADSExecutor ex = executor();
            ex.setFeedParams("10,20,300,200");
            ex.showFeedAds();
            idle();
            assertFalse(ex.isShowToFeedAds());
            assertNull(find(a, "tt_ad_body"));
            // Not even an ad object is created.
            assertNull(ReflectionHelpers.getField(ex, "mFeedAds"));
        } finally {
            ChanSJID.FEED_ADS = id;
        }
    }
}
