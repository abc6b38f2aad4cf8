/*
 * Checks both forms of 分享 on the Me page. Without the shareshow flag, a channel popup appears, and
 * choosing a channel sends the share image's link out through an Android chooser that App.outside
 * records. With shareshow set to "1", a dialog loads an image from the server and offers to save
 * it. The last test moves that image aside in the server's data folder so the load fails. It moves
 * the image back in finally so that later tests still find it.
 */
package com.jalririo.yingyudiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

/** 分享: the channel popup, and the share-image dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void theChannelPopupSharesTheUsersShareImage() {
        App app = new App();
        app.signIn();
        app.tap("分享");
        for (String channel : new String[]{"微信", "微信朋友圈", "微信收藏", "QQ", "钉钉"}) {
            assertNotNull(channel, app.find(channel));
        }
        // Choosing a channel is expected to close the popup.
        app.tap("QQ");
        assertNull(app.find("钉钉"));
        // The first outside intent is the chooser. The send intent is its EXTRA_INTENT, and the
        // chooser's title carries the name of the chosen channel.
        Intent share = app.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/static/share_img.png"));
        assertEquals("QQ", app.outside.get(0).getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void theShareImageDialogShowsTheImageAndSaves() {
        App app = new App();
        SharepUtils.setString_info(app.front(), "1", "shareshow");
        app.tap("分享");
        app.waitFor(() -> app.find("保存图片并打开微信") != null);
        ImageView image = (ImageView) app.find("#shareImage");
        // The cast also requires that the loaded image was set as a BitmapDrawable.
        assertEquals(180, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        app.tap("保存图片并打开微信");
        // Saving is expected to close the dialog and toast that the image is in the album.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedImageLoadClosesTheDialog() throws Exception {
        Path image = App.serverData().resolve("static/save_img.png");
        Path aside = image.resolveSibling("save_img.aside");
        // Moving the file makes the dialog's image request fail. finally moves it back, because
        // the data folder is shared by every test.
        Files.move(image, aside);
        try {
            App app = new App();
            SharepUtils.setString_info(app.front(), "1", "shareshow");
            app.tap("分享");
            // The dialog is captured right after the tap, before the failed load closes it.
            Dialog dialog = ShadowDialog.getLatestDialog();
            app.waitFor(() -> !dialog.isShowing());
            assertFalse(dialog.isShowing());
        } finally {
            Files.move(aside, image);
        }
    }
}
