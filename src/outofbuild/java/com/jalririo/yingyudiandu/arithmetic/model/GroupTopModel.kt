/*
 * Wraps an ArithmeticUnitBean.ClassList as an ItemExpand group whose children are whatever sublist
 * holds, null until it is set; the constructor sets its initial expand state.
 */
package com.jalririo.yingyudiandu.arithmetic.model

import com.drake.brv.item.ItemExpand
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticUnitBean

open class GroupTopModel(
    isExpand: Boolean,
    val itemCount: Int = 0,
    val classList: ArithmeticUnitBean.ClassList
) : ItemExpand {
    override var itemGroupPosition = 0
    var sublist: List<Any>? = null
    override var itemExpand: Boolean = isExpand

    override fun getItemSublist(): List<Any>? {
        return sublist
    }
}
