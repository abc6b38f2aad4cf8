/*
 * Lists the storage permissions that must be granted before the app saves an image to shared
 * storage.
 */
package com.jalririo.yingyudiandu.utils.constant;

import android.Manifest;

public class Constant {
    /** Permissions needed to save an image to the gallery before Android 10. */
    public static final String[] SAVE_IMAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
}
