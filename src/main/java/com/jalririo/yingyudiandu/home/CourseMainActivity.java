package com.jalririo.yingyudiandu.home;

import android.app.Activity;

/** Plain screen: its label in the action bar. */
public class CourseMainActivity extends Activity {
}
