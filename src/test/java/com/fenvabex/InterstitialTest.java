/*
 * Tests the interstitial: readiness query 118, show message 31, the cooldown after a close,
 * priority order with fallback to the promo, and which showChartboost levels show an ad. Each test
 * first zeroes ExposureCounter. shown counts the 119 callbacks, close clicks the promo's close
 * button when present and otherwise the ad's, and away backgrounds the activity for a span before
 * sending the resume level.
 */
package com.fenvabex;

import static com.fenvabex.jni.ChartboostLevel.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenvabex.changsjads.IAPState;
import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.ChartboostLevel;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import wj.utils.ExposureCounter;

public class InterstitialTest extends GameTest {

    @Before
    public void resetCounter() {
        // Static state lives on across tests in the same process, so it is zeroed here.
        ReflectionHelpers.setStaticField(ExposureCounter.class, "showCount", 0);
        ReflectionHelpers.setStaticField(ExposureCounter.class, "lastShowTime", 0L);
    }

    private static int shown() {
        // Each interstitial shown sends 0|2|119 once.
        return Collections.frequency(callbacks(), "0|2|119");
    }

    private static String top(Activity a) {
        return ((TextView) find(a, "tt_ad_body")).getText().toString();
    }

    private static void close(Activity a) {
        // When the promo is up its close button is used, otherwise the ad's own.
        View promo = find(a, "promo_close");
        (promo != null ? promo : find(a, "tt_ad_close")).performClick();
        idle();
    }

    private static void level(ChartboostLevel level) {
        wjUtils().showChartboost(level);
        idle();
    }

    private void away(long ms) {
        game.pause();
        pass(ms);
        game.resume();
        // The resume level is sent after the activity has resumed.
        level(LEVEL_RESUME);
    }

    /** 118 "1" once loaded; 31 shows the video; its close starts the cooldown: 118 "0", 31 shows nothing. */
    @Test
    public void showCloseCooldown() {
        // interShowInterval is 30 s, and no time passes after the close, so the later calls fall
        // in the cooldown.
        adControl(String.format(AD_CONTROL, "true", 15, 30));
        Activity a = startGame();
        assertEquals("1", query(118));
        send(31, "");
        assertEquals("AD video", top(a));
        close(a);
        assertEquals(asList("0|2|119", "0|2|120"), callbacks());
        assertEquals("0", query(118));
        send(31, "");
        assertNull(find(a, "tt_ad_body"));
    }

    /** The priority string orders the types, then the next is tried; the 4th call shows the promo. */
    @Test
    public void priorityAndPromo() {
        // NATIVE comes first: the first 31 shows the interstitial, then 135 gives the video next
        // in order.
        adControl(String.format(AD_CONTROL, "true", 0, 0).replace("SDK_VIDEO|NATIVE", "NATIVE|SDK_VIDEO"));
        Activity a = startGame();
        send(31, "");
        assertEquals("AD interstitial", top(a));
        send(135, "");
        assertEquals("AD video", top(a));
        // The fourth call overall brings the promo; clicking its image sends 122 then 120 and
        // opens a store page.
        send(31, "");
        send(31, "");
        find(a, "promo_image").performClick();
        idle();
        assertEquals(asList("0|2|119", "0|2|119", "0|2|119", "0|2|122", "0|2|120"), callbacks());
        assertEquals("market://details?id=com.fenvabex.kidsabc.more",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** Play button not on the first open; loading and picture always; resume after 90 s away; none with ads removed. */
    @Test
    public void chartboostLevels() {
        startGame();
        // On the very first game start this level shows nothing.
        level(LEVEL_CLICK_PLAY_BUTTON);
        assertEquals(0, shown());
        Activity a = startGame();
        // The same level, passed by ordinal on the second start, does show.
        AdUtils.showChartboost(LEVEL_CLICK_PLAY_BUTTON.ordinal());
        idle();
        close(a);
        for (ChartboostLevel l : asList(LEVEL_LOADING_IN_GAME, LEVEL_PICTURE, LEVEL_LOADING_OUT_GAME)) {
            level(l);
            close(a);
        }
        assertEquals(4, shown());
        AdUtils.showChartboost(9);
        // 1 s away is too short for the resume level; 91 s passes the 90 s mark and shows a fifth.
        away(1000);
        assertEquals(4, shown());
        away(91000);
        assertEquals(5, shown());
        close(a);
        IAPState.removeAds();
        level(LEVEL_PICTURE);
        assertEquals(5, shown());
    }

    /** A resume level at launch, never in the background (device up for minutes), shows nothing. */
    @Test
    public void resumeAtLaunch() {
        // The clock moves past 90 s before the app starts, so uptime alone does not trigger a
        // resume show.
        pass(91000);
        startGame();
        level(LEVEL_RESUME);
        assertEquals(0, shown());
    }
}
