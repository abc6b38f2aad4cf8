/*
 * Gate that callers check before signed-in actions.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.content.Intent;

import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class Util {
    /** True when a user is signed in; otherwise opens the sign-in screen and answers false. */
    public static boolean IsLogin(Context context) {
        // Only the exact string "999" counts as signed in; null or any other value opens sign-in.
        if ("999".equals(SharepUtils.isLogin2(context))) {
            return true;
        }
        // Started with startActivity rather than for a result, so nothing comes back here; callers
        // act on the false return.
        context.startActivity(new Intent(context, LoginActivityNew.class).putExtra("isfinish", "1"));
        return false;
    }
}
