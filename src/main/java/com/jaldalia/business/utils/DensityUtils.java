/*
 * Turns density-independent pixels into device pixels using the display density.
 */
package com.jaldalia.business.utils;

import android.content.Context;

/**
 * Converts between dp and pixels.
 */
public class DensityUtils {

    /**
     * Returns dp in pixels for the screen's density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds: 3dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }
}
