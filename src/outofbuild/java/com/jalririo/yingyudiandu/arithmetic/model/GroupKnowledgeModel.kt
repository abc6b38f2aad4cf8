/*
 * Wraps one ArithmeticKnowledgeBean.KnowledgeList as an ItemExpand leaf; getItemSublist always
 * returns null, so it has no children to expand.
 */
package com.jalririo.yingyudiandu.arithmetic.model

import com.drake.brv.item.ItemExpand
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticKnowledgeBean

open class GroupKnowledgeModel(
    val classes: ArithmeticKnowledgeBean.KnowledgeList,
    override var itemGroupPosition: Int = 0,
    override var itemExpand: Boolean = false
) : ItemExpand {

    override fun getItemSublist(): MutableList<Any>? {
        return null
    }
}
