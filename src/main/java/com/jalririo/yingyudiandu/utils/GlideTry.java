/*
 * Each load first checks the context: anything that isn't an Activity always passes, and an
 * Activity passes only while neither finishing nor destroyed. A skipped load does nothing, so the
 * ImageView or target keeps its current content and the listener isn't called.
 */
package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * Glide loads that are skipped once the screen that asks for them is finishing, where Glide
 * would throw.
 */
public class GlideTry {
    private static boolean usable(Context context) {
        // Reads as !Activity || (!finishing && !destroyed), since && binds tighter than ||.
        return !(context instanceof Activity) || !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    public static void glideTry(Context context, String url, RequestOptions options, ImageView imageView) {
        if (usable(context)) {
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

    public static void glideBitmapTry(Context context, String url, RequestListener<Bitmap> listener, CustomTarget<Bitmap> target) {
        if (usable(context)) {
            Glide.with(context).asBitmap().load(url).listener(listener).into(target);
        }
    }
}
