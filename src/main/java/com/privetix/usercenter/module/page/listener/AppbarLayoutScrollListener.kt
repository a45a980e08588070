/*
 * Callback contract that receives an integer offset through onOffset.
 */
package com.privetix.usercenter.module.page.`interface`

interface AppbarLayoutScrollListener {

    fun onOffset(offset: Int)
}
