/*
 * Builds its form in code, a phone field above a sign-in button, and on click sends the trimmed
 * phone as the only parameter of a GET to NetConfig.LOGIN. A reply with code 2000 is parsed into
 * UserInfoBean and its data saved through SharepUtils. Any other code shows the server's msg and
 * keeps the screen open for another try. A network failure shows the server_error string instead.
 */
package com.jalririo.yingyudiandu.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.Collections;
import java.util.Date;

import okhttp3.Call;

/**
 * Sign-in stand-in (the app's own sign-in service can't be had): the server signs the phone in,
 * the login is stored and the screen finishes with result code 1.
 */
public class LoginActivityNew extends Activity {
    private EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        et_phone = new EditText(this);
        // Giving the views resource ids lets Android keep the typed phone across recreation and
        // lets other code find them by id.
        et_phone.setId(R.id.et_phone);
        et_phone.setHint("请输入手机号");
        et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button bt_login = new Button(this);
        bt_login.setId(R.id.bt_login);
        bt_login.setText("登录");
        bt_login.setOnClickListener(v -> login());
        layout.addView(et_phone);
        layout.addView(bt_login);
        setContentView(layout);
    }

    private void login() {
        String phone = et_phone.getText().toString().trim();
        // Trimming first means a field holding only spaces counts as empty, so no request is sent.
        if (phone.isEmpty()) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.get().url(NetConfig.LOGIN).params(Collections.singletonMap("phone", phone)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(LoginActivityNew.this, getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UserInfoBean bean = new Gson().fromJson(response, UserInfoBean.class);
                        if (bean.getCode() != 2000) {
                            ToastUtil.showShort(LoginActivityNew.this, bean.getMsg());
                            return;
                        }
                        SharepUtils.saveUserInfonew(LoginActivityNew.this, bean.getData());
                        // The start time is reset under the new uid, so time counts from sign-in
                        // rather than from the app start MyApplication recorded.
                        SharepUtils.setStartTime(LoginActivityNew.this, bean.getData().getUid(), TimerUtil.getSecondTimestampTwo(new Date()));
                        SharepUtils.setString_info(LoginActivityNew.this, "1", "home_userinfo_refresh");
                        // setResult must run before finish for the caller's onActivityResult to
                        // receive 1; leaving with back instead returns RESULT_CANCELED.
                        setResult(1);
                        finish();
                    }
                });
    }
}
