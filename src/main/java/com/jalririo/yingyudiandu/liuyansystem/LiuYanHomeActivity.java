package com.jalririo.yingyudiandu.liuyansystem;

import android.app.Activity;

/** Plain screen: its label in the action bar. */
public class LiuYanHomeActivity extends Activity {
}
