/*
 * One subclass per channel plugs into the game activity: the activity calls start once and then
 * forwards its lifecycle, and the subclass fills in the abstract hooks. start makes the instance
 * reachable through static state and creates a main-thread handler. It also records the first
 * launch and lays an overlay over the game's view. Last it runs registerNotification,
 * extractObbFile and onActivityCreate, in that order. Messages and queries are offered first to
 * the WJUtilsInterface and only then to the subclass.
 */
package wj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.network.callback.StringCallback;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.NetworkUtils;
import com.fenvabex.utils.SPUtils;

/**
 * Base of the channel utils of the game activity. Game messages and queries come in through
 * sendMessage / sendMessageRetString; results go back to the game through call_cpp_back.
 */
public abstract class WJUtils {

    /** Game message: buy a product, param "pid" or "pid,...". */
    public static final int MSG_IAP_PURCHASE = 1;
    /** Callback value of a finished purchase: call_cpp_back(0, productId, 100). */
    public static final int CALLBACK_IAP_SUCCESS = 100;

    private static final String KEY_FIRST_OPEN_DONE = "first_open_done";
    /**
     * The most recently started instance. The static entry points all go through it, and they drop
     * their work while it is null.
     */
    private static WJUtils instance;

    /**
     * Both hold SystemClock.elapsedRealtime values, which keep counting in deep sleep: a pause at
     * 100000 and a resume at 130000 mean 30 s away.
     */
    protected long onResumeTime;
    protected long onPausedTime;

    private WJUtilsInterface wjInterface;
    private RelativeLayout absLayout;
    private Handler handler;
    private boolean firstOpen;

