/*
 * Builds the personal-center screen. It has a header with avatar, nickname, phone and points,
 * above a RecyclerView grid of feature tiles, and it routes taps to other screens while logging
 * analytics events. Login state is read from SharepUtils. showUserInfo either fills the header and
 * refreshes from the server through Getintegral, or falls back to logout, which resets the header
 * and clears the stored login. setDataList rebuilds the grid after that response or a logout.
 * initXiaoDian applies red-dot badges once the grid has rows, driven by a polling Handler, a local
 * broadcast and calls from the host activity, which is itself told about login state through
 * FragmentToActivity.
 */
package com.jalririo.yingyudiandu.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ImageShareUtilsKt;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.honorsystem.activity.HonorHomeActivity;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanHomeActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.BuyMainActivity;
import com.jalririo.yingyudiandu.me.activity.CreditActivity;
import com.jalririo.yingyudiandu.me.activity.EditDataActivity;
import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;
import com.jalririo.yingyudiandu.me.activity.MyLevelActivity;
import com.jalririo.yingyudiandu.me.activity.MySVipActivity;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.me.activity.SettingActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.adapter.MeItemAdapter;
import com.jalririo.yingyudiandu.me.bean.MeItemBean;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockHomeActivity;
import com.jalririo.yingyudiandu.utils.ActivityToFragment;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FragmentToActivity;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.umshare.UmShareBean;
import com.jalririo.yingyudiandu.utils.umshare.UmsharePopWindow;
import com.jalririo.yingyudiandu.youhuiquan.YouHuiMainActivity;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MeFragment extends Fragment implements ActivityToFragment {
    /**
     * Set in registerUserInfoReceiver. onDestroy dereferences it, so it is non-null only once
     * onCreateView has run.
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * Tiles per row, handed to MeItemAdapter and used by setDataList to pad the first section. It
     * must be set before initView builds the adapter.
     */
    private int LINE_COUNT = 5;
    private LinearLayout ll_user, ll_userinfo,rv_myjifen;
    private LinearLayout sc_m4_all;
    private TextView tv_user_name, tv_me_shuoming,tv_phonenumber,tv_getjifen;
    private ImageView tv_editdata, iv_me_photo;
    private MeItemAdapter meItemAdapter;
    /**
     * Tile descriptors created in initData. Clicks match tiles by these names and badge lookups by
     * these objects, and only the ones setDataList adds reach the screen.
     */
    private MeItemBean.Data me_svip, me_liuyan, me_test,me_newvip, me_rongyu, me_task, me_call, me_level, me_jifen, me_collect, me_youhui, me_oldvip, me_lock,
            me_buy, me_share, me_help, me_fankui, me_system_message, me_update, me_setting;
    private View view;
    private RequestOptions myOptions;
    private Context context;
    private FragmentToActivity fragmentToActivity;
    /**
     * Shared analytics payload. Every event puts the same "MingCheng" key, so each put overwrites
     * the previous value and the map holds one entry.
     */
    private Map<String, Object> mebutton;
    /**
     * Starts as the host-configured image URL and is replaced by share_img from each Getintegral
     * response with code 2000. initPopupWindow reads it.
     */
    private String share_image = GetHostBean.Urls.getInstance().getK_shareImgUrl();//分享图片的url

    @Override
    public void onResume() {
        super.onResume();
        // showUserInfo writes "0" back to this flag, so each time other code sets it to "1" the
        // header is refreshed once.
        if ("1".equals(SharepUtils.getString_info(context, "home_userinfo_refresh"))) {
            showUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in registerUserInfoReceiver, called from onCreateView.
        broadcastManager.unregisterReceiver(myReceiver);
        // Stops the badge poll so that it does not keep re-posting after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Fragments switched with show and hide get no onResume, so this repeats the same flag-driven
     * refresh when the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if ("1".equals(SharepUtils.getString_info(context, "home_userinfo_refresh"))) {
                showUserInfo();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. context must be set before myOptions, because dip2px needs it.
        // fragmentToActivity and the me_* items must exist before initView, since showUserInfo
        // calls FSendMessageValue and may rebuild the list. initView must run before listener,
        // which uses the views it finds, and before registerUserInfoReceiver, whose receiver
        // touches meItemAdapter.
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept as the host activity. Later callbacks use it for preferences, Glide and toasts.
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_me, container, false);
        // Avatar style is a circular crop with a 1 dp border in bg_E5E5E5. The default header
        // drawable is used as placeholder, for a null model and on load failure.
        myOptions = RequestOptions.bitmapTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(context, 1f), getResources().getColor(R.color.bg_E5E5E5)))
                .placeholder(R.drawable.iv_me_header)
                .fallback(R.drawable.iv_me_header)
                .error(R.drawable.iv_me_header);
        // The host activity must implement FragmentToActivity, otherwise this cast throws
        // ClassCastException.
        fragmentToActivity = (FragmentToActivity) getActivity();
        // The request is not awaited. Its only effect is a preference write in the callback, so
        // nothing below depends on it.
        GetJuBaoConfig();
        initData();
        initView();
        listener();
        registerUserInfoReceiver();
        return view;
    }

    //数据
    private void initData() {
        // Only creates objects, and nothing is shown until setDataList places some of them into
        // sections. me_fankui and me_call share the label "客服", so the text match in the click
        // handler sends either one to the me_fankui branch.
        mebutton = new HashMap<>();
        me_oldvip = new MeItemBean.Data("我的会员", R.drawable.icon_quguanggao_wo);
        me_newvip = new MeItemBean.Data("去广告", R.drawable.icon_quguanggao_wo);
        me_svip = new MeItemBean.Data("VIP", R.drawable.icon_vip_wo);
        me_level = new MeItemBean.Data("等级", R.drawable.icon_dengji_wo);
        me_collect = new MeItemBean.Data("收藏", R.drawable.icon_shoucang_wo);
        me_buy = new MeItemBean.Data("已购", R.drawable.icon_yigou_wo);
        me_youhui = new MeItemBean.Data("优惠券", R.drawable.icon_youhuiquan_wo);
        me_task = new MeItemBean.Data("任务", R.drawable.icon_renwu_wo);
        me_share = new MeItemBean.Data("分享", R.drawable.icon_fenxiang_wo);
        me_jifen = new MeItemBean.Data("积分", R.drawable.icon_jifen_wo);
        me_help = new MeItemBean.Data("帮助中心", R.drawable.icon_bangzhu_wo);
        me_fankui = new MeItemBean.Data("客服", R.drawable.icon_yijianfankui_wo);
        me_call = new MeItemBean.Data("客服", R.drawable.iv_me_call);
        me_system_message = new MeItemBean.Data("消息", R.drawable.icon_xitongxiaoxi_wo);
        me_setting = new MeItemBean.Data("设置", R.drawable.icon_shezhi_wo);
        me_update = new MeItemBean.Data("更新", R.drawable.icon_jianchagengxin_wo);
        me_rongyu = new MeItemBean.Data("荣誉", R.drawable.icon_rongyu_wo);
        me_liuyan = new MeItemBean.Data("留言", R.drawable.icon_liuyan_wo);
        me_test = new MeItemBean.Data("测试", R.drawable.icon_liuyan_wo);
        me_lock = new MeItemBean.Data("家长锁", R.drawable.icon_jiazhangsuo_wo);
    }

    /**
     * Rebuilds the grid from scratch. It builds a first section with the task and level tiles and
     * a second titled "其他功能" with six tool tiles. It is called from logout and from a Getintegral
     * response with code 2000.
     */
    private void setDataList(boolean isgetVip) {
        // Clearing first keeps repeated calls from stacking duplicate sections.
        meItemAdapter.clear();
        ArrayList<MeItemBean> list_all = new ArrayList<>();
        //第一个
        ArrayList<MeItemBean.Data> data_list_huiyuan = new ArrayList<>();
        ArrayList<MeItemBean.Data> data_list_gongneng = new ArrayList<>();
        data_list_huiyuan.add(me_task);
        data_list_huiyuan.add(me_level);

        data_list_gongneng.add(me_share);
        data_list_gongneng.add(me_help);
        data_list_gongneng.add(me_fankui);
        data_list_gongneng.add(me_system_message);
        data_list_gongneng.add(me_setting);
        data_list_gongneng.add(me_update);

        // Pads the first section with blank tiles to a full row. The loop bound re-reads size on
        // every pass, so it grows with the list. With 2 items the checks run 0<2, 1<3, 2<4 and add
        // three blanks, then 3<0 fails and the section holds 5. Any start size ends at the next
        // multiple of LINE_COUNT.
        if (data_list_huiyuan.size() % LINE_COUNT != 0) {
            for (int i = 0; i < data_list_huiyuan.size() % LINE_COUNT; i++) {
                data_list_huiyuan.add(new MeItemBean.Data("", 0));
            }
        }
        // The section title "123" is passed as is.
        list_all.add(new MeItemBean("123", data_list_huiyuan));

        list_all.add(new MeItemBean("其他功能", data_list_gongneng));
        meItemAdapter.setDataList(list_all);
    }

    //view
    private void initView() {
        // Both branches set 5, so tablets and phones get the same column count.
        if (SystemUtil.isTablet(context)) {
            LINE_COUNT = 5;
        } else {
            LINE_COUNT = 5;
        }
        RecyclerView rev_me = view.findViewById(R.id.rev_me);
        // Vertical list of sections. Columns inside a section are laid out by MeItemAdapter using
        // LINE_COUNT.
        rev_me.setLayoutManager(new LinearLayoutManager(context));
        meItemAdapter = new MeItemAdapter(context, LINE_COUNT);
        rev_me.setAdapter(meItemAdapter);
        // Routes a tap by the text of the tapped tile's tv_me_text, compared against the me_*
        // names in this order. Renaming a label changes which branch runs, and the first match
        // wins.
        meItemAdapter.setOnItemMyClickListener((view1, position) -> {
            TextView itemView = view1.findViewById(R.id.tv_me_text);
            // Nothing happens unless SystemUtil.isFastClick returns true.
            if (SystemUtil.isFastClick()) {
                String text = itemView.getText().toString();
                LogU.Le("MeFragment", "点击了123=" + position + text);
                if (me_newvip.getName().equals(text) || me_oldvip.getName().equals(text)) {
                    Intent intent = new Intent(context, MyVipActivity.class);
                    startActivityForResult(intent, 3);
                    // Both ad-removal tiles log the same "去广告" name, whichever of the two was
                    // tapped.
                    mebutton.put("MingCheng", "去广告");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);

                } else if (me_svip.getName().equals(text)) {
                    Intent intent = new Intent(context, MySVipActivity.class);
                    startActivity(intent);
                    mebutton.put("MingCheng", "VIP");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                } else if (me_buy.getName().equals(text)) {
                    // Util.IsLogin gates most tiles. When it returns false the branch starts
                    // nothing and logs no event here.
                    if (Util.IsLogin(getActivity())) {
                        Intent intent = new Intent(context, BuyMainActivity.class);
                        startActivity(intent);
                        mebutton.put("MingCheng", "我的已购");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                } else if (me_task.getName().equals(text)) {
                    // Writes home_m4_refresh, a different key from home_userinfo_refresh, which is
                    // the one this fragment reads.
                    SharepUtils.setString_info(context,"1","home_m4_refresh");
                    Intent intent = new Intent(getActivity(), TaskActivity.class);
                    startActivityForResult(intent, 3);
                    mebutton.put("MingCheng", "做任务赚积分");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                } else if (me_share.getName().equals(text)) {
                    mebutton.put("MingCheng", "分享给好友");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    // The event is logged before any share UI, so it counts even when
                    // initPopupWindow shows the image dialog instead of the popup.
                    initPopupWindow();
                } else if (me_jifen.getName().equals(text)) {
                    if (Util.IsLogin(getActivity())) {
                        mebutton.put("MingCheng", "积分");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        startActivity(new Intent(getActivity(), CreditActivity.class));
                    }
                } else if (me_help.getName().equals(text)) {
                    mebutton.put("MingCheng", "帮助中心");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    Intent intent = new Intent(getActivity(), X5WebActivity.class);
                    Bundle b2 = new Bundle();
                    b2.putString("title", "帮助中心");
                    b2.putString("nodata", "1");
                    // The "nodata" extra is set only for the help page.
                    b2.putString("URL", GetHostBean.Urls.getInstance().getK_personHelp());
                    intent.putExtras(b2);
                    startActivity(intent);
                } else if (me_fankui.getName().equals(text)) {
                    if (Util.IsLogin(getActivity())) {
                        SharepUtils.setString_info(context,"1","home_m4_refresh");
                        startActivityForResult(new Intent(getActivity(), SettingFanActivity.class), 3);
                        mebutton.put("MingCheng", "意见和反馈");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                } else if (me_setting.getName().equals(text)) {
                    if (Util.IsLogin(getActivity())) {
                        Intent intent = new Intent(getContext(), SettingActivity.class);
                        Bundle b4 = new Bundle();
                        // Passes the stored setpwd value along. A resultCode of 2 or 6 from this
                        // screen leads to logout in onActivityResult.
                        b4.putString("setpwd", SharepUtils.getUserSetPwd(requireContext()));
                        intent.putExtras(b4);
                        startActivityForResult(intent, 2);
                        mebutton.put("MingCheng", "设置");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                } else if (me_system_message.getName().equals(text)) {
                    if (Util.IsLogin(getActivity())) {
                        SharepUtils.setString_info(context,"1","home_m4_refresh");
                        // Request code 4. The returned resultCode is what onActivityResult acts
                        // on.
                        startActivityForResult(new Intent(getActivity(), MessageInfoActivity.class), 4);
                        mebutton.put("MingCheng", "消息");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                } else if (me_update.getName().equals(text)) {
                    mebutton.put("MingCheng", "检查更新");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    SharepUtils.setString_info(context,"1","home_m4_refresh");
                    // There is no login check, so the update check also runs for logged-out users.
                    AppUpdateUtils.getInstance().checkUpdate();
                } else if (me_rongyu.getName().equals(text)) {
                    if (Util.IsLogin(getActivity())) {
                        mebutton.put("MingCheng", "荣誉");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        startActivity(new Intent(getActivity(), HonorHomeActivity.class));
                    }
                } else if (me_liuyan.getName().equals(text)) {
                    if (Util.IsLogin(getActivity())) {
                        SharepUtils.setString_info(context,"1","home_m4_refresh");
                        mebutton.put("MingCheng", "留言");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        startActivity(new Intent(getActivity(), LiuYanHomeActivity.class));
                    }
                } else if (me_youhui.getName().equals(text)) {
                    if (Util.IsLogin(getActivity())) {
                        mebutton.put("MingCheng", "优惠券");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        startActivity(new Intent(getActivity(), YouHuiMainActivity.class));
                    }
                } else if (me_test.getName().equals(text)) {
                    // Opens a fixed web page with no login check and no analytics event.
                    Intent intent = new Intent(requireActivity(), X5WebActivity.class);
                    Bundle b2 = new Bundle();
                    b2.putString("title", "充值活动");
                    b2.putString("URL", "https://h5-test.example/activity_center/cz_a.html");
                    intent.putExtras(b2);
                    startActivity(intent);
                } else if (me_lock.getName().equals(text)) {
                    if (Util.IsLogin(getActivity())) {
                        mebutton.put("MingCheng", "家长锁");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        startActivity(new Intent(getActivity(), ParentLockHomeActivity.class));
                    }
                } else if (me_level.getName().equals(text)) {
                    if (Util.IsLogin(getActivity())) {
                        mebutton.put("MingCheng", "等级");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        startActivity(new Intent(context, MyLevelActivity.class));
                    }
                } else if (me_collect.getName().equals(text)) {
                    if (Util.IsLogin(getActivity())) {
                        mebutton.put("MingCheng", "收藏");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        Intent intent = new Intent(getActivity(), X5WebActivity.class);
                        Bundle b21 = new Bundle();
                        b21.putString("title", "我的收藏");
                        b21.putBoolean("addAdBottom", true);
                        // The page path is appended to the configured web base URL. addAdBottom is
                        // set only for this page.
                        b21.putString("URL", GetHostBean.Urls.getInstance().getK_webUrl() + "/xuexijiqiao/myCollect.html");
                        intent.putExtras(b21);
                        startActivity(intent);
                    }
                }
            }
        });
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_me_shuoming = view.findViewById(R.id.tv_me_shuoming);
        tv_editdata = view.findViewById(R.id.iv_editdata);
        iv_me_photo = view.findViewById(R.id.iv_me_photo);
        sc_m4_all = view.findViewById(R.id.sc_m4_all);
        ll_user = view.findViewById(R.id.ll_user);
        ll_userinfo = view.findViewById(R.id.ll_userinfo);
        tv_phonenumber = view.findViewById(R.id.tv_phonenumber);
        tv_getjifen = view.findViewById(R.id.tv_getjifen);
        rv_myjifen = view.findViewById(R.id.rv_myjifen);
        // Needs every view found above and meItemAdapter, because it may call logout, which
        // rebuilds the list.
        showUserInfo();
        // Top padding equals the status bar height so the header starts below it. It is 0 when the
        // dimension is not found.
        ll_userinfo.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    //监听
    private void listener() {

        // One listener instance serves all six header views and switches on view id.
        MyListener myListener = new MyListener();
        tv_user_name.setOnClickListener(myListener);
        tv_editdata.setOnClickListener(myListener);
        iv_me_photo.setOnClickListener(myListener);

        tv_getjifen.setOnClickListener(myListener);
        rv_myjifen.setOnClickListener(myListener);
        tv_phonenumber.setOnClickListener(myListener);
    }

    //一键分享
    private void initPopupWindow() {
        // When "shareshow" is "1", the image share dialog replaces the channel popup entirely and
        // nothing below runs.
        if ("1".equals(SharepUtils.getString_info(requireContext(), "shareshow"))) {
            ImageShareUtilsKt.showShareImageDialog(requireContext());
            return;
        }

        UmShareBean beanShare = new UmShareBean();
        UmShareBean.DataBean bean_1;
        // Type 2 with the current share_image. The five channels below are added in the order they
        // appear.
        beanShare.setType(2);
        beanShare.setShareimgurl(share_image);
        List<UmShareBean.DataBean> data = new ArrayList<>();
        bean_1 = new UmShareBean.DataBean();
        bean_1.setId(R.drawable.umeng_socialize_wechat_me);
        bean_1.setName("微信");
        bean_1.setChannel(SHARE_MEDIA.WEIXIN);
        data.add(bean_1);

        bean_1 = new UmShareBean.DataBean();
        bean_1.setId(R.drawable.umeng_socialize_wxcircle_me);
        bean_1.setName("微信朋友圈");
        bean_1.setChannel(SHARE_MEDIA.WEIXIN_CIRCLE);
        data.add(bean_1);

        bean_1 = new UmShareBean.DataBean();
        bean_1.setId(R.drawable.umeng_socialize_fav_me);
        bean_1.setName("微信收藏");
        bean_1.setChannel(SHARE_MEDIA.WEIXIN_FAVORITE);
        data.add(bean_1);

        bean_1 = new UmShareBean.DataBean();
        bean_1.setId(R.drawable.umeng_socialize_qq_me);
        bean_1.setName("QQ");
        bean_1.setChannel(SHARE_MEDIA.QQ);
        data.add(bean_1);

        bean_1 = new UmShareBean.DataBean();
        bean_1.setId(R.drawable.umeng_socialize_ding_me);
        bean_1.setName("钉钉");
        bean_1.setChannel(SHARE_MEDIA.DINGTALK);
        data.add(bean_1);

        beanShare.setData(data);
        //显示分享弹框
        UmsharePopWindow sharePopWindow = new UmsharePopWindow(getActivity(), beanShare);
        // Anchored to sc_m4_all and pinned to the bottom centre with no offset.
        sharePopWindow.showAtLocation(sc_m4_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_me_photo:
                    if (SystemUtil.isFastClick()) {
                        // Uses the same "999" check as showUserInfo to tell the logged-in path
                        // from the login path.
                        if ("999".equals(SharepUtils.isLogin2(getContext()))) {
                            String url = SharepUtils.getAvatar(context);
                            // A logged-in user with no stored avatar gets no action.
                            if (StringUtils.isNotEmpty(url)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("isavatar", "1");
                                Intent intent = new Intent(context, ImgFangdaActivity.class);
                                // Started through context with NEW_TASK and no animation rather
                                // than through the fragment, so no result comes back here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivityNew.class);
                            Bundle bl = new Bundle();
                            bl.putString("isfinish", "1");
                            bl.putString("is_need_resfresh", "1");
                            intent.putExtras(bl);
                            // Request code 1. A resultCode of 1, 3 or 4 from the login screen
                            // leads to showUserInfo in onActivityResult.
                            startActivityForResult(intent, 1);
                            mebutton.put("MingCheng", "登录/注册");
                            MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        }
                    }
                    break;
                case R.id.tv_user_name:
                    mebutton.put("MingCheng", "昵称");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    // falls through to open the profile editor
                case R.id.iv_editdata:
                case R.id.tv_phonenumber:
                    // Editing needs login. A tap on tv_user_name has already logged its own event,
                    // so it can log two.
                    if (Util.IsLogin(getActivity())) {
                        if (SystemUtil.isFastClick()) {
                            Intent intent = new Intent(getContext(), EditDataActivity.class);
                            startActivityForResult(intent, 3);
                            mebutton.put("MingCheng", "编辑资料");
                            MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        }
                    }
                    break;

                case R.id.rv_myjifen:
                case R.id.tv_getjifen:
                    if (Util.IsLogin(getActivity())) {
                        // Both points views open the same screen as the VIP tile, but with a login
                        // check and request code 3.
                        Intent intent = new Intent(getActivity(), MySVipActivity.class);
                        startActivityForResult(intent, 3);
                        mebutton.put("MingCheng", "我的vip");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                    break;

            }
        }
    }

    /**
     * Branches only on resultCode, and requestCode is used only when passed to UMShareAPI. Codes
     * 1, 3 and 4 refresh the header, 2 logs out, and 6 logs out and then sends "4" to the host.
     * Any other code, including RESULT_OK (-1) and RESULT_CANCELED (0), goes to the share SDK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            showUserInfo();
        } else if (resultCode == 2) {
            logout();
        } else if (resultCode == 3) {
            showUserInfo();
        } else if (resultCode == 4) {
            showUserInfo();
        } else if (resultCode == 6) {
            logout();
            // Runs after logout, which has already sent "3", so the host receives "3" and then
            // "4".
            fragmentToActivity.FSendMessageValue("4");
        } else {
            UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Resets the header to the logged-out look, rebuilds the grid, turns badges off with
     * setShow(false), tells the host "3" and clears the stored login. showUserInfo calls it
     * whenever isLogin2 is not "999", so it also runs on a first open with no login.
     */
    private void logout() {
        //清除数据
        tv_editdata.setVisibility(View.VISIBLE);
        tv_user_name.setVisibility(View.VISIBLE);
        tv_user_name.setText("登录/注册");
        tv_phonenumber.setVisibility(View.GONE);
        tv_getjifen.setText("");
        Glide.with(context)
                .load(R.drawable.iv_me_header)
                .apply(myOptions)
                .into(iv_me_photo);
        // After this the grid has rows. initXiaoDian, whether called by the receiver, the host or
        // a pending poll, will set show back to true.
        setDataList(true);
        meItemAdapter.setShow(false);
        fragmentToActivity.FSendMessageValue("3");
        SharepUtils.deleLogin(context);
    }

    //显示用户信息
    private void showUserInfo() {
        // Clears the refresh flag first, so onResume and onHiddenChanged skip further refreshes
        // until something sets it to "1" again.
        SharepUtils.setString_info(context, "0", "home_userinfo_refresh");
        if ("999".equals(SharepUtils.isLogin2(context))) {
            ll_user.setVisibility(View.VISIBLE);
            tv_editdata.setVisibility(View.VISIBLE);
            String name = SharepUtils.getUserUSER_NAME(context);//昵称
            String phone = SharepUtils.getUserName(context);//手机号
            tv_user_name.setVisibility(View.VISIBLE);
            //昵称
            if (TextUtils.isEmpty(name)) {
                tv_user_name.setText("昵称");
            } else {
                tv_user_name.setText(name);
            }
            //手机号
            if (!TextUtils.isEmpty(phone)) {
                tv_phonenumber.setVisibility(View.VISIBLE);
                tv_phonenumber.setText(phone);
            }
            // Tells the host "1" on the logged-in path, while logout sends "3".
            fragmentToActivity.FSendMessageValue("1");
            // Starts the badge poll. The grid may still be empty here, because on this path it is
            // filled only when Getintegral's response arrives.
            handler.sendEmptyMessage(1);
            // Loads the stored avatar with myOptions, whose fallback and error drawables are the
            // default header.
            GlideTry.glideTry(context, SharepUtils.getAvatar(context), myOptions, iv_me_photo);
            Getintegral();
        } else {
            logout();
        }
    }

    /**
     * Collects adapter positions of tiles that need a red dot, based on stored flags, and hands
     * the list to setHongdian. A tile is skipped when indexOf gives -1. Because it first sets show
     * to true, any call turns badges back on, even after logout.
     */
    private void initXiaoDian() {
        meItemAdapter.setShow(true);
        ArrayList<Integer> hongdian_list = new ArrayList<>();
        if ("1".equals(SharepUtils.getString_info(context, "is_badge_message"))) {
            int indexOf = meItemAdapter.indexOf(me_system_message);
            if (indexOf != -1) {
                hongdian_list.add(indexOf);
            }
        }
        if ("1".equals(SharepUtils.getString_info(context, "is_badge_appupload"))) {
            int indexOf = meItemAdapter.indexOf(me_update);
            if (indexOf != -1) {
                hongdian_list.add(indexOf);
            }
        }
        // The task dot uses opposite senses: is_badge_task equal to "0", or is_badge_zaixian equal
        // to "1", turns it on.
        if ("0".equals(SharepUtils.getString_info(context, "is_badge_task"))
                || "1".equals(SharepUtils.getString_info(context, "is_badge_zaixian"))
        ) {
            int indexOf = meItemAdapter.indexOf(me_task);
            if (indexOf != -1) {
                hongdian_list.add(indexOf);
            }
        }
        if ("1".equals(SharepUtils.getString_info(context, "is_badge_fankui"))) {
            int indexOf = meItemAdapter.indexOf(me_fankui);
            if (indexOf != -1) {
                hongdian_list.add(indexOf);
            }
        }
        if ("1".equals(SharepUtils.getString_info(context, "is_badge_liuyan"))) {
            int indexOf = meItemAdapter.indexOf(me_liuyan);
            if (indexOf != -1) {
                hongdian_list.add(indexOf);
            }
        }
        // An empty list is still passed to setHongdian.
        meItemAdapter.setHongdian(hongdian_list);

    }

    /**
     * Bound to the looper of the thread that creates the fragment. While the adapter is null or
     * empty, it re-posts itself every 100 ms until onDestroy removes it. The first message with
     * data applies the badges.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // meItemAdapter is null only before initView. The list gains rows when setDataList
            // runs from logout or from a Getintegral response with code 2000.
            if (meItemAdapter == null || meItemAdapter.getDataList().size() == 0) {
                handler.sendEmptyMessageDelayed(1, 100);
            } else {
                initXiaoDian();
            }
        }
    };
    /**
     * Registered for the "fresh_user_info" action on the local broadcast manager. The onReceive
     * context parameter shadows the field, so the preference writes use the context the manager
     * passes in.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            if (b != null) {
                // A resource of "1" marks the feedback dot and "2" the message dot. Other values,
                // or no extras at all, change no flags, but badges are re-applied in every case.
                if (b.containsKey("resource")) {
                    String resource = b.getString("resource");
                    if ("1".equals(resource)) {
                        SharepUtils.setString_info(context, "1", "is_badge_fankui");
                    } else if ("2".equals(resource)) {
                        SharepUtils.setString_info(context, "1", "is_badge_message");
                    }
                }
            }
            initXiaoDian();
        }
    };


    /**
     * Fetches JUBAO_CONFIG with the stored uid and key and stores getData() under
     * "main_jubao_show". This class never reads that value back.
     */
    private void GetJuBaoConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.JUBAO_CONFIG;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // getActivity() is checked because the callback can arrive after the
                        // fragment is detached.
                        if (getActivity() != null) {
                            ToastUtil.showShort(getActivity().getApplication(), getResources().getString(R.string.server_error));
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Drops the response once the fragment is no longer added, so no
                        // context-based write runs after detach.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            MyDataBean bean = gson.fromJson(response, MyDataBean.class);
                            // Only code 2000 stores the value. Other codes, and parse failures
                            // caught below, leave the stored value unchanged.
                            if (bean.getCode() == 2000) {
                                SharepUtils.setInt(context, "main_jubao_show", bean.getData());
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }


    //更新用户信息
    private void Getintegral() {
        // Refreshes the logged-in user from GET_USERINFO with the stored uid and key. A code 2000
        // response saves the profile, shows the integral, replaces share_image and rebuilds the
        // grid, which also lets a pending badge poll finish.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.GET_USERINFO;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null) {
                            ToastUtil.showShort(getActivity().getApplication(), getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) {
                            return;
                        }
                        // Any exception, such as a malformed body or missing data, is swallowed
                        // and leaves the screen as it was.
                        try {
                            Gson gson = new Gson();
                            UserInfoBean bean = gson.fromJson(response, UserInfoBean.class);
                            if (bean.getCode() == 2000) {
                                UserInfoBean.DataBean data = bean.getData();
                                SharepUtils.saveUserInfonew(context, data);
                                // The integral is stored and shown as a string built by
                                // concatenation, so 120 becomes "120".
                                SharepUtils.setINTERGRAL(context, bean.getData().getIntegral() + "");
                                tv_getjifen.setText(bean.getData().getIntegral() + "");
                                share_image = bean.getData().getShare_img();
                                // Picks setDataList's argument from the stored vip and
                                // show_quguanggao values. A user whose vip value is "0" and whose
                                // show_quguanggao is "0" gets false, and everyone else gets true.
                                if ("0".equals(SharepUtils.getUserIsVip(context))) {
                                    setDataList(!"0".equals(SharepUtils.getString_info(context, "show_quguanggao")));
                                } else {
                                    setDataList(true);
                                }

                            } else if (bean.getCode() == 2099) {
                                // Code 2099 resets to the logged-out state and clears the stored
                                // login.
                                logout();
                            } else {
                                // Any other code shows the server's msg with "!" appended.
                                Toast.makeText(context, bean.getMsg() + "!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Must run before onDestroy, which unregisters through broadcastManager.
     */
    private void registerUserInfoReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fresh_user_info");
        broadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    /**
     * Lets the host activity re-apply badges on demand. The message text is ignored.
     */
    @Override
    public void ASendMessageValue(String msg) {
        initXiaoDian();
    }

    /**
     * Reads the platform status_bar_height dimension by name. getIdentifier returns 0 when it is
     * absent, and the result then stays 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
