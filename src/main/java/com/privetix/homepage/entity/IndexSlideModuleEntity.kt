/*
 * Mutable holder for one slide of the focus view; both fields start null and may stay null.
 */
package com.privetix.homepage.entity

/**
 * 焦点图的一页：图片地址与点击后的行为（JSON）
 */
class IndexSlideModuleEntity {
    var picUrl: String? = null
    var actionInfo: String? = null
}
