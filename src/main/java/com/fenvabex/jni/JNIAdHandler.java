/*
 * Called on the main thread, with a null level for an index out of range.
 */
package com.fenvabex.jni;

/**
 * Receives the game's ad points (see AdUtils.showChartboost).
 */
public interface JNIAdHandler {

    void showChartboost(ChartboostLevel level);
}
