/*
 * Builds a new FooterEntity carrying the fixed message that all reviews are shown.
 */
package com.privetix.usercenter.module.page.evaluate

import com.privetix.skeleton.module.findservice.entity.FooterEntity

object FooterEntityInitializer {

    fun create(): FooterEntity {
        return FooterEntity("已经显示全部评价")
    }
}
