/*
 * Shares one OkHttp client and one main-thread Handler across the app: GET requests start from
 * get(), and network callbacks reach the UI through runOnMain.
 */
package com.jalririo.yingyudiandu.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * One OkHttp client for the app; callbacks are handed to the main thread.
 */
public class OkHttpUtils {
    /**
     * All requests share this client, so its dispatcher sees every call that is in flight.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
