/*
 * Passes every message to Log.e, so all of them log at error level.
 */
package com.jalririo.yingyudiandu.utils;

import android.util.Log;

public class LogU {
    public static void Le(String tag, String msg) {
        Log.e(tag, msg);
    }
}
