/*
 * On process start it keeps a static reference to itself, records the current time in seconds as
 * the start time for the stored user id, and initialises AppUpdateUtils. Screens register under
 * one of the MODULE_ names with addActivity. Each exit method finishes every screen listed under
 * its module and drops that list, so the next addActivity for the module starts a new one.
 */
package com.jalririo.yingyudiandu.base;

import android.app.Activity;
import android.app.Application;

import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: stores when the app was opened (the online-time task counts from it) and keeps
 * the open screens of each module, so that a module can be closed as a whole.
 */
public class MyApplication extends Application {
    public static final String MODULE_SHENGZI = "shengzi", MODULE_RECITE = "recite",
            MODULE_READ_ENGLISH = "read_english", MODULE_CEPING = "ceping", MODULE_JIFEN = "jifen";
    private static MyApplication instance;
    private final Map<String, List<Activity>> modules = new HashMap<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other work so getInstance works for code run from here on; before
        // onCreate it returns null.
        instance = this;
        SharepUtils.setStartTime(this, SharepUtils.getUserUSER_ID(this), TimerUtil.getSecondTimestampTwo(new Date()));
        AppUpdateUtils.getInstance().init(this);
    }

    /** Tracks an open screen of a module. */
    public void addActivity(String module, Activity activity) {
        List<Activity> list = modules.get(module);
        if (list == null) {
            list = new ArrayList<>();
            modules.put(module, list);
        }
        // Adding the same screen twice lists it twice; screens that close by themselves stay
        // listed until their module's exit runs.
        list.add(activity);
    }

    private void exit(String module) {
        List<Activity> list = modules.remove(module);
        if (list != null) {
            for (Activity activity : list) {
                activity.finish();
            }
        }
    }

    public void exit_shengzi() {
        exit(MODULE_SHENGZI);
    }

    public void exit_recite() {
        exit(MODULE_RECITE);
    }

    public void exit_read_english() {
        exit(MODULE_READ_ENGLISH);
    }

    public void Cepingexit() {
        exit(MODULE_CEPING);
    }

    public void exit_jifen() {
        exit(MODULE_JIFEN);
    }
}
