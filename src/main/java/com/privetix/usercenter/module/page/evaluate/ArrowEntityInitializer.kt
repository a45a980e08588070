/*
 * Returns a new ArrowEntity built with false on every create call.
 */
package com.privetix.usercenter.module.page.evaluate

import com.privetix.usercenter.data.entity.ArrowEntity

object ArrowEntityInitializer {

    fun create(): ArrowEntity {
        return ArrowEntity(false)
    }
}
