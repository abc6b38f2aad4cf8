/*
 * Wraps one ArithmeticUnitBean.Classes as an ItemExpand leaf whose sublist is always null, with a
 * mutable item count, group position and expand flag.
 */
package com.jalririo.yingyudiandu.arithmetic.model

import com.drake.brv.item.ItemExpand
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticUnitBean

open class GroupChildModel(
    val classes: ArithmeticUnitBean.Classes,
    var itemCount: Int = 0,
    override var itemGroupPosition: Int = 0,
    override var itemExpand: Boolean = false
) : ItemExpand {

    override fun getItemSublist(): MutableList<Any>? {
        return null
    }
}
