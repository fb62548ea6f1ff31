/*
 * Replays a script against the app under Robolectric. run() first applies the -- options, launches
 * the splash and gives it up to ten seconds to hand over, then performs each remaining word as a
 * step and settles for one second after each. current is the controller of the activity on top,
 * which follow() replaces when that activity starts another activity of this app. network holds
 * the connection to restore when the script goes online again. Step lines go to stdout prefixed
 * with >>>, mixed with the app's log.
 */
package com.fenvabex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.changsjads.ChangSJAdsSplash;
import com.fenvabex.gametest.GameTestService;
import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.JNICNChannelHandler;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import wj.utils.LBLibraryAndroidUnity;

/**
 * Plays Android and the game for the start. Options: --ad-control=FILE and --iap-list=FILE (the
 * servers' answers), --companion[=ids] (the game-test companion, with the ID dialog enabled).
 * Steps, in order: N or N=PARAM sends game message N; ?N or ?N=PARAM sends query N and prints the
 * answer; level=K fires Chartboost level K; flags prints the channel flags; tap=skip|signin|ad|close
 * taps the splash's skip button, the sign-in button, the ad on screen or its close control;
 * wait=S lets S seconds pass; offline and online switch the network.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    private ActivityController<? extends Activity> current;
    /**
     * Captured at the first offline or online step, before anything is cleared, so that online can
     * restore the original connection.
     */
    private NetworkInfo network;

    @BeforeClass
    public static void route() throws Exception {
        // Before the app starts, so that its first requests already reach the local servers.
        LocalServer.install();
        ShadowLog.stream = System.out;
    }

    @Test
    public void run() throws Exception {
        // An empty script yields one empty word, which both loops below ignore.
        String[] words = System.getProperty("start.script", "").trim().split("\\s+");
        for (String word : words) {
            if (word.startsWith("--ad-control=")) {
                // 13 is the length of "--ad-control=", so the rest of the word is the file path;
                // the 11 below is the length of "--iap-list=".
                LocalServer.adControl = read(word.substring(13));
                // The app already asked while it started; ask again now that the server answers, and
                // wait for both answers (callbacks come on this thread, so nothing finishes unseen).
                int[] finished = {0};
                AdManager.get().addOnInitializeFinishListener(manager -> finished[0]++);
                // If the first initialization has already finished, only the new init will call
                // back; otherwise both the pending one and the new one will, hence 2.
                int expected = AdManager.get().isInitFinish() ? 1 : 2;
                AdManager.init();
                // This waits at most 500 rounds of 10 ms, about five seconds, and idles the main
                // looper each round so that the callbacks posted there run.
                for (int i = 0; i < 500 && finished[0] < expected; i++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            } else if (word.startsWith("--iap-list=")) {
                LocalServer.iapList = read(word.substring(11));
            } else if (word.startsWith("--companion")) {
                // The first flag is true only for --companion=ids.
                GameTestService.setFlags(word.endsWith("=ids"), false, false, "");
                // From now on, the app's bindService to that component receives the binder of a
                // fresh GameTestService created here.
                shadowOf((Application) context()).setComponentNameAndServiceForBindService(
                        new ComponentName("com.fenvabex.gametest", "com.fenvabex.gametest.GameTestService"),
                        new GameTestService().onBind(null));
            }
        }
        settle(2);
        say("launch splash");
        current = Robolectric.buildActivity(ChangSJAdsSplash.class,
                context().getPackageManager().getLaunchIntentForPackage(context().getPackageName())).setup();
        // The splash hands over to the game within its countdown, unless the script taps skip first.
        boolean skip = String.join(" ", words).replaceAll("--\\S*\\s*", "").startsWith("tap=skip");
        // The loop ends as soon as follow() has replaced the splash with another activity, or
        // after ten seconds.
        for (int i = 0; i < 10 && current.get() instanceof ChangSJAdsSplash && !skip; i++) {
            settle(1);
        }
        for (String word : words) {
            if (!word.isEmpty() && !word.startsWith("--")) {
                step(word);
                settle(1);
            }
        }
        say("end");
    }

    private void step(String word) throws Exception {
        // A word without = gets an empty value, and only the first = splits, so a parameter may
        // itself contain =.
        String value = word.contains("=") ? word.substring(word.indexOf('=') + 1) : "";
        String name = word.contains("=") ? word.substring(0, word.indexOf('=')) : word;
        // A word of digits only sends a message; a leading ? sends a query, so "?105" asks query
        // 105 with an empty parameter and prints the answer.
        if (name.matches("\\d+")) {
            say("game message " + name + " \"" + value + "\"");
            LBLibraryAndroidUnity.sendMessage(Integer.parseInt(name), value);
        } else if (name.matches("\\?\\d+")) {
            String answer = LBLibraryAndroidUnity.sendMessageRetString(Integer.parseInt(name.substring(1)), value);
            say("game query " + name.substring(1) + " \"" + value + "\" -> " + answer);
        } else if (name.equals("level")) {
            say("Chartboost level " + value);
            AdUtils.showChartboost(Integer.parseInt(value));
        } else if (name.equals("flags")) {
            JNICNChannelHandler h = JNICNChannelHandler.getInstance();
            say("flags: more games " + h.enableMoreGameButton() + ", CDKEY " + h.enableCDKEYButton()
                    + ", candy read " + h.enableCandyReadButton() + ", contact us " + h.enableContactUsButton()
                    + ", item get-free " + h.enableItemGetfree() + ", scene get-free " + h.enableSceneGetfree()
                    + ", IAP " + h.supportIAP());
        } else if (name.equals("tap")) {
            // The search covers the current activity's whole view tree, so after the hand-over it
            // looks in the game rather than the splash.
            View view = find(current.get().getWindow().getDecorView(), value);
            say("tap " + value + (view == null ? ": nothing there" : ""));
            if (view != null) view.performClick();
        } else if (name.equals("wait")) {
            say("wait " + value + " s");
            settle(Integer.parseInt(value));
        } else if (name.equals("offline") || name.equals("online")) {
            say(name);
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (network == null) network = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(name.equals("offline") ? null : network);
        } else {
            say("unknown step " + word);
        }
    }

    private View find(View view, String what) {
        // skip needs the countdown button to be visible, and signin takes the first ImageButton
        // found. ad and close match by view tag, covering both the tt_ad views and the promo
        // views.
        if ((what.equals("skip") && view.getId() == com.fenvabex.changsjads.R.id.bt_time && view.isShown())
                || (what.equals("signin") && view instanceof ImageButton)
                || (what.equals("ad") && ("tt_ad_body".equals(view.getTag()) || "promo_image".equals(view.getTag())))
                || (what.equals("close") && ("tt_ad_close".equals(view.getTag()) || "promo_close".equals(view.getTag())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched from last to first, so the most recently added match, drawn on
            // top, wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the seconds pass on the main looper, opening started activities and answering their results. */
    private void settle(int seconds) throws Exception {
        // This runs seconds*10+1 rounds. The first round only runs what is already due, and each
        // later round advances the clock 100 ms, so settle(1) covers 1000 ms in 11 rounds. The
        // first ten rounds also sleep 20 ms of real time, giving other threads a chance to post
        // their results.
        for (int i = 0; i <= seconds * 10; i++) {
            Thread.sleep(i < 10 ? 20 : 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 0 : 100));
            if (current != null) follow();
        }
        // Only the latest toast and dialog are reported, once per settle; reset and dismiss keep
        // them from being reported again.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            say("toast: " + toast);
            ShadowToast.reset();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            ShadowAlertDialog shadow = shadowOf(dialog);
            StringBuilder items = new StringBuilder();
            if (dialog.getListView() != null) for (CharSequence item : shadow.getItems()) items.append("\n    ").append(item);
            say("dialog: " + shadow.getTitle() + " | " + shadow.getMessage() + items);
            dialog.dismiss();
        }
    }

    private void follow() throws Exception {
        ShadowActivity shadow = shadowOf(current.get());
        // Every start is listed twice, with and without its request code: take both.
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        Intent next = shadow.getNextStartedActivity();
        // A negative request code marks a plain start, which is left to the next-intent branch
        // below.
        if (forResult == null || forResult.requestCode < 0) {
            forResult = null;
        } else if (forResult.intent.getComponent() != null) {
            say("screen for result " + forResult.requestCode + ": " + forResult.intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(
                    Class.forName(forResult.intent.getComponent().getClassName()).asSubclass(Activity.class),
                    forResult.intent).setup().get();
            shadow.receiveResult(forResult.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        } else {
            say("activity for result " + forResult.requestCode + " (" + forResult.intent.getAction() + "): not on this host");
        }
        if (forResult == null && next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(context().getPackageName())) {
            say("open " + next.getComponent().getClassName());
            ActivityController<? extends Activity> old = current;
            current = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            // The old activity is torn down only if it finished itself, as the splash does after
            // the hand-over; otherwise its controller is simply dropped.
            if (old.get().isFinishing()) old.pause().stop().destroy();
        } else if (forResult == null && next != null) {
            say("intent " + next.getAction() + " " + next.getDataString());
        }
    }

    private static Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static String read(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    private static void say(String line) {
        System.out.println(">>> " + line);
    }
}
