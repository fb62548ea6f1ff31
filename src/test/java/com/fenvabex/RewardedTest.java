/*
 * Drives the rewarded-video path through game messages. Query 52 reports whether a video is ready
 * ("1" or "0"), and message 51 plays it; each step shows up as a string in callbacks(). adControl
 * swaps the ad-control answer between steps to flip awardSwitch and getFreeSwitch. With no active
 * network, 52 answers "0" and 51 shows a toast instead of a video.
 */
package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RewardedTest extends GameTest {
    /**
     * The other configurations are made from ON by replacing switch text, so those replace calls
     * change something only if AD_CONTROL contains that exact text.
     */
    private static final String ON = String.format(AD_CONTROL, "true", 0, 0);

    /** 52 reports the loaded video, 51 plays it: shown, click, rewarded, closed. */
    @Test
    public void videoPlaysAndRewards() {
        Activity a = startGame();
        assertEquals("1", query(52));
        send(51, "");
        find(a, "tt_ad_body").performClick();
        pass(3000);
        find(a, "tt_ad_close").performClick();
        idle();
        assertEquals(Arrays.asList("0|3|54", "0|3|122", "0|3|53", "0|3|55"), callbacks());
        assertNull(find(a, "tt_ad_body"));
    }

    /** Immediate reward without an ad; switched off and offline give toasts and no video. */
    @Test
    public void immediateSwitchedOffAndOffline() {
        Activity a = startGame();
        adControl(ON.replace("\"awardSwitch\":false", "\"awardSwitch\":true"));
        send(51, "");
        assertNull(find(a, "tt_ad_body"));
        assertEquals(Arrays.asList("0|3|54", "0|3|53", "0|3|55"), callbacks());

        adControl(ON.replace("\"getFreeSwitch\":true", "\"getFreeSwitch\":false"));
        assertEquals("0", query(52));
        send(51, "");
        assertEquals("暂无广告,请稍后再试.", ShadowToast.getTextOfLatestToast());

        adControl(ON);
        assertEquals("1", query(52));
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("0", query(52));
        send(51, "");
        assertEquals("网络错误，请连接网络后重试。", ShadowToast.getTextOfLatestToast());
        assertNull(find(a, "tt_ad_body"));
        // The three callbacks all come from the immediate reward at the start; neither the
        // switched-off attempt nor the offline attempt adds any.
        assertEquals(3, callbacks().size());
    }
}
