/*
 * Covers the Me page's account life cycle through the App helper: the logged-out layout, sign-in,
 * the header filled from the user-info answer, a key the server rejects forcing a logout, and
 * logout from settings. One test binds MeItemAdapter rows by hand to check the section title on a
 * reused row. Another sends all plain-HTTP traffic to a local server that answers with an empty
 * body. It checks that MainActivity survives that answer and that MeFragment's retry handler stops
 * when the activity is destroyed. Stored values are read through SharepUtils or the "yingyudiandu"
 * preferences file.
 */
package com.jalririo.yingyudiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.MeFragment;
import com.jalririo.yingyudiandu.me.activity.SettingActivity;
import com.jalririo.yingyudiandu.me.adapter.MeItemAdapter;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

/** The Me page: logged out, sign-in, user info from the server, logout. */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {

    @Test
    public void startsOnTheLoggedOutMePage() {
        App app = new App();
        assertTrue(app.front() instanceof MainActivity);
        // A fresh, logged-out start must show the login prompt and every grid item. Each label is
        // its own assertion message, so a missing one is named.
        for (String text : new String[]{"登录/注册", "任务", "等级", "分享", "帮助中心", "客服", "消息", "设置", "更新"}) {
            assertNotNull(text, app.find(text));
        }
        assertNull(app.find("#tv_phonenumber"));
        // After start-up, main_jubao_show is expected to hold 1, the jubao_show value in the
        // server's config.json that TaskTest edits. The default of 0 would mean the value was
        // never written.
        assertEquals(1, app.front().getSharedPreferences("yingyudiandu", Context.MODE_PRIVATE).getInt("main_jubao_show", 0));
    }

    @Test
    public void signInShowsThePhoneAndThePointsTheServerHolds() {
        App app = new App();
        String phone = app.signIn();
        assertTrue(app.front() instanceof MainActivity);
        assertNotNull(app.find(phone));
        assertNotNull(app.find("昵称"));
        // "0" is the points total shown for the freshly signed-in account.
        assertNotNull(app.find("0"));
        // The test expects isLogin2 to give "999" after sign-in and "0" once the server has logged
        // the user out (see aKeyTheServerDoesNotKnowLogsOut).
        assertEquals("999", SharepUtils.isLogin2(app.front()));
        // The avatar loads asynchronously, so the test waits for its drawable.
        app.waitFor(() -> ((ImageView) app.find("#iv_me_photo")).getDrawable() != null);
    }

    @Test
    public void aRowThatHeldTheFirstSectionShowsTheNextSectionsTitle() {
        App app = new App();
        RecyclerView list = (RecyclerView) app.find("#rev_me");
        MeItemAdapter adapter = (MeItemAdapter) list.getAdapter();
        // One holder of view type 0 is bound to position 0 and then to position 1, the way
        // RecyclerView reuses a row. Position 1's section title must be visible and must replace
        // whatever position 0 left.
        SuperViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        TextView title = row.itemView.findViewById(R.id.info_text);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("其他功能", title.getText().toString());
    }

    /** An empty answer to the user info leaves the page standing; its grid retries end with it. */
    @Test
    public void anEmptyUserInfoAnswerIsNoCrashAndTheRetriesStopAtDestroy() throws Exception {
        App app = new App();
        String phone = app.signIn();
        // Port 0 lets the system pick a free port. Answering 200 with length -1 tells HttpServer
        // to send no body at all.
        HttpServer blank = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        blank.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        blank.start();
        // Using the local server as the HTTP proxy gives every plain-HTTP request the empty
        // answer. nonProxyHosts is emptied so that loopback requests are proxied too.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(blank.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
        // Pooled connections would skip the new proxy, so they are dropped here and again in
        // finally.
        OkHttpUtils.getClient().connectionPool().evictAll();
        try {
            // A second MainActivity is built so that its MeFragment fetches user info through the
            // empty-answer server.
            ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
            app.settle();
            // The phone number still shows, so the empty answer neither crashed the page nor
            // cleared the stored login.
            assertEquals(phone, ((TextView) again.get().findViewById(R.id.tv_phonenumber)).getText().toString());
            Fragment me = again.get().getSupportFragmentManager().getFragments().get(0);
            // The private handler is read by reflection. A pending message with what 1 is expected
            // while the grid retry is scheduled.
            Field field = MeFragment.class.getDeclaredField("handler");
            field.setAccessible(true);
            Handler retries = (Handler) field.get(me);
            assertTrue(retries.hasMessages(1));
            // Destroying the activity must remove that pending retry.
            again.pause().stop().destroy();
            assertFalse(retries.hasMessages(1));
        } finally {
            // System properties last for the whole JVM, so they are cleared and the server is
            // stopped even when an assertion fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
            blank.stop(0);
            OkHttpUtils.getClient().connectionPool().evictAll();
        }
    }

    @Test
    public void anEmptyPhoneIsRefused() {
        App app = new App();
        // Tapping 登录 with the phone field empty keeps LoginActivityNew in front and toasts the
        // prompt.
        app.tap("登录/注册").tap("登录");
        assertTrue(app.front() instanceof LoginActivityNew);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKeyTheServerDoesNotKnowLogsOut() {
        App app = new App();
        app.signIn();
        // The refresh flag is set, and the stored key is replaced with one the server does not
        // know.
        SharepUtils.setString_info(app.front(), "1", "home_userinfo_refresh");
        app.front().getSharedPreferences("yingyudiandu", Context.MODE_PRIVATE).edit().putString("key", "stale").apply();
        // Leaving the Me page and coming back to it triggers the user-info refresh, and the
        // server's rejection of the key logs the user out.
        app.tap("等级").back();
        assertNotNull(app.find("登录/注册"));
        assertEquals("0", SharepUtils.isLogin2(app.front()));
    }

    @Test
    public void logoutInSettingsReturnsToTheLoggedOutPage() {
        App app = new App();
        String phone = app.signIn();
        app.tap("设置");
        assertTrue(app.front() instanceof SettingActivity);
        // SettingActivity is started with setpwd "0" for this account.
        assertEquals("0", app.front().getIntent().getStringExtra("setpwd"));
        app.tap("退出登录");
        assertNotNull(app.find("登录/注册"));
        assertNull(app.find(phone));
        // Logout is expected to clear the stored user id.
        assertEquals("", SharepUtils.getUserUSER_ID(app.front()));
    }
}
