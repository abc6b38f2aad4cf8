package com.jalririo.yingyudiandu.me.activity;

import android.app.Activity;

/** Plain screen: its label in the action bar. */
public class EditDataActivity extends Activity {
}
