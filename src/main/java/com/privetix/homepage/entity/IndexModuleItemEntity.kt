/*
 * Mutable holder for one entry of the home-page module list; every field starts null and may stay
 * null.
 */
package com.privetix.homepage.entity

/**
 * 首页的一个模块（api/index 返回的列表中的一项），name 为 IndexModuleType 中的模块类型
 */
class IndexModuleItemEntity {
    var name: String? = null
    var header: Header? = null
    /** The slides of a slide-show module. */
    var list: ArrayList<IndexSlideModuleEntity>? = null

    class Header {
        var title: String? = null
    }
}
