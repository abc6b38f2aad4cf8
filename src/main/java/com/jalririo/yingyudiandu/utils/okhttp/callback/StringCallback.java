/*
 * Receives the outcome of a request: the body string on success, or the failure; RequestCall
 * always passes id 0.
 */
package com.jalririo.yingyudiandu.utils.okhttp.callback;

import okhttp3.Call;

/** Answers of a request, on the main thread: the body as a string, or the error. */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
