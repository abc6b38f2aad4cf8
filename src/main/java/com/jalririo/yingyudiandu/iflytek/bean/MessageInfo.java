/*
 * A plain mutable holder posted through EventBus; TaskActivity reacts only when type is 12 and
 * never reads content.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

/** An EventBus message: its type and content. */
public class MessageInfo {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
