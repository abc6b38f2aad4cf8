package com.jalririo.yingyudiandu.parentlock.activity;

import android.app.Activity;

/** Plain screen: its label in the action bar. */
public class ParentLockHomeActivity extends Activity {
}
