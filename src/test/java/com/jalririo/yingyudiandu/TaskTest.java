/*
 * Exercises TaskActivity's list after sign-in: claiming a reward on the server, the colour and
 * text each row's button takes from its task's status, id and stored values, and where each button
 * or help icon leads. A row is found by its task title, and its button is the bt_me_task_na view
 * in the same parent. reopen goes back to the Me page and taps 任务 again, so the list is rebuilt
 * from the current preferences. Some tests edit config.json on the server or the stored VIP flag,
 * and one listens on EventBus for the MessageInfo types the video task posts.
 */
package com.jalririo.yingyudiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.arithmetic.ArithmeticGradeActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationHomeActivity;
import com.jalririo.yingyudiandu.diandubook.paizhao;
import com.jalririo.yingyudiandu.home.CourseMainActivity;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.me.activity.EditDataActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.adapter.MyTaskAdapter;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.practise.PractiseSelectGradeActivity;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 任务: the task list, its claims, row rules and where its buttons go. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * These are the ARGB background colours the buttons are compared against. MAIN is seen on a
     * claimable button and GREY on a claimed or unavailable one.
     */
    private static final int MAIN = 0xFFFF8A00, GREY = 0xFFC9C9C9;
    /**
     * Filled by onMessage, but only while the test instance is registered with EventBus.
     */
    private final List<Integer> posted = new ArrayList<>();

    private static App tasks() {
        App app = new App();
        app.signIn();
        return app.tap("任务");
    }

    private static TextView button(App app, String task) {
        // app.screen() is the assertion message, so a missing row reports what was on screen
        // instead.
        assertNotNull(app.screen(), app.find(task));
        return ((View) app.find(task).getParent()).findViewById(R.id.bt_me_task_na);
    }

    private static int colour(TextView button) {
        // The buttons are drawn with a GradientDrawable, and the default colour of its colour
        // state list is the one compared.
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }

    private static void reopen(App app) {
        app.back().tap("任务");
    }

    @Test
    public void aClaimAddsTheScoreOnTheServerAndThePointsGrowOnTheMePage() {
        App app = tasks();
        // tap also takes a view, here the row's button.
        app.tap(button(app, "每日签到"));
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已完成", button(app, "每日签到").getText().toString());
        assertEquals(GREY, colour(button(app, "每日签到")));
        app.back();
        // The Me page started at 0 points and now shows 10, so the claim was counted on the
        // server.
        assertNotNull(app.find("10"));
    }

    @Test
    public void aFailedClaimToastsTheServersMessage() throws Exception {
        App app = new App();
        String phone = app.signIn();
        app.tap("任务");
        // Signing the same phone in again through the server's LOGIN URL is expected to make the
        // app's key invalid. The claim then fails and the server's message is toasted.
        try (InputStream signedInElsewhere = new URL(NetConfig.LOGIN + "?phone=" + phone).openStream()) {
            signedInElsewhere.readAllBytes();
        }
        app.tap(button(app, "每日签到"));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsTakeTheirColourFromStatusIdAndText() {
        App app = tasks();
        assertEquals(MAIN, colour(button(app, "每日签到")));
        assertEquals(MAIN, colour(button(app, "去广告奖励")));
        assertEquals(MAIN, colour(button(app, "去听写")));
        assertEquals(GREY, colour(button(app, "观看广告视频")));
        // With no stored online time, the online task reads 0 minutes and stays grey.
        assertEquals("已在线0分钟", button(app, "每日在线20分钟").getText().toString());
        assertEquals(GREY, colour(button(app, "每日在线20分钟")));

        // Once the user is marked as VIP, the ad reward task turns grey, and tapping it shows no
        // toast at all.
        app.front().getSharedPreferences("yingyudiandu", Activity.MODE_PRIVATE).edit().putString("isvip", "1").apply();
        reopen(app);
        assertEquals(GREY, colour(button(app, "去广告奖励")));
        int toasts = ShadowToast.shownToastCount();
        app.tap(button(app, "去广告奖励"));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void onlineTimeFromTheStoredSecondsReachesTheClaim() {
        App app = tasks();
        // The time is stored in seconds under a key that ends with the user id. 1300 s is 21
        // minutes 40 seconds, past the task's 20 minutes, so after reopening the button is
        // claimable and is_badge_zaixian becomes "1".
        SharepUtils.setString_info(app.front(), "1300", "onlinetime" + SharepUtils.getUserUSER_ID(app.front()));
        reopen(app);
        assertEquals(MAIN, colour(button(app, "每日在线20分钟")));
        assertEquals("1", SharepUtils.getString_info(app.front(), "is_badge_zaixian"));
        app.tap(button(app, "每日在线20分钟"));
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已完成", button(app, "每日在线20分钟").getText().toString());
    }

    @Test
    public void aRowReboundFromTheOnlineTaskToAnotherKeepsItsOwnText() {
        App app = tasks();
        RecyclerView list = (RecyclerView) ((ViewGroup) app.front().findViewById(android.R.id.content)).getChildAt(0);
        MyTaskAdapter adapter = (MyTaskAdapter) list.getAdapter();
        // One holder is bound to row 2, task id 127 (the online task), and then rebound to row 0.
        // After 61 seconds of main-looper time, nothing started for row 2 may have overwritten row
        // 0's 领取.
        SuperViewHolder row = adapter.createViewHolder(list, 0);
        assertEquals(127, adapter.getDataList().get(2).getId());
        adapter.bindViewHolder(row, 2);
        adapter.bindViewHolder(row, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("领取", ((TextView) row.itemView.findViewById(R.id.bt_me_task_na)).getText().toString());
    }

    private static void opens(App app, String task, Class<? extends Activity> screen) {
        app.tap(button(app, task));
        // The task title is the assertion message, so a failure names the task.
        assertEquals(task, screen, app.front().getClass());
        app.back();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        App app = tasks();
        opens(app, "去听写", DectationHomeActivity.class);
        opens(app, "去学习班课", CourseMainActivity.class);
        opens(app, "完善资料", EditDataActivity.class);
        opens(app, "去测评", PractiseSelectGradeActivity.class);
        // 自制口算训练 opens a screen titled 口算, which is checked by its title rather than its class.
        app.tap(button(app, "自制口算训练"));
        assertEquals("口算", app.front().getTitle());
        app.back().tap(button(app, "阅读活动"));
        assertTrue(app.front() instanceof X5WebActivity);
        // The reading activity opens the help page, whose address is passed in the "URL" extra.
        assertTrue(app.front().getIntent().getStringExtra("URL").endsWith("/static/help.html"));
        app.back().tap(button(app, "去点读课本"));
        assertTrue(app.front() instanceof MainActivity);
        // 去点读课本 returns to MainActivity and stores setmainactivitytab as "0".
        assertEquals("0", SharepUtils.getString_info(app.front(), "setmainactivitytab"));
    }

    @Test
    public void theSelfBookCheckOpensThePhotoScreenOrTheLimitDialog() throws Exception {
        App app = tasks();
        opens(app, "自制点读课本", paizhao.class);
        Path config = App.serverData().resolve("config.json");
        // The shipped config is kept and written back in finally, so the changed limit only
        // applies to the one tap inside the try.
        String shipped = Files.readString(config);
        // With selfbook_limit at 0, any number of self-made books counts as the limit, so the tap
        // shows the limit dialog instead of opening paizhao.
        Files.writeString(config, "{\"jubao_show\": 1, \"selfbook_limit\": 0}");
        try {
            app.tap(button(app, "自制点读课本"));
        } finally {
            Files.writeString(config, shipped);
        }
        assertNotNull(app.find("首页自制点读书数量已达上限\n可以去删除不需要的课本"));
        app.tap("去首页");
        assertTrue(app.front() instanceof MainActivity);
    }

    @Subscribe
    public void onMessage(MessageInfo message) {
        posted.add(message.getType());
    }

    @Test
    public void theVideoTaskAndTheHelpIconShowTheirDialogs() {
        App app = tasks();
        // Registration covers only the video task's steps and is removed before the help icon is
        // used.
        EventBus.getDefault().register(this);
        app.tap(button(app, "观看广告视频"));
        assertNotNull(app.find("观看广告视频\n奖励30积分"));
        app.tap("去观看");
        // 去观看 is expected to post type 10 and then type 11, in that order, and to close the
        // dialog.
        assertEquals(List.of(10, 11), posted);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        EventBus.getDefault().unregister(this);

        // The help icon sits in the same row as the 去听写 title.
        app.tap(((View) app.find("去听写").getParent()).findViewById(R.id.iv_me_task_help));
        assertNotNull(app.find("去听写，可得5积分"));
        app.tap("确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Confirming the help dialog leaves TaskActivity in front.
        assertTrue(app.front() instanceof TaskActivity);
    }
}
