/*
 * Uses a bare ImageView as its whole layout, black behind the image, and loads the "url" extra
 * with Glide bound to this activity, so the load is cleared when the activity is destroyed.
 */
package com.jalririo.yingyudiandu.module.imgfangda;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows the image of the "url" extra over the whole screen; a tap closes it. */
public class ImgFangdaActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        Glide.with(this).load(getIntent().getStringExtra("url")).into(imageView);
    }
}
