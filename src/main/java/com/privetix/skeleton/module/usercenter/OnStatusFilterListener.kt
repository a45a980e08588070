/*
 * Callback reporting which filter status was chosen and its list position.
 */
package com.privetix.skeleton.module.usercenter

import com.privetix.skeleton.module.usercenter.entity.FilterStatusEntity

interface OnStatusFilterListener {
    fun onStatusChoose(statusEntity: FilterStatusEntity, position: Int)
}
