package com.jalririo.yingyudiandu.dectation.activity;

import android.app.Activity;

/** Plain screen: its label in the action bar. */
public class DectationHomeActivity extends Activity {
}
