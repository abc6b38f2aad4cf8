/*
 * Drives MainActivity's Me page through the App helper and checks which screen each grid item and
 * header view brings to the front, both logged out and after signing in. The opens helper taps,
 * checks the class of the front activity and goes back, so every check starts again from the Me
 * page. Red dots on the grid cells come from flags stored before sign-in and from a local
 * broadcast, and logging out in settings clears them. The last test pins SystemUtil's process-wide
 * click guard, and its sleeps keep the guard clear of the other tests' taps.
 */
package com.jalririo.yingyudiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.EditDataActivity;
import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;
import com.jalririo.yingyudiandu.me.activity.MyLevelActivity;
import com.jalririo.yingyudiandu.me.activity.MySVipActivity;
import com.jalririo.yingyudiandu.me.activity.SettingActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me page's grid and header: what each opens, and the red dots. */
@RunWith(RobolectricTestRunner.class)
public class MeNavigationTest {

    /**
     * The item's label is the assertion message, so a failure names the item. back() returns to
     * the Me page, so calls can follow one another.
     */
    private static void opens(App app, String what, Class<? extends Activity> screen) {
        app.tap(what);
        assertEquals(what, screen, app.front().getClass());
        app.back();
    }

    @Test
    public void loggedOutLoginOnlyItemsAskForSignInAndHelpOpensTheHelpPage() {
        App app = new App();
        // While logged out, an item that needs an account opens LoginActivityNew instead of its
        // own screen.
        opens(app, "等级", LoginActivityNew.class);
        app.tap("帮助中心");
        assertTrue(app.front() instanceof X5WebActivity);
        assertEquals("帮助中心", app.front().getTitle());
        // The WebView is taken as the first child of the content frame, so this cast holds only
        // while X5WebActivity's content view is the page itself.
        WebView page = (WebView) ((ViewGroup) app.front().findViewById(android.R.id.content)).getChildAt(0);
        // Only the path is checked, so the assertion does not depend on the host part of the URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/static/help.html"));
    }

    @Test
    public void loggedInItemsAndHeaderOpenTheirScreens() {
        App app = new App();
        // signIn returns the phone number it used. The header then shows that number, and tapping
        // it opens EditDataActivity.
        String phone = app.signIn();
        opens(app, "任务", TaskActivity.class);
        opens(app, "等级", MyLevelActivity.class);
        opens(app, "客服", SettingFanActivity.class);
        opens(app, "消息", MessageInfoActivity.class);
        opens(app, "设置", SettingActivity.class);
        opens(app, phone, EditDataActivity.class);
        // Header views with no distinct text are tapped by view id, using the # form.
        opens(app, "#tv_getjifen", MySVipActivity.class);
        app.tap("#iv_me_photo");
        assertTrue(app.front() instanceof ImgFangdaActivity);
        // The enlarged-image screen receives the stored avatar URL through its "url" extra.
        assertEquals(SharepUtils.getAvatar(app.front()), app.front().getIntent().getStringExtra("url"));
        ImageView image = (ImageView) ((ViewGroup) app.front().findViewById(android.R.id.content)).getChildAt(0);
        // The image is set asynchronously, so the test waits for a drawable before asserting on
        // it.
        app.waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }

    /**
     * The dot is looked up inside the label's parent, the grid cell, so each item's dot is read
     * apart from the others.
     */
    private static boolean dotOn(App app, String item) {
        View cell = (View) app.find(item).getParent();
        return cell.findViewById(R.id.iv_me_dot).getVisibility() == View.VISIBLE;
    }

    @Test
    public void flagsAndBroadcastsPutRedDotsOnTheirItemsUntilLogout() {
        App app = new App();
        // The flags are stored before signIn. With is_badge_task set to "0", the task dot is still
        // expected on, so that dot does not follow this flag alone.
        SharepUtils.setString_info(app.front(), "1", "is_badge_message");
        SharepUtils.setString_info(app.front(), "0", "is_badge_task");
        app.signIn();
        assertTrue(dotOn(app, "消息"));
        assertTrue(dotOn(app, "任务"));
        assertFalse(dotOn(app, "客服"));
        assertFalse(dotOn(app, "等级"));
        // A fresh_user_info broadcast with resource "1" is expected to light the 客服 dot. settle
        // lets the receiver run before the check.
        LocalBroadcastManager.getInstance(app.front()).sendBroadcast(new Intent("fresh_user_info").putExtra("resource", "1"));
        app.settle();
        assertTrue(dotOn(app, "客服"));
        // tap returns the App, so the settings screen and its logout button are tapped in one
        // chain. Logout is expected to clear every dot.
        app.tap("设置").tap("退出登录");
        assertFalse(dotOn(app, "消息"));
        assertFalse(dotOn(app, "客服"));
    }

    @Test
    public void aClickWithinTheGuardAfterTheLastOneIsNotAllowed() throws InterruptedException {
        // The first sleep moves past any tap made just before by another test in the same process.
        Thread.sleep(600);
        // true means the click is allowed. A second call inside the guard window gives false, and
        // 600 ms is expected to be longer than that window.
        assertTrue(SystemUtil.isFastClick());
        assertFalse(SystemUtil.isFastClick());
        Thread.sleep(600);
        assertTrue(SystemUtil.isFastClick());
        Thread.sleep(600); // the guard is the whole process's: the next test's taps come after it
    }
}
