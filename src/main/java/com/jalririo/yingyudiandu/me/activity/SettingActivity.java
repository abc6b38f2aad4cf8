/*
 * The button is the whole content view; its click sets result 2 and finishes, whereas leaving with
 * back returns RESULT_CANCELED.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.jalririo.yingyudiandu.R;

/** Settings: the logout button finishes with result code 2, on which the Me page logs out. */
public class SettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button logout = new Button(this);
        logout.setId(R.id.bt_logout);
        logout.setText("退出登录");
        logout.setOnClickListener(v -> {
            // Set before finish, since a result set after finishing isn't delivered.
            setResult(2);
            finish();
        });
        setContentView(logout);
    }
}
