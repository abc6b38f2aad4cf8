// Stand-in for the LRecyclerView library (not served by Maven Central): a plain RecyclerView; it
// has no refresh header or load-more footer, so both switches stay off.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class LRecyclerView extends RecyclerView {
    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreEnabled(boolean enabled) {
    }

    public void setPullRefreshEnabled(boolean enabled) {
    }
}
