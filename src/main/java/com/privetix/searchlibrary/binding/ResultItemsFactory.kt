/*
 * Each invocation, or call to createResultItems, builds a separate new empty Items list.
 */
package com.privetix.searchlibrary.binding

import me.drakeet.multitype.Items

object ResultItemsFactory : () -> Items {

    override fun invoke(): Items {
        return createResultItems()
    }

    fun createResultItems(): Items {
        return Items()
    }
}
