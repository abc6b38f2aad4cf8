package com.jalririo.yingyudiandu.honorsystem.activity;

import android.app.Activity;

/** Plain screen: its label in the action bar. */
public class HonorHomeActivity extends Activity {
}
