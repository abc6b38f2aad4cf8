package com.jalririo.yingyudiandu.youhuiquan;

import android.app.Activity;

/** Plain screen: its label in the action bar. */
public class YouHuiMainActivity extends Activity {
}
