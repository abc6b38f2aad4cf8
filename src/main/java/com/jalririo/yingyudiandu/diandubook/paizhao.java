package com.jalririo.yingyudiandu.diandubook;

import android.app.Activity;

/** Plain screen: its label in the action bar. */
public class paizhao extends Activity {
}
