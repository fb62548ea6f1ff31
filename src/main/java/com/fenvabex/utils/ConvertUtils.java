/*
 * Converts dp to pixels with the density of the context held by Utils.
 */
package com.fenvabex.utils;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dip2px(float dp) {
        float density = Utils.getApp().getResources().getDisplayMetrics().density;
        // 1.5 dp at density 3.0 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * density + 0.5f);
    }
}
