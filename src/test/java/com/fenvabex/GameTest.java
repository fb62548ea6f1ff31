/*
 * Base class for the app tests under Robolectric. It routes the app's requests to LocalServer,
 * seeds a cached ad control before each test, starts AppActivity and runs the main looper by hand.
 * send and query go through the same entry the game uses, and callbacks reads back what the game
 * was told from the Unity log tag. find walks the decor view for visible tagged views, and
 * answerScreen runs a screen started for a result and returns that result.
 */
package com.fenvabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.libhuawei.WJUtilsHW;
import com.fenvabex.start.LocalServer;
import com.fenvabex.utils.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import wj.utils.LBLibraryAndroidUnity;
import wj.utils.WJUtils;

/** Runs the app under Robolectric and plays the game's side: messages, queries and callbacks. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /** All ad switches on, immediate reward off, detail times as the code's defaults but no cooldowns. */
    protected static final String AD_CONTROL = "{\"act\":1,\"data\":{\"adSwitch\":{\"banSwitch\":true,"
            + "\"getFreeSwitch\":true,\"interSwitch\":true,\"splashSwitch\":%s},\"awardSwitch\":{\"awardSwitch\":false},"
            + "\"channelManageInfo\":\"{\\\"bannerRefreshInterval\\\":20,\\\"bannerShowInterval\\\":%d,"
            + "\\\"interShowInterval\\\":%d,\\\"promoteAdShowTime\\\":4,\\\"splashCountdown\\\":5,"
            + "\\\"interPriority\\\":\\\"SDK_VIDEO|NATIVE\\\"}\"}}";

    /**
     * Controller of the most recently started activity; tests use it to pause, resume or destroy.
     */
    protected ActivityController<? extends AppActivity> game;

    @BeforeClass
    public static void route() throws Exception {
        // Before the app starts: its first requests go to the local servers.
        LocalServer.install();
    }

    @Before
    public void resetAdControl() throws Exception {
        LocalServer.install();
        // Splash on, no banner or interstitial cooldown; tests that need other values call
        // adControl again.
        adControl(String.format(AD_CONTROL, "true", 0, 0));
    }

    /** Sets the ad control as a cached answer and re-reads it, as the next app start would. */
    protected static void adControl(String json) {
        SPUtils.getInstance().put("ad_control_params", json);
        // init re-reads the cache, and idle runs whatever it posted to the main looper.
        AdManager.init();
        idle();
    }

    protected AppActivity startGame() {
        game = Robolectric.buildActivity(AppActivity.class).setup();
        // setup runs create through resume, and idle then flushes what those steps posted.
        idle();
        return game.get();
    }

    protected static WJUtilsHW wjUtils() {
        return (WJUtilsHW) WJUtils.getInstance();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void pass(long millis) {
        // Advances the looper clock as well, so delayed work such as refreshes and cooldowns comes
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for work that other threads finish. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s; on timeout it returns quietly, so callers must
        // assert the condition themselves.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    protected static void send(int what, String param) {
        LBLibraryAndroidUnity.sendMessage(what, param);
        idle();
    }

    protected static String query(int what) {
        return LBLibraryAndroidUnity.sendMessageRetString(what, "");
    }

    /** What the game was sent, as "id|name|value", oldest first. */
    protected static List<String> callbacks() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Keeps the text after the first ": " in each message, so a message ending in ":
            // 0|2|119" gives 0|2|119.
            sent.add(item.msg.substring(item.msg.indexOf(": ") + 2));
        }
        return sent;
    }

    /** The top-most view with this tag in the activity, or null. */
    protected static View find(Activity activity, String tag) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), tag, found);
        // Parents are collected before their children and siblings in child order, so the last
        // match is the top-most one.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void collect(View view, String tag, List<View> found) {
        // isShown skips views that are hidden themselves or sit under a hidden parent.
        if (tag.equals(view.getTag()) && view.isShown()) found.add(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), tag, found);
        }
    }

    /** Plays the screen that the activity started for a result (a stand-in's) and hands its result back. */
    protected static void answerScreen(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The screen class comes from the intent's component, so this needs an explicit intent.
        Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        // Hands the screen's result code and data back to the activity as if the screen had
        // finished.
        shadow.receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }
}
