/*
 * Binds the icons of one section: each cell gets its name, an icon drawable from the item's
 * resource id, and a red dot when its global position is in hongdian. The type value is the
 * section's row in MeItemAdapter, and row 0 shrinks its icons to 28 dp.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.MeItemBean;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MeToolsAdapter extends ListBaseAdapter <MeItemBean.Data>{

    int type = 0;
    @Override
    public int getLayoutId() {
        return R.layout.item_me_icon_item;
    }

    public MeToolsAdapter(Context mContext, List<MeItemBean.Data> dataList,int type) {
        super(mContext);
        setDataList(dataList);
        this.type = type;
    }

    private long oldTime;

    private int LINE_COUNT = 4;

    private List<Integer> hongdian = new ArrayList<>();
    private int offset;

    /** Red-dot positions over all sections, and the position of this section's first item. */
    public void setHongdian(List<Integer> hongdian, int offset) {
        // Nothing is refreshed here; MeItemAdapter calls this before attaching the adapter, so the
        // first bind already sees these values.
        this.hongdian = hongdian;
        this.offset = offset;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView tv_me_text = holder.getView(R.id.tv_me_text);
        tv_me_text.setText(mDataList.get(position).getName());
        String mitem_title = mDataList.get(position).getName();
        // Example: with offset 3, position 1 checks for 4 in hongdian. The dot is set on every
        // bind, so a recycled cell never keeps a dot from an earlier item.
        holder.getView(R.id.iv_me_dot).setVisibility(hongdian.contains(offset + position) ? View.VISIBLE : View.GONE);

        // Cells with an empty name keep whatever icon and size the view already had.
        if(StringUtils.isNotEmpty(mitem_title)) {
            TextView item_title = holder.getView(R.id.tv_me_text);
            item_title.setText(mitem_title);
            ImageView iv_me_icon = holder.getView(R.id.iv_me_icon);

            // Only type 0 resizes the icon; other types keep the size from the layout.
            if(type == 0){
                ViewGroup.LayoutParams params = iv_me_icon.getLayoutParams();
                params.width = AppUtils.dp2px(28f);
                params.height = AppUtils.dp2px(28f);
                iv_me_icon.setLayoutParams(params);
            }

            // getImage is read as a drawable resource id.
            Drawable mitem_icon = ContextCompat.getDrawable(mContext,mDataList.get(position).getImage());
            iv_me_icon.setImageDrawable(mitem_icon);
        }
    }
}
