/*
 * On creation it joins the jifen module, so MyApplication.exit_jifen can close it, shows a
 * RecyclerView backed by MyTaskAdapter, subscribes to EventBus and requests the task list.
 * loadTasks sends the stored uid and key to NetConfig.TASK_LIST and, on code 2000, replaces the
 * adapter's rows. Each later type-12 message repeats that request and marks the result for the
 * calling screen.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.me.adapter.MyTaskAdapter;
import com.jalririo.yingyudiandu.me.bean.MyTaskBean;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The points tasks of the signed-in user, from the server; reloaded when a claim succeeds
 * (EventBus MessageInfo type 12).
 */
public class TaskActivity extends Activity {
    private MyTaskAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(MyApplication.MODULE_JIFEN, this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyTaskAdapter(this);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        // Registered before the first load so a claim message arriving during it is still handled;
        // onDestroy unregisters, without which EventBus would keep this finished screen and keep
        // calling it.
        EventBus.getDefault().register(this);
        loadTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.pauseHandler();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageInfo messageInfo) {
        // Other types are ignored; once set, result 3 stays for the rest of the screen's life,
        // even if it then closes with back.
        if (messageInfo.getType() == 12) {
            // result code 3 has the Me page reload the user's points
            setResult(3);
            loadTasks();
        }
    }

    private void loadTasks() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils.get().url(NetConfig.TASK_LIST).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(TaskActivity.this, getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply Gson can't parse, or a 2000 reply without data (addAll of null throws),
                // lands in the empty catch: the rows stay as they were and nothing is shown.
                try {
                    MyTaskBean bean = new Gson().fromJson(response, MyTaskBean.class);
                    if (bean.getCode() == 2000) {
                        // setDataList clears before adding, so a reload replaces rows rather than
                        // doubling them.
                        adapter.setDataList(bean.getData());
                    } else {
                        ToastUtil.showShort(TaskActivity.this, bean.getMsg());
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }
}
