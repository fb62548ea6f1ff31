/*
 * Tests how the ad control fetched from LocalServer during init sets AdManager's switches and
 * intervals and the cached copy. It also checks that answers the code cannot use leave the earlier
 * values while init still finishes. initTells registers a finish listener, starts init, then polls
 * until both the listener has fired and the given condition holds.
 */
package com.fenvabex;

import static org.junit.Assert.*;

import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.start.LocalServer;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.SPUtils;

import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class AdManagerTest extends GameTest {

    /**
     * The cached raw ad control answer, or empty when none is stored.
     */
    private static String cache() {
        return SPUtils.getInstance().getString("ad_control_params", "");
    }

    private static boolean initTells(BooleanSupplier done) throws InterruptedException {
        // A one-element array lets the lambda set the flag; the listener is removed afterwards so
        // it cannot fire on later inits.
        boolean[] told = {false};
        AdManager.OnInitializeFinishListener l = m -> told[0] = true;
        AdManager.get().addOnInitializeFinishListener(l);
        AdManager.init();
        // await stops at its limit without failing, so the returned flag is what the caller
        // asserts.
        await(() -> told[0] && done.getAsBoolean());
        AdManager.get().removeOnInitializeFinishListener(l);
        return told[0];
    }

    /** The server's answer sets the switches and times (s to ms), is cached and reaches the game. */
    @Test
    public void serverAnswerTakesEffect() throws Exception {
        // Splash off, no banner cooldown, a 30 s interstitial interval, then the banner switch
        // flipped off.
        String body = String.format(AD_CONTROL, "false", 0, 30).replace("\"banSwitch\":true", "\"banSwitch\":false");
        LocalServer.adControl = body;
        assertTrue(initTells(() -> body.equals(cache())));
        assertEquals("channel=huawei&appId=com.fenvabex.kidsabc&uuid="
                + URLEncoder.encode(DeviceUtils.getDeviceIdentifiers(), "UTF-8")
                + "&version=" + AppInfoUtils.getVersionCode(), LocalServer.lastAdQuery);
        AdManager m = AdManager.get();
        assertFalse(m.isEnableBannerAd());
        assertFalse(m.isEnableSplashAd());
        // Seconds in the answer come back as milliseconds: 30 gives 30000 and
        // bannerRefreshInterval 20 gives 20000.
        assertEquals(30000, m.getInterShowInterval(0));
        assertEquals(20000, m.getBannerRefreshInterval(0));
        startGame();
        // With the banner switch off a show request leaves nothing, so 57 answers N and 102
        // reports a zero size.
        send(12, "0,0,-1");
        assertEquals("N", query(57));
        assertEquals("{0,0}", query(102));
    }

    /** act 0, a body that is not JSON and a refused connection keep the values and still finish init. */
    @Test
    public void badAnswersKeepValues() throws Exception {
        for (String body : new String[] {"{\"act\":0,\"msg\":\"off\"}", "<html>busy</html>", null}) {
            // A null body means the connection is refused, so there is no new cache to wait for.
            if (body == null) LocalServer.refuse();
            else LocalServer.adControl = body;
            assertTrue(body, initTells(() -> body == null || body.equals(cache())));
            AdManager m = AdManager.get();
            assertTrue(m.isEnableBannerAd() && m.isEnableSplashAd() && m.isEnableInterstitialAd());
            // These match what resetAdControl cached (interShowInterval 0, splashCountdown 5 s),
            // so the bad answer replaced nothing.
            assertEquals(0, m.getInterShowInterval(-1));
            assertEquals(5000, m.getSplashCountdown(-1));
        }
    }
}
