/*
 * Glide calls transform with the loaded bitmap; it cuts the largest centred square into a circle
 * on a pooled bitmap, then strokes the border on top. updateDiskCacheKey, equals and hashCode all
 * derive from the width and colour, so Glide caches results separately for each border setting.
 */
package com.jalririo.yingyudiandu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops an image to a circle and draws a border of the given width and colour around it.
 */
public class GlideCircleBorderTransform extends BitmapTransformation {
    private final float borderWidth;
    private final int borderColor;

    public GlideCircleBorderTransform(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The result is always size × size, whatever outWidth and outHeight ask for.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        // The shift centres the square on the circle: for 200×100 the canvas moves 50 left, so the
        // circle drawn at (100, 50) with radius 50 lands at (50, 50) in the 100×100 result.
        canvas.translate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        canvas.drawCircle(toTransform.getWidth() / 2f, toTransform.getHeight() / 2f, radius, paint);
        // Clearing the matrix undoes that shift, so the border is drawn in result coordinates.
        canvas.setMatrix(null);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(borderWidth);
        border.setColor(borderColor);
        // A stroke is centred on its path, so shrinking the radius by half the width keeps it
        // inside the bitmap: width 4 with radius 50 puts the path at 48 and the ink from 46 to 50.
        canvas.drawCircle(radius, radius, radius - borderWidth / 2, border);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleBorderTransform
                && ((GlideCircleBorderTransform) o).borderWidth == borderWidth
                && ((GlideCircleBorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    private String key() {
        return "GlideCircleBorderTransform" + borderWidth + borderColor;
    }
}
