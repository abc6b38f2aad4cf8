/*
 * Checks 更新 against the version.json the server serves. The constructor reads the file's bytes,
 * and restore writes them back after each test, because the tests rewrite or delete the file. A
 * newer version shows a dialog whose 下载 opens the APK link outside the app. The same versionCode
 * toasts that the app is current, and a missing file toasts that the check failed.
 */
package com.jalririo.yingyudiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

/** 更新: the server's newest version against the app's (versionCode 1). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Path version = App.serverData().resolve("version.json");
    private final byte[] shipped;

    public UpdateTest() throws Exception {
        // JUnit builds a new instance for each test, so the bytes are read before every test.
        shipped = Files.readAllBytes(version);
    }

    @After
    public void restore() throws Exception {
        Files.write(version, shipped);
    }

    @Test
    public void aNewerVersionOffersItsDownloadLink() {
        App app = new App();
        app.tap("更新");
        assertNotNull(app.find("发现新版本 1.1.0"));
        app.tap("下载");
        Intent open = app.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/static/yingyudiandu-1.1.0.apk"));
    }

    @Test
    public void theSameVersionIsUpToDate() throws Exception {
        // versionCode 1 equals the app's own, so no update is offered.
        Files.writeString(version, "{\"versionCode\": 1, \"versionName\": \"1.0.0\", \"url\": \"{host}/static/a.apk\"}");
        new App().tap("更新");
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestSaysSo() throws Exception {
        // Deleting the file makes the request fail, and restore recreates the file afterwards.
        Files.delete(version);
        new App().tap("更新");
        assertEquals("检查更新失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