    public void start(WJUtilsInterface wjui) {
        // Set before anything else, so hooks called from start can already reach the statics.
        instance = this;
        wjInterface = wjui;
        // No time in the background yet: a resume before the first pause counts from here.
        onPausedTime = SystemClock.elapsedRealtime();
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!wjInterface.onBeforeHandleMessage(msg) && !onHandleMessage(msg)) {
                    LogUtils.D("unhandled message " + msg.what);
                }
                // Always true, so a message nobody handles is only logged and never passed on.
                return true;
            }
        });

        // True only in the run that first records the flag.
        firstOpen = !"1".equals(SPUtils.getInstance().getString(KEY_FIRST_OPEN_DONE, ""));
        if (firstOpen) {
            SPUtils.getInstance().put(KEY_FIRST_OPEN_DONE, "1");
        }

        // Overlay above the game's view for buttons and ads.
        Activity activity = getActivity();
        absLayout = new RelativeLayout(activity);
        activity.addContentView(absLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The subclass hooks run after the overlay exists, so they can place views in it.
        registerNotification();
        extractObbFile();
        onActivityCreate();
    }

    public static WJUtils getInstance() {
        return instance;
    }

    public WJUtilsInterface getInterface() {
        return wjInterface;
    }

    public Activity getActivity() {
        return wjInterface.getActivity();
    }

    public RelativeLayout getAbsLayout() {
        return absLayout;
    }

    // Lifecycle, forwarded by the activity.

    public void onStart() {
        onActivityStart();
    }

    public void onResume() {
        // Stamped before the hook, so onActivityResume sees the new resume time next to the last
        // pause time.
        onResumeTime = SystemClock.elapsedRealtime();
        onActivityResume();
    }

    public void onPause() {
        onPausedTime = SystemClock.elapsedRealtime();
        onActivityPause();
    }

    public void onStop() {
        onActivityStop();
    }

    public void onDestroy() {
        if (handler != null) {
            // Drops messages still queued for this handler, so game messages sent just before
            // destroy don't run.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Does nothing by default; a channel overrides it when it needs activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // Message path.

    /**
     * A game message; handled on the main thread with the param in the Bundle key "param".
     */
    public static void sendMessage(int what, String param) {
        WJUtils utils = instance;
        if (utils == null || utils.handler == null) {
            LogUtils.E("WJUtils not started, message " + what + " dropped.");
            return;
        }
        // The message is taken from the shared pool and runs later on the main thread. A null
        // param arrives as null under "param".
        Message msg = utils.handler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString("param", param);
        msg.setData(data);
        utils.handler.sendMessage(msg);
    }

    /**
     * A game query, answered at once on the calling thread.
     */
    public static String sendMessageRetString(int what, String param) {
        WJUtils utils = instance;
        if (utils == null) {
            LogUtils.E("WJUtils not started, query " + what + " not answered.");
            return "";
        }
        // Runs on the calling thread. Any non-null answer from the interface, even "", wins over
        // the subclass.
        String ret = utils.wjInterface.onBeforeHandleRetStringMessage(what, param);
        if (ret != null) {
            return ret;
        }
        return utils.onHandleRetStringMessage(what, param);
    }

    protected boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_IAP_PURCHASE:
                // A subclass override that doesn't fall back to super loses this purchase case.
                requestIap(msg.getData().getString("param"));
                return true;
            default:
                // false lets the handler log the message as unhandled.
                return false;
        }
    }

    protected String onHandleRetStringMessage(int what, String param) {
        // The default answer for every query a channel doesn't handle.
        return "";
    }

    /**
     * Sends id, name and value back to the game.
     */
    public static void call_cpp_back(int id, String name, int value) {
        WJUtils utils = instance;
        if (utils == null) {
            LogUtils.E("WJUtils not started, callback " + name + "/" + value + " dropped.");
            return;
        }
        // Outside Unity the callback is dropped without a log.
        if (utils.wjInterface.isUnity()) {
            utils.wjInterface.unityCallback(id, name, value);
        }
    }

    /**
     * "1" when the back press is consumed, "0" when the game may exit.
     */
    public static String onBackPressed() {
        WJUtils utils = instance;
        // Also "0" before start, so the game can still exit.
        if (utils == null || utils.canExitGame()) {
            return "0";
        }
        return "1";
    }

    public static boolean isMoreGameAvailable() {
        WJUtils utils = instance;
        // True only when the channel gives a non-empty more-games url.
        return utils != null && !TextUtils.isEmpty(utils.getPlatformMoreGameUrl());
    }

    public static boolean isInternetConnected() {
        return NetworkUtils.isInternetConnected();
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds half up: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public boolean isFirstOpen() {
        return firstOpen;
    }

    public boolean nativeIsV2() {
        return wjInterface.isUnity();
    }

    /**
     * @param msg "title|message"
     */
    public void showMsgDialog(String msg) {
        String title = "";
        String message = msg == null ? "" : msg;
        // Splits at the first '|': "Note|Saved|ok" gives the title "Note" and the message
        // "Saved|ok", and without a '|' the title is empty.
        int sep = message.indexOf('|');
        if (sep >= 0) {
            title = message.substring(0, sep);
            message = message.substring(sep + 1);
        }
        alert(title, message);
    }

    public void alert(final String title, final String message) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Needs a live activity. The OK button with a null listener just dismisses the
                // dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        };
        // Shown at once on the main thread, and posted there from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /**
     * Tells the game and the activity that a product was bought.
     */
    public void iapSuccess(String productId) {
        // The game hears of the purchase before the activity's interface does.
        call_cpp_back(0, productId, CALLBACK_IAP_SUCCESS);
        wjInterface.iapSuccess(productId);
    }

    public String getPackageName() {
        return getActivity().getPackageName();
    }

    /**
     * Fetches the IAP list from the server; a good answer replaces the local list.
     */
    public void syncIapInfoFormServer(String url) {
        // The application context is captured so the pending request doesn't hold on to the
        // activity.
        final Context context = getActivity().getApplicationContext();
        HttpUtils.getInstance().get("iap_info", url, null, new StringCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                // A failure is only logged, and nothing retries.
                LogUtils.E("sync iap info failed: " + throwable);
            }

            @Override
            public void onSuccess(String response) {
                // Runs on the main thread, since HttpUtils posts its callbacks there.
                if (!XmlUtils.getInstance(context).updateIapInfo(response)) {
                    LogUtils.E("sync iap info: bad answer, local list kept.");
                }
            }
        });
    }

    // Channel specific parts.

    public abstract void registerIap();

    /**
     * Called on the main thread with the raw game param of MSG_IAP_PURCHASE, which may be null.
     */
    protected abstract void requestIap(String param);

    public abstract void unRegisterIap();

    /**
     * Called from start before onActivityCreate, as extractObbFile is.
     */
    public abstract void registerNotification();

    public abstract void extractObbFile();

    public abstract String getPlatformName();

    protected abstract String getPlatformMoreGameUrl();

    public abstract String getStoreName();

    /**
     * false makes onBackPressed answer "1", which consumes the back press.
     */
    protected abstract boolean canExitGame();

    protected abstract void onActivityCreate();

    protected abstract void onActivityStart();

    protected abstract void onActivityStop();

    protected abstract void onActivityPause();

    protected abstract void onActivityResume();
}
