/*
 * Integer division drops the milliseconds: 1,234,567 ms becomes "1234".
 */
package com.jalririo.yingyudiandu.utils;

import java.util.Date;

public class TimerUtil {
    /** Seconds since the epoch, as a string. */
    public static String getSecondTimestampTwo(Date date) {
        return String.valueOf(date.getTime() / 1000);
    }
}
