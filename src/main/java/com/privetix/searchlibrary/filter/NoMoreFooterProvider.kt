/*
 * Builds a new FooterEntity carrying a fixed message text on each call.
 */
package com.privetix.searchlibrary.filter

import com.privetix.skeleton.module.findservice.entity.FooterEntity

object NoMoreFooterProvider {
    fun createNoMoreFooter(): FooterEntity {
        return FooterEntity("没有更多了~")
    }
}
