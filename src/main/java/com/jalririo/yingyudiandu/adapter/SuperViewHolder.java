/*
 * Caches each child view of one row in a SparseArray keyed by view id, so repeated binds skip
 * findViewById.
 */
package com.jalririo.yingyudiandu.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that finds a row's views by id once and keeps them.
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id not found in the row stays null and is searched again on each call; a T that
        // doesn't match the view throws ClassCastException where the result is used.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
