/*
 * Lays out one equal-width button per channel in a horizontal row inside a full-width, focusable
 * popup. Each button shares the bean's image link through its channel with Umeng's ShareAction and
 * then dismisses the popup. The caller decides where to show it.
 */
package com.jalririo.yingyudiandu.utils.umshare;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

/**
 * Popup with one button per share channel (icon above name); a tap shares the bean's image link
 * through that channel and closes the popup.
 */
public class UmsharePopWindow extends PopupWindow {

    public UmsharePopWindow(Activity activity, UmShareBean bean) {
        // The row is a new LinearLayout, which is horizontal by default; the last argument makes
        // the popup focusable, so it receives key events such as back.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout row = (LinearLayout) getContentView();
        int padding = DisplayUtil.dip2px(activity, 12);
        row.setPadding(padding, padding, padding, padding);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        for (UmShareBean.DataBean channel : bean.getData()) {
            TextView item = new TextView(activity);
            item.setText(channel.getName());
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesWithIntrinsicBounds(0, channel.getId(), 0, 0);
            item.setOnClickListener(v -> {
                new ShareAction(activity)
                        .setPlatform(channel.getChannel())
                        .withMedia(new UMImage(activity, bean.getShareimgurl()))
                        .share();
                dismiss();
            });
            // A width of 0 with weight 1 gives every button an equal share of the row; for
            // example, four channels get a quarter each.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
