/*
 * Gson fills this reply from JSON: a status code, a message and one integer as data.
 */
package com.jalririo.yingyudiandu.bean;

public class MyDataBean {
    private int code;
    private int data;
    private String msg;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
