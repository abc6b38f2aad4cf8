/*
 * Builds a list of sections, each row holding a title and an inner LRecyclerView grid driven by
 * its own MeToolsAdapter. Row 0 hides its title and lays out LINE_COUNT columns, while every other
 * row uses 4. Red-dot positions in hongdian count items across all sections. Each inner adapter
 * gets that list, or an empty one while show is false, plus the global index of its first item
 * from indexOf. Taps in any inner grid are passed to the one OnItemMyClickListener.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.MeItemBean;

import java.util.ArrayList;

public class MeItemAdapter extends ListBaseAdapter<MeItemBean> {
    private OnItemMyClickListener onItemClickListener;

    private MeToolsAdapter mDataAdapter1;
    /**
     * Starts empty, so no dots show until setHongdian supplies positions and show is true.
     */
    private ArrayList<Integer> hongdian = new ArrayList<Integer>();
    /**
     * Read only while binding; setShow does not refresh, so a change appears once rows are bound
     * again, for example after setHongdian.
     */
    private boolean show = false;

    private int LINE_COUNT;


    public MeItemAdapter(Context context,int LINE_COUNT) {
        super(context);
        this.LINE_COUNT = LINE_COUNT;
    }

    public void setHongdian(ArrayList<Integer> hongdian){
        this.hongdian = hongdian;
        notifyDataSetChanged();
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView item_title = holder.getView(R.id.info_text);
        LRecyclerView recyclerView_inner = holder.getView(R.id.recyclerview_inner);

        item_title.setText(mDataList.get(position).getTitle());

        if (position == 0){
            item_title.setVisibility(View.GONE);
            recyclerView_inner.setLayoutManager(new GridLayoutManager(mContext,LINE_COUNT));
        }else {
            item_title.setVisibility(View.VISIBLE);
            recyclerView_inner.setLayoutManager(new GridLayoutManager(mContext,4));
        }
            // A new inner adapter is made on every bind; the field only keeps the one bound last.
            mDataAdapter1 = new MeToolsAdapter( mContext,mDataList.get(position).getItemdata(),position);
            // The get(0) call means every section needs at least one item. Example: with sections
            // of 3 and 4 items, the second section gets offset 3.
            mDataAdapter1.setHongdian(show ? hongdian : new ArrayList<>(), indexOf(mDataList.get(position).getItemdata().get(0)));
            recyclerView_inner.setAdapter(new LRecyclerViewAdapter(mDataAdapter1));

        recyclerView_inner.setFocusableInTouchMode(false);
        recyclerView_inner.requestFocus();
        // The inner grids show a fixed set of items, so paging and pull-to-refresh are turned off.
        recyclerView_inner.setLoadMoreEnabled(false);
        recyclerView_inner.setPullRefreshEnabled(false);


        mDataAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos) {
                if (onItemClickListener != null) {
                    // The position is passed on as the inner adapter reports it, with no section
                    // offset added, so the same number can come from different sections.
                    onItemClickListener.onItemClick(view,pos);
                }
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_me_title_r;
    }


    public interface OnItemMyClickListener {

        void onItemClick(View view, int position);
    }

    public void setOnItemMyClickListener(final OnItemMyClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /** Position of the item over all sections, as hongdian holds it; -1 when no section has it. */
    public int indexOf(MeItemBean.Data item) {
        int offset = 0;
        for (MeItemBean bean : mDataList) {
            // contains and indexOf use equals, so with duplicate items the first match wins.
            // Example: with section sizes 3 and 4, the item at index 1 of the second section gives
            // 3 + 1 = 4.
            if (bean.getItemdata().contains(item)) {
                return offset + bean.getItemdata().indexOf(item);
            }
            offset += bean.getItemdata().size();
        }
        return -1;
    }

}
