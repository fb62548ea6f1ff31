/*
 * Both values are static fields, so they last only as long as the process and start at zero. A
 * last show time of 0 means none has been recorded yet. It is in wall-clock millis, so changes to
 * the device clock shift it.
 */
package wj.utils;

/**
 * Process-wide count of interstitial requests and time of the last interstitial close.
 */
public final class ExposureCounter {

    private static int showCount = 0;
    private static long lastShowTime = 0;

    private ExposureCounter() {
    }

    public static void plus() {
        showCount++;
    }

    public static int getShowCount() {
        return showCount;
    }

    public static void updateLastShowTime() {
        lastShowTime = System.currentTimeMillis();
    }

    public static long getLastShowTime() {
        return lastShowTime;
    }
}
