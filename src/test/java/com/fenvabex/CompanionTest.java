/*
 * Tests the link to the companion test service made at game start: whether it binds, whether the
 * id list dialog shows, and that destroying the activity disconnects. companion sets the service's
 * flags and registers its binder for the component so a bind can succeed. Without that call the
 * bind fails and the app logs it.
 */
package com.fenvabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;

import com.fenvabex.gametest.GameTestService;
import com.fenvabex.libgametest.FenvabexGameTestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class CompanionTest extends GameTest {

    private static void companion(boolean ids) {
        // The first flag turns the id dialog on; the other flags stay off.
        GameTestService.setFlags(ids, false, false, "");
        // Maps the companion's component to a real binder, so bindService reaches GameTestService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.fenvabex.gametest", "com.fenvabex.gametest.GameTestService"),
                new GameTestService().onBind(null));
    }

    private static boolean logged(String text) {
        // Scans everything logged under the WJUtils tag for a substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WJUtils")) if (item.msg.contains(text)) return true;
        return false;
    }

    /** Connected with the dialog enabled: "id 列表" lists the manifest's ids; destroying disconnects. */
    @Test
    public void companionShowsIdDialog() {
        companion(true);
        startGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("id 列表", shadowOf(dialog).getTitle().toString());
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) items.add(item.toString());
        // Items come in a fixed order: app, splash, banner, inter, video, native inter, feed, each
        // with the id from the manifest.
        assertEquals(Arrays.asList("app id ：5012345", "splash id : 887000001", "banner id : 945000002",
                "inter id : 945000003", "video id : 945000004", "native inter id : 945000005",
                "feed id : 945000006"), items);
        assertTrue(FenvabexGameTestServer.isConnected());
        // A second start shows a fresh dialog yet still leaves only one bound connection.
        startGame();
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        // Taking the activity through to destroy must unbind the service.
        game.pause().stop().destroy();
        assertFalse(FenvabexGameTestServer.isConnected());
    }

    /** No companion: "connect failed." and no dialog; companion with the dialog off: flags logged, no dialog. */
    @Test
    public void noDialogWhenUnreachableOrDisabled() {
        startGame();
        assertTrue(logged("connect failed."));
        assertFalse(FenvabexGameTestServer.isConnected());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The activity is destroyed before the companion is registered, so the next start binds
        // anew.
        game.pause().stop().destroy();
        companion(false);
        startGame();
        assertTrue(FenvabexGameTestServer.isConnected());
        assertTrue(logged("enable AdIdsDialog: false"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        game.pause().stop().destroy();
    }
}
