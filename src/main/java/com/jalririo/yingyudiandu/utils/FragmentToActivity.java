/*
 * MainActivity implements it, and only logs each message MeFragment sends.
 */
package com.jalririo.yingyudiandu.utils;

/** Messages from a fragment to its host activity. */
public interface FragmentToActivity {
    void FSendMessageValue(String msg);
}
