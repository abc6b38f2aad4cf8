/*
 * Reads and writes the app's settings and the signed-in user in one private SharedPreferences
 * file. Every write uses apply(), so the change is visible in memory at once and reaches disk in
 * the background. Sign-in state is simply a non-empty key: saveUserInfonew stores it, isLogin2
 * tests it, and deleLogin removes it together with the profile fields. Missing values read back as
 * an empty string, or as "0" for flags and counters.
 */
package com.jalririo.yingyudiandu.utils.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;

import java.util.Date;

/**
 * The app's stored settings and the signed-in user, in one SharedPreferences file.
 */
public class SharepUtils {
    private static final String FILE = "yingyudiandu";
    /**
     * Preference names shared by the save, read and delete methods below; deleLogin has to name
     * each profile key here to clear a user fully.
     */
    private static final String UID = "uid", KEY = "key", NICKNAME = "nickname", PHONE = "phone",
            AVATAR = "avatar", VIP = "isvip", SETPWD = "setpwd", GRADE = "grade_name", INTEGRAL = "integral";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString_info(Context context, String key) {
        return sp(context).getString(key, "");
    }

    /**
     * The argument order is value before key, unlike setInt.
     */
    public static void setString_info(Context context, String value, String key) {
        sp(context).edit().putString(key, value).apply();
    }

    /** Stored online seconds; "0" when none are stored. */
    public static String getString_info_online(Context context, String key) {
        return sp(context).getString(key, "0");
    }

    public static void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /** "999" while a user is signed in, "0" otherwise. */
    public static String isLogin2(Context context) {
        // Only the key is checked, so a stored uid with an empty key still counts as signed out.
        return StringUtils.isNotEmpty(getUserUSER_KEY(context)) ? "999" : "0";
    }

    /** Stores the user the server sends; uid and key only when it sends them (sign-in does). */
    public static void saveUserInfonew(Context context, UserInfoBean.DataBean data) {
        SharedPreferences.Editor editor = sp(context).edit();
        // A profile refresh whose uid is empty leaves the stored uid and key as they are, so the
        // user stays signed in.
        if (StringUtils.isNotEmpty(data.getUid())) {
            editor.putString(UID, data.getUid()).putString(KEY, data.getKey());
        }
        editor.putString(NICKNAME, data.getNickname())
                .putString(PHONE, data.getPhone())
                .putString(AVATAR, data.getAvatar())
                .putString(VIP, data.getIsvip())
                .putString(SETPWD, data.getSetpwd())
                .putString(GRADE, data.getGrade_name())
                .apply();
    }

    public static void deleLogin(Context context) {
        // Clears the user fields and the integral but keeps every other entry, including the
        // per-user "starttime" values.
        sp(context).edit().remove(UID).remove(KEY).remove(NICKNAME).remove(PHONE).remove(AVATAR)
                .remove(VIP).remove(SETPWD).remove(GRADE).remove(INTEGRAL).apply();
    }

    public static String getUserUSER_ID(Context context) {
        return sp(context).getString(UID, "");
    }

    public static String getUserUSER_KEY(Context context) {
        return sp(context).getString(KEY, "");
    }

    public static String getUserUSER_NAME(Context context) {
        return sp(context).getString(NICKNAME, "");
    }

    public static String getUserName(Context context) {
        return sp(context).getString(PHONE, "");
    }

    public static String getAvatar(Context context) {
        return sp(context).getString(AVATAR, "");
    }

    public static String getUserIsVip(Context context) {
        return sp(context).getString(VIP, "0");
    }

    public static String getUserSetPwd(Context context) {
        return sp(context).getString(SETPWD, "0");
    }

    public static void setINTERGRAL(Context context, String integral) {
        sp(context).edit().putString(INTEGRAL, integral).apply();
    }

    /** When the app was opened for this user, in epoch seconds; now when not stored. */
    public static String getStartTime(Context context, String uid) {
        // The key is "starttime" followed by the uid, so each user has a separate value; the
        // default is taken from the current time on each call, so an unset value differs from one
        // read to the next.
        return sp(context).getString("starttime" + uid, TimerUtil.getSecondTimestampTwo(new Date()));
    }

    public static void setStartTime(Context context, String uid, String seconds) {
        sp(context).edit().putString("starttime" + uid, seconds).apply();
    }
}
