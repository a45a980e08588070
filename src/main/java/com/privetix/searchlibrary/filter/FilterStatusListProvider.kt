/*
 * Builds a new mutable list of three filter status entries with ids 0, 1 and 2, where only the
 * first has its flag set to true.
 */
package com.privetix.searchlibrary.filter

import com.privetix.skeleton.module.usercenter.entity.FilterStatusEntity

object FilterStatusListProvider {
    fun createFilterStatusList(): MutableList<FilterStatusEntity> {
        val statusList = ArrayList<FilterStatusEntity>()
        statusList.add(FilterStatusEntity(0, "全部", true))
        statusList.add(FilterStatusEntity(1, "图文招式", false))
        statusList.add(FilterStatusEntity(2, "视频招式", false))
        return statusList
    }
}
