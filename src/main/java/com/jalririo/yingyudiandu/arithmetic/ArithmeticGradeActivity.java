/*
 * Sets only its window title, from the "title" intent extra, and no content view, so the screen
 * shows empty.
 */
package com.jalririo.yingyudiandu.arithmetic;

import android.app.Activity;
import android.os.Bundle;

/** Plain screen titled with its "title" extra. */
public class ArithmeticGradeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }
}
