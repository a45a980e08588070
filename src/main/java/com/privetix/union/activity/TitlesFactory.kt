/*
 * Singleton function object that builds a fresh mutable list of five status titles in fixed order
 * on every call, so each caller owns its own copy.
 */
package com.privetix.union.activity

import java.util.ArrayList

object TitlesFactory : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
        return getStatusList()
    }
    private fun getStatusList(): ArrayList<String> {
        val titles = ArrayList<String>()
        titles.add("待处理")
        titles.add("面试中")
        titles.add("已邀请")
        titles.add("不合适")
        titles.add("已通过")
        return titles
    }
}
