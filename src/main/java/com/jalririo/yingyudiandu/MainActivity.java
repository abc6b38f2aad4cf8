/*
 * Inflates activity_main, puts one MeFragment in main_container on first creation, and receives
 * MeFragment's text messages through FragmentToActivity, which it only writes to the error log.
 */
package com.jalririo.yingyudiandu;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jalririo.yingyudiandu.me.MeFragment;
import com.jalririo.yingyudiandu.utils.FragmentToActivity;
import com.jalririo.yingyudiandu.utils.LogU;

/**
 * The launcher: hosts the Me page, which reports its login state changes here.
 */
public class MainActivity extends FragmentActivity implements FragmentToActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores MeFragment by itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new MeFragment()).commit();
        }
    }

    @Override
    public void FSendMessageValue(String msg) {
        LogU.Le("MainActivity", "MeFragment: " + msg);
    }
}
