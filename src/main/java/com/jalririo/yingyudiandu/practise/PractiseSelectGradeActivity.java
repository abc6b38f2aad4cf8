package com.jalririo.yingyudiandu.practise;

import android.app.Activity;

/** Plain screen: its label in the action bar. */
public class PractiseSelectGradeActivity extends Activity {
}
