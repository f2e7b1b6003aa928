/*
 * Converts dp to pixels with the display density, rounding to nearest: 3dp at density 1.5 gives 5.
 */
package com.zenmetix.roudian.util;

import android.content.Context;

/**
 * Unit conversion for layout values.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
