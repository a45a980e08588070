/*
 * Each call, whether invoking the object or createItems, returns a new empty Items list.
 */
package com.privetix.searchlibrary.binding

import me.drakeet.multitype.Items

object ItemsFactory : () -> Items {

    override fun invoke(): Items {
        return createItems()
    }

    fun createItems(): Items {
        return Items()
    }
}
