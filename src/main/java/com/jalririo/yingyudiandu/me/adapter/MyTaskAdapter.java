/*
 * Shows the task list: each row has a name, a score and an action button whose color, and for the
 * online-time task whose text, follow the task's status and id. Tapping the button passes a 500 ms
 * debounce and a login check, then dispatches first on status and then on id. Depending on the
 * task, it claims points through GetIntegral, opens another screen, posts events for the ad video,
 * or asks the server about the self-made book limit. The online-time task (id 127) adds the stored
 * online seconds to the time since a stored start and keeps its label current through Handler
 * callbacks keyed by the button view; pauseHandler cancels them all. Binding and these callbacks
 * also write the is_badge_zaixian flag through SharepUtils.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.arithmetic.ArithmeticGradeActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.dectation.activity.DectationHomeActivity;
import com.jalririo.yingyudiandu.diandubook.paizhao;
import com.jalririo.yingyudiandu.home.CourseMainActivity;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.me.activity.EditDataActivity;
import com.jalririo.yingyudiandu.me.bean.MyTaskBean;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.practise.PractiseSelectGradeActivity;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MyTaskAdapter extends ListBaseAdapter<MyTaskBean.DataBean> {

    /**
     * Time of the last accepted tap, shared by every row's button, so a tap on one row also blocks
     * taps on any other row for 500 ms.
     */
    private long oldTime;


    public MyTaskAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_task;
    }



    /**
     * A null token matches every callback, so all online-time chains stop; the labels stay as they
     * are until the rows are bound again.
     */
    public void pauseHandler(){
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs callbacks on the main thread, so they may set view text and background.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Refreshes the online-time label after the given delay. Below 1200 s (20 minutes) it shows
     * whole minutes and reschedules itself every 60 s. At 1200 s or more it sets the badge flag to
     * "1", shows 领取 and ends the chain. The login check runs only at scheduling time. The chain
     * is posted with tv as its token, so binding that view again drops it.
     */
    private void updateOnlineTimeText(int xiangyuMillis, TextView tv) {
        if (SharepUtils.isLogin2(mContext).equals("999")) {
            handler.postDelayed(() -> {
                // This is the same sum as in onBindItemHolder: current seconds minus the stored
                // start, plus the stored online total. Example: now 5000, start 4400 and total 300
                // give 900 s, shown as 15 minutes.
                int stringTimeByTime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
                int starttimeLong = Integer.parseInt(SharepUtils.getStartTime(mContext,SharepUtils.getUserUSER_ID(mContext)));// 组件打开应用的时间;
                int diffTime = stringTimeByTime - starttimeLong ;
                int onlinetimeSeconds = Integer.parseInt(SharepUtils.getString_info_online(mContext,"onlinetime"+SharepUtils.getUserUSER_ID(mContext))); //在线时长
                int attainmentSeconds = (diffTime+onlinetimeSeconds);// 达成的具体的秒数
                if(attainmentSeconds<1200) {
                    int attainmentMinutes = (attainmentSeconds/60);
                    tv.setText("已在线" + attainmentMinutes + "分钟");
                    tv.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);
                    // Posts the next step with the same view as token, so one removal at bind time
                    // still cancels the whole chain.
                    updateOnlineTimeText(60000,tv);
                }else {
                    SharepUtils.setString_info(mContext,"1","is_badge_zaixian");
                    tv.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_maincolor);
                    tv.setText("领取");
                }
            }, tv, SystemClock.uptimeMillis() + xiangyuMillis);

        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Every listener set below captures this dataBean, so a tap acts on the task that was
        // bound when the listener was set.
        MyTaskBean.DataBean dataBean = mDataList.get(position);

        TextView tv_task_name = holder.getView(R.id.tv_task_name);
        TextView tv_task_num = holder.getView(R.id.tv_task_num);
        TextView tv_me_task_n = holder.getView(R.id.bt_me_task_na);
        // Rows are recycled, so this drops any update chain posted for the task this view showed
        // before; otherwise that chain would overwrite the new row's text.
        handler.removeCallbacksAndMessages(tv_me_task_n);
        ImageView tv_me_task_he = holder.getView(R.id.iv_me_task_help);
        // Text, white color and gray background are reset first, so the branches below only change
        // what differs from this default.
        tv_me_task_n.setText(dataBean.getText());
        tv_me_task_n.setTextColor(mContext.getResources().getColor(R.color.white));
        tv_me_task_n.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);

        tv_task_name.setText(dataBean.getName());
        tv_task_num.setText(dataBean.getShowscore());

        // Status "999" stays gray; for id 127 it also resets the badge flag to "0".
        if("999".equals(dataBean.getStatus())) {
            if (127 == dataBean.getId()) {
                SharepUtils.setString_info(mContext,"0","is_badge_zaixian");
            }
            tv_me_task_n.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);
        }else if("1".equals(dataBean.getStatus())){
            tv_me_task_n.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_maincolor);

            if (126 == dataBean.getId()){
                if ("1".equals(SharepUtils.getUserIsVip(mContext))){
                    tv_me_task_n.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);
                }else if ("1".equals(SharepUtils.getString_info(mContext,"show_quguanggao"))){
                    tv_me_task_n.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);
                }
            }

        }else if ("0".equals(dataBean.getStatus())){
            // For status "0" the color follows the server text: the main color only for 领取 or 去完成,
            // gray for anything else.
            if("领取".equals(dataBean.getText()) || "去完成".equals(dataBean.getText())){
                tv_me_task_n.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_maincolor);
            }else {
                tv_me_task_n.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);
            }

            // Only for id 127 while logged in: the server text is replaced by the live online
            // time, or the button turns to the main color once 1200 s are reached.
            if (SharepUtils.isLogin2(mContext).equals("999")) {
                if (127 == dataBean.getId()) {
                    int stringTimeByTime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
                    int starttimeLong = Integer.parseInt(SharepUtils.getStartTime(mContext,SharepUtils.getUserUSER_ID(mContext)));// 组件打开应用的时间;
                    int diffTime = stringTimeByTime - starttimeLong ;
                    int onlinetimeSeconds = Integer.parseInt(SharepUtils.getString_info_online(mContext,"onlinetime"+SharepUtils.getUserUSER_ID(mContext))); //在线时长
                    int attainmentSeconds = (diffTime+onlinetimeSeconds);// 达成的具体的秒数

                    if (attainmentSeconds < 1200) {
                        int attainmentMinutes = (attainmentSeconds / 60);
                        tv_me_task_n.setText("已在线" + attainmentMinutes + "分钟");
                        tv_me_task_n.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_c9c9c9);
                        // Delay to the next whole minute. Example: at 130 s online, 2 minutes are
                        // shown and the delay is (3 × 60 − 130) = 50 s, i.e. 50000 ms. After that,
                        // updateOnlineTimeText steps every 60 s.
                        int xiangyuSeconds = ((attainmentMinutes + 1) * 60 - attainmentSeconds);
                        int xiangyuMillis = xiangyuSeconds * 1000;
                        // 通过 Handler 实现延迟任务
                        updateOnlineTimeText(xiangyuMillis, tv_me_task_n);
                        SharepUtils.setString_info(mContext, "0", "is_badge_zaixian");
                    } else { // 在线时间大于20分钟 领取
                        SharepUtils.setString_info(mContext, "1", "is_badge_zaixian");
                        tv_me_task_n.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_maincolor);
                    }
                }
            }
        }


        // Order matters: the debounce and the login check come first, then status "999" and "1"
        // take precedence over every id branch. So id branches run only for other statuses, and
        // the URL branch is tried last.
        tv_me_task_n.setOnClickListener(v -> {


            long currentTime = System.currentTimeMillis(); // 获取当前时间戳
            // Example: with taps at 1000 and 1400 ms, the second is dropped; a tap at 1600 ms is
            // taken, since 600 > 500. Dropped taps do not move oldTime.
            if (currentTime - oldTime <= 500) { // 500ms 内点击一次有效
                return;
            }
            oldTime = currentTime;

            // When logged out, only Util.IsLogin runs and no task action follows.
            if (!SharepUtils.isLogin2(mContext).equals("999")) {
                Util.IsLogin(mContext);
            } else {
                // A completed task only logs the tap.
                if ("999".equals(dataBean.getStatus())) { // 999已完成
                    LogU.Le("积分","点击事件1");

                } else if ("1".equals(dataBean.getStatus())) { // 可以领取
                    int type = dataBean.getId();
                    LogU.Le("积分","点击事件2");
                    // This matches the gray button set at bind time: id 126 is not claimed while
                    // either flag is "1".
                    if (126 == dataBean.getId()) {
                        if ("1".equals(SharepUtils.getUserIsVip(mContext))) {
                            return;
                        }else if ("1".equals(SharepUtils.getString_info(mContext,"show_quguanggao"))){
                            return;
                        }
                    }
                    // The score string is sent unchanged, and the task id is sent as the type.
                    GetIntegral(dataBean.getScore(), type);

                } else if (128 == dataBean.getId() || 137 ==dataBean.getId()) {
                    startMainActivity();

                } else if (129 == dataBean.getId()) {  //去听写口播跟听写
                    Intent intent = new Intent(mContext, DectationHomeActivity.class);
                    mContext.startActivity(intent);


                } else if (127 == dataBean.getId()) {   // 当前日期的累计用时满 20分钟 领取

                    // The online time is recomputed at tap time; below 1200 s the tap does
                    // nothing.
                    int stringTimeByTime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
                    int starttimeLong = Integer.parseInt(SharepUtils.getStartTime(mContext,SharepUtils.getUserUSER_ID(mContext)));// 组件打开应用的时间;
                    int diffTime = stringTimeByTime - starttimeLong ;
                    int onlinetimeSeconds = Integer.parseInt(SharepUtils.getString_info_online(mContext,"onlinetime"+SharepUtils.getUserUSER_ID(mContext))); //在线时长
                    int attainmentSeconds = (diffTime+onlinetimeSeconds);// 达成的具体的秒数

                    if (attainmentSeconds >= 1200 ) {
                        int type = dataBean.getId();
                        GetIntegral(dataBean.getScore(), type);
                    }

                } else if (2 == dataBean.getId()){   // 去学习班课
                    Intent intent = new Intent(mContext, CourseMainActivity.class);
                    mContext.startActivity(intent);

                } else if (5 == dataBean.getId()) {  // 去完善资料
                    Intent intent = new Intent(mContext, EditDataActivity.class);
                    mContext.startActivity(intent);

                } else if (142 == dataBean.getId()) {  // 去测评
                    Intent intent = new Intent(mContext, PractiseSelectGradeActivity.class);
                    mContext.startActivity(intent);

                } else if (143 == dataBean.getId()) {  // 自制点读课本
                    // Asks the server first; its reply decides between the photo screen and the
                    // limit dialog.
                    isCanAddSelfBook();

                } else if (144 == dataBean.getId()){ //自制口算训练

                    Intent intent = new Intent(mContext, ArithmeticGradeActivity.class);
                    Bundle bundle = new Bundle();
                    // The grade screen receives its title through the "title" extra.
                    bundle.putString("title", "口算");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }else if(83 == dataBean.getId() ){
                    // Only status "0" acts here: an event of type 10 carries valueshow, then a
                    // dialog offers the video, and confirming posts an event of type 11. Other
                    // statuses do nothing.
                    if("0".equals(dataBean.getStatus())){
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setType(10);
                        messageInfo.setContent(dataBean.getValueshow());
                        EventBus.getDefault().post(messageInfo);
                        final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                .setContentView(R.layout.common_prompt_alert_video)
                                .setText(R.id.buyactivity_sure,"去观看")
                                .setText(R.id.tv_task_explain,"观看广告视频\n奖励"+dataBean.getValueshow()+"积分")
                                .show();

                        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v2 -> alertDialog.dismiss());
                        alertDialog.setOnClickListener(R.id.buyactivity_sure, v2 -> {
                            MessageInfo messageInfo1 = new MessageInfo();
                            messageInfo1.setType(11);
                            EventBus.getDefault().post(messageInfo1);
                            alertDialog.dismiss();
                        });

                    }

                }else if (StringUtils.isNotEmptypro(dataBean.getUrl()) && !"0".equals(dataBean.getUrl()) && "0".equals(dataBean.getStatus())) {
                    Intent rewardActivityIntent = new Intent(mContext, X5WebActivity.class);
                    Bundle headbundle = new Bundle();
                    headbundle.putString("title", dataBean.getName());
                    headbundle.putString("URL", dataBean.getUrl());
                    rewardActivityIntent.putExtras(headbundle);
                    mContext.startActivity(rewardActivityIntent);
                }
            }

        });

        tv_me_task_he.setOnClickListener(v -> {
        	// The help icon shows the task's explain text with only a confirm button, as the
        	// cancel row is hidden.
        	final AlertDialog alertdialog = new AlertDialog.Builder(mContext)
				.setContentView(R.layout.dialog_ai_diandu)
				.setText(R.id.buyactivity_sure, "确定")
				.setText(R.id.buyactivity_sure_aler_tv1, dataBean.getExplain())
				.show();
		
			alertdialog.findViewById(R.id.li_alert_cancel).setVisibility(View.GONE);
			alertdialog.setOnClickListener(R.id.buyactivity_sure, v1 -> alertdialog.dismiss());
        });
    }

    /**
     * 能否添加自制点读课本
     */
    private void isCanAddSelfBook(){
        // Sends uid and key as GET parameters; the reply is handled in the callback below.
        String url = NetConfig.DIANDUSHU_CANADDSELFBOOK;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; the request is not retried.
                        ToastUtil.showShort(mContext, "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MyDataBean dataBean = new Gson().fromJson(response,MyDataBean.class);
                            // Code 2000 opens the photo screen. Code 2001 shows the limit-reached
                            // dialog. Any other code shows the server message. Network errors are
                            // toasted.
                            if(dataBean.getCode() == 2000){  //去点读书首页进行拍照
                                Intent intent = new Intent(mContext, paizhao.class);
                                mContext.startActivity(intent);
                            }else if(dataBean.getCode() == 2001){//显示可以创建自制课本的dialog
                                showDianduContentDialog();
                            }else {
                                ToastUtil.showShort(mContext.getApplicationContext(),dataBean.getMsg());
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    /**
     * 弹出框
     */
    private void showDianduContentDialog() {
    	// Confirm leaves for the home tab through startMainActivity; cancel only closes the
    	// dialog.
    	final AlertDialog alertdialog = new AlertDialog.Builder(mContext)
                    .setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure, "去首页")
                    .setText(R.id.buyactivity_cancel, "取消")
                    .setText(R.id.buyactivity_sure_aler_tv1, "首页自制点读书数量已达上限\n可以去删除不需要的课本")
                    .show();

			alertdialog.setOnClickListener(R.id.buyactivity_sure, v12 -> {
				startMainActivity();
				alertdialog.dismiss();
			});
			alertdialog.setOnClickListener(R.id.buyactivity_cancel, v13 -> alertdialog.dismiss());
    }

    /**
     * Closes the screens that MyApplication tracks. Then, when the context is an Activity, it
     * stores "0" under setmainactivitytab and finishes that Activity. With any other context only
     * the exit calls run.
     */
    private void startMainActivity() {
        MyApplication.getInstance().exit_shengzi();
        MyApplication.getInstance().exit_recite();//退出背单词
        MyApplication.getInstance().exit_read_english();//退出伴读英文
        MyApplication.getInstance().Cepingexit();//退出测评
        MyApplication.getInstance().exit_jifen();//积分页
        if (mContext instanceof Activity){
            Activity activity = (Activity) mContext;
            SharepUtils.setString_info(mContext, "0", "setmainactivitytab");
            activity.finish();
        }
    }


    /**
     * @param score 积分 ，type 任务类型
     */
    public void GetIntegral(String score, final int type) {
        String uid = SharepUtils.getUserUSER_ID(mContext);
        String key = SharepUtils.getUserUSER_KEY(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("key", key);
        params.put("type", type + "");
        params.put("score", score);
        LogU.Le("TaskActivity", "点击事件领取");

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key",  "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.MAIN_USERINFO_INTEGRALTASK_NEW;
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params).headers(headers).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; nothing is claimed and nothing is
                        // posted.
                        ToastUtil.showShort(mContext, "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        try {
                            GsonResultok returninfo = new Gson()
                                    .fromJson(json, GsonResultok.class);
                            int code = returninfo.getCode();
                            LogU.Le("TaskActivity", "领取成功");


                            if (code == 2000) {
                                MessageInfo messageInfo = new MessageInfo();
                                messageInfo.setType(12);
                                EventBus.getDefault().post(messageInfo);
                                if (83 != type) {
                                    Toast.makeText(mContext, "领取成功！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                String message = returninfo.getMsg();
                                Toast.makeText(mContext, "" + message,
                                        Toast.LENGTH_SHORT).show();
                                UMCrash.generateCustomLog("任务列表积分领取失败", "任务type：" + type + "  uid:"+SharepUtils.getUserUSER_ID(mContext)+"   code:"+code);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });

    }



}
