/*
 * Checks how the game's string queries are answered once the game has started. Query 105 gives a
 * non-empty id that is the same when asked again, 136 gives "Y", and an unknown number such as 999
 * gives an empty string rather than null. A query the activity answers in
 * onBeforeHandleRetStringMessage comes back exactly as the activity returned it. The channel flags
 * are read from JNICNChannelHandler's singleton after startGame.
 */
package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Message;

import com.fenvabex.jni.JNICNChannelHandler;

import org.junit.Test;

public class QueriesTest extends GameTest {

    @Test
    public void gameQueriesGoThroughTheActivityToTheHuaweiLayerThenTheBase() {
        startGame();
        String id = query(105);
        assertFalse(id.isEmpty());
        assertEquals(id, query(105));
        assertEquals("Y", query(136));
        assertEquals("", query(999));
    }

    @Test
    public void aQueryTheActivityAnswersIsNotPassedOn() {
        game = org.robolectric.Robolectric.buildActivity(AnsweringActivity.class).setup();
        idle();
        assertEquals("from activity", query(136));
    }

    @Test
    public void channelFlagsComeFromTheRegisteredHandler() {
        startGame();
        JNICNChannelHandler flags = JNICNChannelHandler.getInstance();
        assertEquals("N", flags.enableMoreGameButton());
        assertEquals("Y", flags.enableCDKEYButton());
        assertEquals("Y", flags.enableCandyReadButton());
        assertEquals("Y", flags.enableItemGetfree());
        assertEquals("Y", flags.enableSceneGetfree());
        assertEquals("Y", flags.supportIAP());
        assertEquals("N", flags.enableContactUsButton());
    }

    /** A game activity that answers a query itself. */
    public static class AnsweringActivity extends AppActivity {
        @Override
        public String onBeforeHandleRetStringMessage(int wParam, String lParam) {
            // Returning null for every other number lets those queries go on to the usual
            // handling.
            return wParam == 136 ? "from activity" : null;
        }
    }
}
