/*
 * Converts dp to rounded pixels: 10 dp at a density of 2.75 gives 27.5 + 0.5, which truncates to
 * 28.
 */
package com.youjingjiaoyu.upload.utils;

import android.content.res.Resources;

public class AppUtils {
    /** dp to pixels with the screen's density. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
