/*
 * Checks the splash activity's hand-over to the game. With ads allowed, it shows an ad and a
 * five-second countdown button, then finishes and starts AppActivity exactly once. With the splash
 * switch off, the splash id set to "****" or empty, or ads removed through IAPState, it starts the
 * game at once without an ad. opensGameOnce takes the one started intent, then lets six more
 * seconds pass to show that no timer starts the game a second time.
 */
package com.fenvabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenvabex.changsjads.ChanSJID;
import com.fenvabex.changsjads.ChangSJAdsSplash;
import com.fenvabex.changsjads.IAPState;
import com.fenvabex.changsjads.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends GameTest {

    private static ChangSJAdsSplash splash() {
        return Robolectric.buildActivity(ChangSJAdsSplash.class).setup().get();
    }

    private static void opensGameOnce(ChangSJAdsSplash s) {
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals("com.fenvabex.AppActivity", next.getComponent().getClassName());
        pass(6000);
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    /** The ad shows with a 5 s countdown, then the game opens once; its back key and end work. */
    @Test
    public void splashAdThenGame() {
        ChangSJAdsSplash s = splash();
        assertNotNull(find(s, "tt_ad_body"));
        View bt = s.findViewById(R.id.bt_time);
        assertTrue(bt.isShown());
        assertEquals("5s | " + s.getString(R.string.jump_str), ((android.widget.Button) bt).getText().toString());
        pass(4000);
        assertNull(shadowOf(s).getNextStartedActivity());
        // 4 s plus 1.1 s crosses the 5 s countdown, so the hand-over must happen in this step and
        // not before it.
        pass(1100);
        assertTrue(s.isFinishing());
        opensGameOnce(s);
        AppActivity app = startGame();
        assertSame(app, wjUtils().getActivity());
        app.onBackPressed();
        assertTrue(app.isFinishing());
        game.pause().stop().destroy();
    }

    /** Splash switch off, no splash id, ads removed: no ad, the game opens at once. */
    @Test
    public void noAdOpensAtOnce() {
        adControl(String.format(AD_CONTROL, "false", 0, 0));
        atOnce();
        adControl(String.format(AD_CONTROL, "true", 0, 0));
        String id = ChanSJID.SPLASH_ID;
        // SPLASH_ID is a shared static, so finally restores it; later tests see the original id
        // even if an assertion fails.
        try {
            ChanSJID.SPLASH_ID = "****";
            atOnce();
            ChanSJID.SPLASH_ID = "";
            atOnce();
        } finally {
            ChanSJID.SPLASH_ID = id;
        }
        IAPState.removeAds();
        atOnce();
    }

    private static void atOnce() {
        ChangSJAdsSplash s = splash();
        assertNull(find(s, "tt_ad_body"));
        opensGameOnce(s);
    }

    /** The skip button and the ad's own skip each open the game once. */
    @Test
    public void skipOpensGameOnce() {
        for (String tap : new String[] {"bt", "tt_ad_close"}) {
            ChangSJAdsSplash s = splash();
            pass(1000);
            View v = tap.equals("bt") ? s.findViewById(R.id.bt_time) : find(s, tap);
            v.performClick();
            idle();
            // The second tap shows that tapping again after the hand-over does not start the game
            // a second time.
            v.performClick();
            idle();
            opensGameOnce(s);
        }
    }
}
