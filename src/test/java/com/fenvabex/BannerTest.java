/*
 * Tests the banner through game messages: 12 shows and places it, 13 and 35 hide it, and 57, 36
 * and 102 report its state and size. Further cases cover a close, removed ads and the banner
 * switch. gravity finds the container around the ad body and reads only its vertical gravity bits.
 */
package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvabex.changsjads.IAPState;

import org.junit.Test;

public class BannerTest extends GameTest {

    private static int gravity(Activity a) {
        // tt_ad_body is the content; its parent holds the FrameLayout params that carry the
        // position.
        View ad = (View) find(a, "tt_ad_body").getParent();
        return ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
    }

    /** 12 shows and places it, 57/36/102 answer, 13 hides, 12 "" shows it unmoved, it refreshes, a click reaches the game, 35 hides. */
    @Test
    public void showQueryHide() {
        Activity a = startGame();
        // A third field of -1 puts the banner at the top and 1 at the bottom, as the gravity
        // checks below show.
        send(12, "0,0,-1");
        assertEquals("Y", query(57));
        assertEquals("Y", query(36));
        assertEquals("{320,50}", query(102));
        assertEquals(Gravity.TOP, gravity(a));
        send(12, "0,0,1");
        assertEquals(Gravity.BOTTOM, gravity(a));
        send(13, "");
        assertNull(find(a, "tt_ad_body"));
        assertEquals("N", query(57));
        // Once hidden, 102 reports {100,66} rather than the shown banner's {320,50}.
        assertEquals("{100,66}", query(102));
        // An empty param shows the banner again at the last position, which is the bottom from the
        // earlier 1.
        send(12, "");
        assertEquals(Gravity.BOTTOM, gravity(a));
        View first = find(a, "tt_ad_body");
        // AD_CONTROL sets bannerRefreshInterval to 20 s, so advancing 20000 ms swaps in a new
        // view.
        pass(20000);
        View next = find(a, "tt_ad_body");
        assertNotSame(first, next);
        next.performClick();
        idle();
        // Callbacks read id|name|value; a banner click sends 0|1|122.
        assertTrue(callbacks().contains("0|1|122"));
        send(35, "");
        assertEquals("N", query(57));
    }

    /** After a close, 12 within bannerShowInterval shows nothing. */
    @Test
    public void closeCooldown() {
        // bannerShowInterval is 15 s, and the second 12 comes with no time passed, inside the
        // cooldown.
        adControl(String.format(AD_CONTROL, "true", 15, 30));
        Activity a = startGame();
        send(12, "0,0,-1");
        find(a, "tt_ad_close").performClick();
        idle();
        send(12, "0,0,-1");
        assertNull(find(a, "tt_ad_body"));
        assertEquals("N", query(57));
    }

    /** With ads removed 12 and 13 are ignored, 57 and 102 answer "N" and "{0,0}". */
    @Test
    public void adsRemoved() {
        Activity a = startGame();
        send(12, "0,0,-1");
        // Ads are removed after the banner is up: the next 12 does not move it and 13 does not
        // hide it.
        IAPState.removeAds();
        send(12, "0,0,1");
        assertEquals(Gravity.TOP, gravity(a));
        send(13, "");
        assertNotNull(find(a, "tt_ad_body"));
        assertEquals("N", query(57));
        assertEquals("{0,0}", query(102));
    }

    /** With the banner switch off 12 shows nothing and 102 answers "{0,0}". */
    @Test
    public void switchedOff() {
        adControl(String.format(AD_CONTROL, "true", 0, 0).replace("\"banSwitch\":true", "\"banSwitch\":false"));
        Activity a = startGame();
        send(12, "0,0,-1");
        assertNull(find(a, "tt_ad_body"));
        assertEquals("N", query(57));
        assertEquals("{0,0}", query(102));
    }
}
