/*
 * Runs a splash ad before the game starts. onCreate skips straight on when no splash ID is set,
 * ads were removed or the splash switch is off; otherwise it loads the ad while a fallback
 * runnable, a countdown timer and a skip button race to leave. gotoNextAct is a two-step gate on
 * canNext: the first call only arms it and the next call opens the game, while onResume arms or
 * fires it and onPause disarms it. A single exit call made while paused, e.g. after an ad click,
 * only re-arms the gate, so the game opens on the following resume.
 */
package com.fenvabex.changsjads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.utils.LogUtils;

/**
 * Splash screen that shows one ad and then opens com.fenvabex.AppActivity. Every exit path goes
 * through gotoNextAct.
 */
public class ChangSJAdsSplash extends Activity {


    private ViewGroup container;
    /**
     * Skip button that also shows the remaining seconds; it is made visible only once an ad has
     * loaded.
     */
    private Button bt_time;
    private TTAdNative ttAdNative;

    /**
     * Suffix placed after the seconds count on bt_time, so 5 seconds reads "5s | " followed by the
     * jump_str text.
     */
    private String jumpOverStr;
    private Handler handler = new Handler();
    /**
     * Milliseconds used by the fallback runnable, the countdown timer and the SDK load timeout;
     * the 3000 here is replaced in onCreate.
     */
    private long timeOut = 3000;

    /**
     * Built in onCreate but started only in onSplashAdLoad, so its onFinish exit applies only to a
     * shown ad.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Without a usable splash ID nothing is loaded; this call only arms canNext, and onResume
        // then opens the game.
        if (TextUtils.isEmpty(ChanSJID.SPLASH_ID) || ChanSJID.SPLASH_ID.equals("****")) {
            gotoNextAct();
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Same early exit when ads were removed or the splash switch is off; timer stays null on
        // these paths, which is why onDestroy null-checks it.
        if (IAPState.isRemoved()) {
            LogUtils.D("ads is removed.");
            gotoNextAct();
            return;
        }
        if (!AdManager.get().isEnableSplashAd()) {
            LogUtils.D("Splash Ads is close..");
            gotoNextAct();
            return;
        }
        // The configured countdown replaces timeOut, with 5000 passed to AdManager.
        timeOut = AdManager.get().getSplashCountdown(5000);
        LogUtils.D(timeOut + "----");

        ChanSJAds.requestPermissionByTT(this);

        container = findViewById(R.id.lin_root);
        bt_time = findViewById(R.id.bt_time);
        bt_time.bringToFront();

        jumpOverStr = "s | " + getString(R.string.jump_str);
        ttAdNative = TTAdSdk.getAdManager().createAdNative(this);

        timer = new CountDownTimer(timeOut, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds rounded up: 4999 ms left gives 4999 / 1000 = 4, plus 1, so
                // 5.
                bt_time.setText((millisUntilFinished / 1000 + 1) + jumpOverStr);
            }

            @Override
            public void onFinish() {
                gotoNextAct();
            }
        };
        // Fallback exit if the SDK gives no callback within timeOut; each load callback removes it
        // through removeCallbacksAndMessages(null), after which the timer or the ad ends the
        // screen instead.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.E("load splash more than 3 sec, next(). ");
                gotoNextAct();
            }
        }, timeOut);
        show();

        // Cancelling the timer first keeps its onFinish from calling gotoNextAct again later.
        bt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) timer.cancel();
                gotoNextAct();
            }
        });
    }

    /**
     * The first resume arms canNext so later exits open the game at once; if an early exit in
     * onCreate already armed it, this call opens the game.
     */
    @Override
    public void onResume() {
        super.onResume();
        gotoNextAct();
    }

    private boolean canNext;

    /**
     * Disarms the gate so an exit requested while paused, e.g. the timer finishing after an ad
     * click, only re-arms it, and the next onResume leaves.
     */
    @Override
    public void onPause() {
        super.onPause();
        canNext = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the fallback runnable and stops the timer so neither fires after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) timer.cancel();
    }

    /**
     * Leaves only when canNext is already true; otherwise it just sets canNext, so one call arms
     * and the next navigates. isFinishing keeps AppActivity from being started twice when several
     * exit paths fire.
     */
    private void gotoNextAct() {
        if (canNext) {
            try {
                if (isFinishing()) return;
                // The target activity is looked up by name at runtime; if the class is absent the
                // exception is printed and the splash stays open.
                Intent intent = new Intent(this, Class.forName("com.fenvabex.AppActivity"));
                startActivity(intent);
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            canNext = true;
        }
    }

    private void show() {
        // Asks for a 1080x1920 vertical splash with deep links allowed, keyed by SPLASH_ID.
        AdSlot slot = new AdSlot.Builder().setCodeId(ChanSJID.SPLASH_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        // The load timeout passed last is timeOut cast to int; onError, onTimeout and
        // onSplashAdLoad each clear the fallback runnable before anything else.
        ttAdNative.loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.E("load splash error " + code + " > " + message);
                handler.removeCallbacksAndMessages(null);
                gotoNextAct();
            }

            @Override
            public void onTimeout() {
                LogUtils.E("load splash time out. ");
                handler.removeCallbacksAndMessages(null);
                gotoNextAct();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                LogUtils.E("tt splash loaded. ");
                handler.removeCallbacksAndMessages(null);
                // A null ad is handled like a failed load.
                if (ttSplashAd == null) {
                    LogUtils.E("tt splash ad is null. ");
                    gotoNextAct();
                    return;
                }
                View view = ttSplashAd.getSplashView();
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(view);
                // The SDK countdown is switched off and the activity's own timer and bt_time take
                // over, starting at timeOut / 1000, e.g. 5000 gives 5.
                ttSplashAd.setNotAllowSdkCountdown();
                bt_time.setVisibility(View.VISIBLE);
                bt_time.setText(timeOut / 1000 + jumpOverStr);
                timer.start();
                // Skip and time-over from the ad both leave through gotoNextAct; clicks and shows
                // only log or do nothing.
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.D("onAdclicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        gotoNextAct();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.D("onAdTimeOver");
                        gotoNextAct();
                    }
                });
            }
        }, (int) timeOut);
    }
}
