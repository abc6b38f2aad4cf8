/*
 * Click throttling through one static timestamp shared by all callers, plus a screen-size check.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.content.res.Configuration;

public class SystemUtil {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * True when a click is allowed: 500 ms or more after the last allowed one, or after the clock
     * was set back.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Refused clicks don't move lastClickTime: allowed at 1000, a click at 1400 is refused and
        // one at 1500 allowed.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME || now < lastClickTime) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public static boolean isTablet(Context context) {
        // The LARGE or XLARGE size class counts as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
