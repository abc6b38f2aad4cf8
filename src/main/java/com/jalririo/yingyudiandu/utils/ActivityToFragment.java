/*
 * A single text callback; the message format is left to both sides.
 */
package com.jalririo.yingyudiandu.utils;

/** Messages from the host activity to its fragment. */
public interface ActivityToFragment {
    void ASendMessageValue(String msg);
}
