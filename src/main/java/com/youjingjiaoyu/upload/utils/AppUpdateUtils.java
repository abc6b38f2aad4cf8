/*
 * Checks for a newer version and answers on whichever activity is currently resumed. init
 * registers lifecycle callbacks that keep that activity in current. checkUpdate fetches the
 * version record, compares its versionCode with the installed one, and then shows a download
 * dialog, an up-to-date toast or the server's message. init must run before checkUpdate; otherwise
 * no screen is known and every answer is dropped.
 */
package com.youjingjiaoyu.upload.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Asks the server for the newest version and tells the user on the screen in front: a newer one
 * is offered with its download link, else the app is up to date.
 */
public class AppUpdateUtils {
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();
    /**
     * Set when an activity resumes and cleared when that same activity pauses, so it is null while
     * none of the app's screens is in front; it is read only from main-thread callbacks.
     */
    private Activity current;

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    /** Follows the screen in front, where checkUpdate answers. */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                current = activity;
            }

            public void onActivityPaused(Activity activity) {
                // Clears only if the paused activity is still the recorded one, so a newer
                // activity's value is left alone.
                if (current == activity) {
                    current = null;
                }
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void checkUpdate() {
        OkHttpUtils.get().url(NetConfig.APP_UPDATE).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                tell("检查更新失败，请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                VersionBean bean = new Gson().fromJson(response, VersionBean.class);
                // Copied to a local once, so the check, the dialog and its button all use the same
                // activity even if current changes later.
                Activity activity = current;
                if (activity == null) {
                    return;
                }
                // An update needs code 2000 and a larger versionCode: a server value of 12 against
                // an installed 11 shows the dialog, while 11 against 11 falls through to the
                // up-to-date toast.
                if (bean.code == 2000 && bean.data.versionCode > installedVersion(activity)) {
                    new AlertDialog.Builder(activity)
                            .setTitle("发现新版本 " + bean.data.versionName)
                            .setMessage(bean.data.url)
                            .setPositiveButton("下载", (dialog, which) ->
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.data.url))))
                            .setNegativeButton("取消", null)
                            .show();
                } else if (bean.code == 2000) {
                    tell("已是最新版本");
                } else {
                    tell(bean.msg);
                }
            }
        });
    }

    private int installedVersion(Activity activity) {
        try {
            // A missing package yields 0, so any positive versionCode from the server counts as
            // newer.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void tell(String msg) {
        if (current != null) {
            Toast.makeText(current, msg, Toast.LENGTH_SHORT).show();
        }
    }

    static class VersionBean {
        int code;
        String msg;
        Data data;

        static class Data {
            int versionCode;
            String versionName;
            String url;
        }
    }
}
