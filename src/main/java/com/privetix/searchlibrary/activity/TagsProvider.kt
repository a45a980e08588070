/*
 * Supplies a fixed list of three tag strings, built anew on each call, whether the object is
 * invoked as a function or getTags is called.
 */
package com.privetix.searchlibrary.activity

internal object TagsProvider: () -> List<String> {

    override fun invoke(): List<String> {
        return getTags()
    }

    fun getTags(): MutableList<String> {
        val list=ArrayList<String>()
        list.add("服务")
        list.add("导师")
        list.add("招式")
        return list
    }
}
