/*
 * Tests buying through WJUtils.MSG_IAP_PURCHASE: a paid buy with its dialog, callback and lasting
 * ad removal; an unpaid buy; an unknown product; a product renamed by the server list; and
 * restoring an unconsumed purchase with message 137. IapClient's paid flag decides how the
 * purchase screen ends and is reset after every test.
 */
package com.fenvabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvabex.changsjads.IAPState;
import com.fenvabex.start.LocalServer;
import com.huawei.hms.support.api.iap.json.BuyScreenActivity;
import com.huawei.hms.support.api.iap.json.IapClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import wj.utils.WJUtils;

public class PurchaseTest extends GameTest {
    private static final String PID = "com.fenvabex.kidsabc.removeads";

    @After
    public void unpaid() {
        // A static flag, so it must not leak into the next test.
        IapClient.setPaidForTest(false);
    }

    private static void buy(String pid) {
        send(WJUtils.MSG_IAP_PURCHASE, pid);
    }

    private static String alertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** A paid buy tells the game, removes the ads for good and is consumed. */
    @Test
    public void paidBuyRemovesAds() throws Exception {
        IapClient.setPaidForTest(true);
        startGame();
        buy(PID);
        answerScreen(game.get());
        // The latest dialog's title shows the outcome.
        assertEquals("购买成功", alertTitle());
        assertTrue(callbacks().contains("0|" + PID + "|100"));
        // The buy was already consumed, so restoring finds nothing and the single success callback
        // stays alone.
        send(137, "");
        assertEquals(1, callbacks().size());
        // A fresh activity still shows no banner, so the removal outlives the activity.
        startGame();
        send(12, "0,0,1");
        assertEquals("N", query(57));
        assertTrue(IAPState.isRemoved());
    }

    /** Unpaid fails and keeps the ads; an unknown pid starts nothing. */
    @Test
    public void unpaidAndUnknown() throws Exception {
        Activity a = startGame();
        // This param does start a purchase screen, unlike the unknown nope below.
        buy("com.fenvabex.kidsabc.coins,x");
        answerScreen(a);
        assertEquals("购买失败", alertTitle());
        send(12, "0,0,1");
        assertEquals("Y", query(57));
        buy("nope");
        // An unknown pid starts no screen, logs an error and sends no callback.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertTrue(ShadowLog.getLogsForTag("WJUtils").stream()
                .anyMatch(l -> l.msg.equals("Error: get IAP info failed.nope")));
        assertTrue(callbacks().isEmpty());
    }

    /** A renamed product is bought under its new name; 1003 with returnCode 0 buys it again. */
    @Test
    public void renamedAndAgainAfterLogin() throws Exception {
        // The server list renames the product; the test waits for the update log written after the
        // background fetch.
        LocalServer.iapList = "<iaps><iap productId=\"" + PID + "\" name=\"No ads\" price=\"1.00\"/></iaps>";
        Activity a = startGame();
        await(() -> ShadowLog.getLogsForTag("WJUtils").stream().anyMatch(l -> l.msg.startsWith("iap info updated")));
        buy(PID);
        IntentForResult first = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("No ads", first.intent.getStringExtra("productName"));
        ((AppActivity) a).onActivityResult(1003, 0, new Intent().putExtra("returnCode", 0));
        idle();
        IntentForResult again = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(4001, again.requestCode);
        assertEquals(first.intent.getStringExtra("productId"), again.intent.getStringExtra("productId"));
    }

    /** 137 restores an owned unconsumed purchase once and consumes it. */
    @Test
    public void restore() throws Exception {
        IapClient.setPaidForTest(true);
        Activity a = startGame();
        buy(PID);
        // Runs the purchase screen but never delivers its result, leaving an owned, unconsumed
        // purchase with the ads still on.
        Robolectric.buildActivity(BuyScreenActivity.class, shadowOf(a).getNextStartedActivityForResult().intent).setup();
        assertFalse(IAPState.isRemoved());
        send(137, "");
        // The second 137 finds nothing, because the first one consumed the purchase.
        send(137, "");
        assertEquals(1, callbacks().size());
        assertEquals("0|" + PID + "|100", callbacks().get(0));
        assertTrue(IAPState.isRemoved());
    }
}
