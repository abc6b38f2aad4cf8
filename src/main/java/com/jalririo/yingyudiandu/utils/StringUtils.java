/*
 * Null and "" count as empty for both checks; whitespace does not.
 */
package com.jalririo.yingyudiandu.utils;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /** Also treats the text "null", as a server may send it, as empty. */
    public static boolean isNotEmptypro(String s) {
        // The match is exact and case-sensitive: "NULL" still counts as text.
        return isNotEmpty(s) && !"null".equals(s);
    }
}
