/*
 * Builds and shows a dialog with no title and a transparent window from a single layout, putting
 * texts into its TextViews by view id. The Builder only collects the layout id and the texts.
 * show() creates the dialog, fills it and displays it in one step, and callers then attach click
 * handlers by id through setOnClickListener.
 */
package com.jalririo.yingyudiandu.utils.mdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A dialog showing one layout; the builder sets its texts, and clicks are wired by view id.
 */
public class AlertDialog extends Dialog {

    /**
     * Private so that dialogs come only from Builder.show(), which sets the content view that the
     * id lookups search.
     */
    private AlertDialog(Context context) {
        super(context);
    }

    /** The view of the dialog's layout with that id (the layout holds every id its callers ask for). */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        /**
         * Keyed by view id, so setting the same id twice keeps the later text.
         */
        private final SparseArray<CharSequence> texts = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = new AlertDialog(context);
            // Window features must be requested before setContentView, or the platform rejects the
            // request.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setContentView(layoutId);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Each id must name a TextView in this layout, or the cast fails; the content view is
            // set first because findViewById searches it.
            for (int i = 0; i < texts.size(); i++) {
                ((TextView) dialog.findViewById(texts.keyAt(i))).setText(texts.valueAt(i));
            }
            dialog.show();
            return dialog;
        }
    }
}
