/*
 * Exercises the sign-in button that game message 115 shows and 116 hides. button() takes it as the
 * first child of the first child of wjUtils' absolute layout, and image() idles the looper and
 * reports which drawable the button shows. HuaweiIdSignIn.setFailureCodeForTest makes sign-in or
 * sign-out fail with that code, which shows up in the WJUtils log. The @After reset to 0 keeps a
 * failure code from leaking into the next test.
 */
package com.fenvabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import wj.utils.java.huawei.R;

public class SignInTest extends GameTest {

    @After
    public void works() {
        HuaweiIdSignIn.setFailureCodeForTest(0);
    }

    private static ImageButton button() {
        ViewGroup box = (ViewGroup) wjUtils().getAbsLayout().getChildAt(0);
        // Gives null while the layout has no child yet, so a caller can check for absence instead
        // of hitting a NullPointerException.
        return box == null ? null : (ImageButton) box.getChildAt(0);
    }

    private static int image() {
        idle();
        // getCreatedFromResId identifies the image by its resource id, which is what the
        // assertions compare with R.drawable.login and R.drawable.logout.
        return shadowOf(button().getDrawable()).getCreatedFromResId();
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("WJUtils").stream().anyMatch(l -> l.msg.equals(msg));
    }

    /** 115 shows the button top right; taps sign in, then sign out with an alert; a failed sign-out stays signed in. */
    @Test
    public void signInAndOut() {
        startGame();
        assertTrue(logged("check update failed"));
        send(115, "");
        ImageButton b = button();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((View) b.getParent()).getLayoutParams();
        assertNotEquals(0, lp.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertNotEquals(0, lp.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(R.drawable.login, image());
        b.performClick();
        assertEquals(R.drawable.logout, image());
        HuaweiIdSignIn.setFailureCodeForTest(2005);
        b.performClick();
        assertEquals(R.drawable.logout, image());
        assertTrue(logged("login out failed. 2005"));
        // A failed sign-out shows no alert; only the later successful sign-out produces the dialog
        // checked below.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        HuaweiIdSignIn.setFailureCodeForTest(0);
        b.performClick();
        assertEquals(R.drawable.login, image());
        assertEquals("华为帐号退出登录成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** A tap while hidden does nothing; 115 shows the same button again; a failed sign-in stays logged out. */
    @Test
    public void hiddenAndFailed() {
        startGame();
        send(115, "");
        ImageButton b = button();
        send(116, "");
        assertFalse(b.isShown());
        b.performClick();
        assertEquals(R.drawable.login, image());
        send(115, "");
        assertSame(b, button());
        assertTrue(b.isShown());
        // Showing the button a second time must reuse the same container rather than add another
        // child to the layout.
        assertEquals(1, wjUtils().getAbsLayout().getChildCount());
        HuaweiIdSignIn.setFailureCodeForTest(2005);
        b.performClick();
        assertEquals(R.drawable.login, image());
        assertTrue(logged("login in failed. 2005"));
    }
}
