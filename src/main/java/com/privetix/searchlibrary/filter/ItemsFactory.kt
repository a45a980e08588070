/*
 * Hands out a new, empty multitype Items list on each call.
 */
package com.privetix.searchlibrary.filter

import me.drakeet.multitype.Items

object ItemsFactory {
    fun createItems(): Items = Items()
}
