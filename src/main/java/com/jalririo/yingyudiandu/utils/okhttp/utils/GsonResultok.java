/*
 * Holds the code and message that Gson fills from a server reply.
 */
package com.jalririo.yingyudiandu.utils.okhttp.utils;

public class GsonResultok {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
