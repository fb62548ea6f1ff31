// Stand-in for the analytics SDK's MobclickAgent: keeps the session, a new one after a long pause.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private static long sessionContinueMillis = 30000L;
    private static boolean inSession;
    private static boolean paused;
    private static long pausedAt;
    private static int sessionCount;

    private MobclickAgent() {
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    /**
     * Only counts and logs sessions, and ignores the context, while Umeng's SDK records and
     * reports them.
     */
    public static void onResume(Context context) {
        long now = SystemClock.elapsedRealtime();
        if (!inSession || (paused && now - pausedAt > sessionContinueMillis)) {
            inSession = true;
            sessionCount++;
            Log.i(TAG, "new session " + sessionCount);
        } else {
            Log.d(TAG, "session " + sessionCount + " continues");
        }
        paused = false;
    }

    public static void onPause(Context context) {
        paused = true;
        pausedAt = SystemClock.elapsedRealtime();
    }
}
