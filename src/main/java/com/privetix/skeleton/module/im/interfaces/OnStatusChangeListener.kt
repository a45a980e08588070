/*
 * Listener contract with a click callback and a status-change callback carrying a list.
 */
package com.privetix.skeleton.module.im.interfaces

interface OnStatusChangeListener {

    fun onClick(checked: Any)
    //接单状态改变了
    fun onStatusChange(result: MutableList<Any>)
}
