/*
 * Both methods name the file share_ plus the current milliseconds, write the bitmap into it, and
 * end in done, which may show a toast and returns whether saving worked; the caller chooses which
 * method fits the device.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a bitmap as a JPEG in the gallery: through MediaStore from Android 10 (saveImageToGallery2),
 * as a file in the public pictures folder before it (saveImageToGallery1). Callers pass type 1;
 * both save at full JPEG quality.
 */
public class PhotoUtils {

    public static boolean saveImageToGallery1(Context context, Bitmap bitmap, boolean showToast, int type) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        // A folder that is missing and can't be created sets ok false, and && then skips compress,
        // so the method reports failure.
        boolean ok = dir.exists() || dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            ok = ok && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            ok = false;
        }
        if (ok) {
            // Without this scan broadcast the new file wouldn't appear in the gallery until a
            // later media scan.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return done(context, ok, showToast);
    }

    public static boolean saveImageToGallery2(Context context, Bitmap bitmap, boolean showToast, int type) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // insert returns null when MediaStore refuses the row, and the method then reports failure
        // without writing.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        boolean ok = false;
        if (uri != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // Both a null stream and a false return from compress leave ok false.
                ok = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                ok = false;
            }
        }
        return done(context, ok, showToast);
    }

    private static boolean done(Context context, boolean ok, boolean showToast) {
        if (showToast) {
            // The toast uses the application context rather than the one passed in.
            Toast.makeText(context.getApplicationContext(), ok ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
        }
        return ok;
    }
}
