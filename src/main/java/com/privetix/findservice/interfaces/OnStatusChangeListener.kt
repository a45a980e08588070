/*
 * Callback that hands listeners the FilterStatusEntity chosen when a filter status changes.
 */
package com.privetix.findservice.interfaces

import com.privetix.skeleton.module.usercenter.entity.FilterStatusEntity

interface OnStatusChangeListener {
    fun onStatusChange(statusEntity: FilterStatusEntity)
}
