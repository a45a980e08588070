/*
 * Returns a new, empty multitype Items list on every create call.
 */
package com.privetix.usercenter.module.page.evaluate

import me.drakeet.multitype.Items

object ItemsInitializer {

    fun create(): Items {
        return Items()
    }
}
