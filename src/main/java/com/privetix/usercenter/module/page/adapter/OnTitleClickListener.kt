/*
 * Reports a navigation bar title tap using the tapped title's index.
 */
package com.privetix.usercenter.module.page.adapter

interface OnTitleClickListener {

    /**
     * 点击了导航栏标题
     */
    fun onNavigatorTitleClick(index: Int)
}
