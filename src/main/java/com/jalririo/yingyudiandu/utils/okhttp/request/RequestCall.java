/*
 * Wraps one built Request: execute() enqueues it on the shared client and reports the outcome to a
 * StringCallback, always through the main thread.
 */
package com.jalririo.yingyudiandu.utils.okhttp.request;

import androidx.annotation.NonNull;

import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** A built request: execute runs it on OkHttp and answers on the main thread. */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(StringCallback callback) {
        // enqueue runs the call on OkHttp's dispatcher threads, so execute returns at once.
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                OkHttpUtils.runOnMain(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // A non-2xx status such as 404 becomes an IOException with the message "HTTP
                    // 404" and goes to onError, not onResponse.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Read here on the background thread, because a body can be read only once and
                    // only before the response is closed.
                    String body = response.body().string();
                    OkHttpUtils.runOnMain(() -> callback.onResponse(body, 0));
                } catch (IOException e) {
                    OkHttpUtils.runOnMain(() -> callback.onError(call, e, 0));
                } finally {
                    // Runs on every path, so the connection is released whether the body was read
                    // or an error was reported.
                    response.close();
                }
            }
        });
    }
}
