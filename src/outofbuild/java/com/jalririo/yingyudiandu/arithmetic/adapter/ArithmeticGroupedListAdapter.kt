/*
 * Feeds a grouped RecyclerView in which each ArithmeticUnitBean.ClassList is a group with a header
 * and, when expanded, one child row per entry in its classes list. Expansion state lives on each
 * group bean's isExpand flag, so getChildrenCount reports zero for collapsed groups and those
 * groups show only their header. Header and child binding pick backgrounds, paddings and margins
 * by position, so an expanded group and its children read as one rounded card, with 16dp gaps
 * between groups. expandGroup and collapseGroup change the flag first and then notify the adapter,
 * so counts and header icons are recomputed from the new state.
 */
package com.jalririo.yingyudiandu.arithmetic.adapter

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.arithmetic.ArithmeticContentActivity
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticUnitBean
import com.youjingjiaoyu.upload.utils.AppUtils

class ArithmeticGroupedListAdapter(
    context: Context,
    private val mGroups: List<ArithmeticUnitBean.ClassList>
) : GroupedRecyclerViewAdapter(context) {

    override fun getGroupCount(): Int {
        return mGroups.size
    }

    /**
     * A collapsed group reports zero children, and an expanded group whose classes list is null
     * also reports zero.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val isExpand = isExpand(groupPosition)
        return if (!isExpand) {
            0
        } else {
            mGroups[groupPosition].classes?.size ?: 0
        }
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.adapter_expandable_header
    }

    /**
     * Returning 0 here is harmless because hasFooter is false for every group.
     */
    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.adapter_child_arithmetic
    }

    /**
     * The header icon shows retract while the group is expanded and expand while it is collapsed.
     */
    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val group: ArithmeticUnitBean.ClassList = mGroups[groupPosition]
        holder.setText(R.id.tv_expandable_header, group.name)

        val ivState: ImageView = holder.get(R.id.iv_state)
        val headerView: RelativeLayout = holder.get(R.id.layout_header)
        // Margins are written into the header's existing layout params in place, so every branch
        // below sets all four values to overwrite whatever a recycled holder carried.
        val params = headerView.layoutParams as
                RecyclerView.LayoutParams
        if (group.isExpand) {
            ivState.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.icon_retract
                )
            )
            // Expanded header with children only rounds its top corners
            if ((group.classes?.size ?: 0) > 0) {
                headerView.setBackgroundResource(R.drawable.background_bg_banyuan_12dp_white_top)
            } else {
                // An expanded group with no children stands alone as a card, so it keeps all four
                // corners rounded.
                headerView.setBackgroundResource(R.drawable.background_bg_banyuan_12dp_white)
            }
            // The first group has no top gap, and every later header sits 16dp below the group
            // above it.
            if (groupPosition == 0) {
                params.setMargins(0, 0, 0, 0)
            } else {
                params.setMargins(0, AppUtils.dp2px(16f), 0, 0)
            }
        } else {
            ivState.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.icon_expand
                )
            )
            headerView.setBackgroundResource(R.drawable.background_bg_banyuan_12dp_white)
            if (groupPosition == 0) {
                params.setMargins(0, 0, 0, 0)
            } else if (groupPosition == mGroups.size - 1) {
                params.setMargins(
                    0, AppUtils.dp2px(16f),
                    0, AppUtils.dp2px(16f)
                )
            } else {
                params.setMargins(0, AppUtils.dp2px(16f), 0, 0)
            }
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {

    }

    /**
     * Child styling depends on whether the row is first, last or both in its group, which
     * completes the card that the header opens.
     */
    override fun onBindChildViewHolder(
        holder: BaseViewHolder,
        groupPosition: Int,
        childPosition: Int
    ) {
        val classesBean = mGroups[groupPosition].classes[childPosition]
        classesBean.let {
            holder.setText(R.id.tv_child, it.name)
            holder.setText(R.id.tv_child_two, it.goal)

            val childView: RelativeLayout = holder.get(R.id.layout_child)
            // The last-child test comes first, so a group's only child (index 0 and last) takes
            // this branch, with no top padding and the rounded-bottom background. With three
            // classes, child 0 is white with no top padding, child 1 is white with 20dp top
            // padding, and child 2 has 20dp top padding and rounded bottom corners.
            if (childPosition == mGroups[groupPosition].classes.size - 1) {
                if (childPosition == 0) {
                    childView.setPadding(
                        AppUtils.dp2px(16f), 0,
                        AppUtils.dp2px(16f), 0
                    )
                } else {
                    childView.setPadding(
                        AppUtils.dp2px(16f), AppUtils.dp2px(20f),
                        AppUtils.dp2px(16f), 0
                    )
                }
                childView.setBackgroundResource(R.drawable.background_bg_banyuan_12dp_white_bottom)
                val params = childView.layoutParams as
                        RecyclerView.LayoutParams
                // Only the last child of the last group gets a 16dp bottom margin, which closes
                // the list.
                if (groupPosition == mGroups.size - 1) {
                    params.setMargins(0, 0, 0, AppUtils.dp2px(16f))
                } else {
                    params.setMargins(0, 0, 0, 0)
                }
            } else if (childPosition == 0) {
                childView.setPadding(AppUtils.dp2px(16f), 0, AppUtils.dp2px(16f), 0);
                childView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                val params = childView.layoutParams as
                        RecyclerView.LayoutParams
                params.setMargins(0, 0, 0, 0)
            } else {
                childView.setPadding(
                    AppUtils.dp2px(16f), AppUtils.dp2px(20f),
                    AppUtils.dp2px(16f), 0
                )
                childView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                val params = childView.layoutParams as
                        RecyclerView.LayoutParams
                params.setMargins(0, 0, 0, 0)
            }

            val ll_print: LinearLayout = holder.get(R.id.layout_print)
            val ll_rank: LinearLayout = holder.get(R.id.layout_rank)
            val ll_start: LinearLayout = holder.get(R.id.layout_arithmetic)
            // Tapping the start area opens ArithmeticContentActivity with an Intent that carries
            // no extras.
            ll_start.setOnClickListener { view ->
                mContext.startActivity(
                    Intent(mContext, ArithmeticContentActivity::class.java)
                )
            }
        }
    }

    /**
     * 闭合分组
     */
    @JvmOverloads
    fun collapseGroup(groupPosition: Int, animate: Boolean = false) {
        // The flag is cleared before notifying, so getChildrenCount already returns zero when the
        // adapter asks. With animate, only this group's child removal is announced; otherwise the
        // whole list refreshes. The header is refreshed either way, so its icon and background
        // switch.
        mGroups[groupPosition].isExpand = false;
        if (animate) {
            //刷新以下数据,用去除动画效果
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
        notifyHeaderChanged(groupPosition);
    }

    /**
     * 展开分组
     */
    @JvmOverloads
    fun expandGroup(groupPosition: Int, animate: Boolean = false) {
        // The flag is set before notifying, so notifyChildrenInserted sees the group's real child
        // count. The header refresh then shows the retract icon and top-rounded background.
        mGroups[groupPosition].isExpand = true;
        if (animate) {
            //刷新以下数据,用添加动画效果
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
        notifyHeaderChanged(groupPosition);
    }

    fun isExpand(groupPosition: Int): Boolean {
        // The state is read from the group bean in the list passed to the constructor, so it
        // persists across rebinds.
        return mGroups[groupPosition].isExpand
    }

}
