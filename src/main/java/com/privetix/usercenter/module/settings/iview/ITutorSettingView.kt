/*
 * View contract for the tutor settings screen, with a single showAuthInfo call.
 */
package com.privetix.usercenter.module.settings.iview

import com.privetix.base.view.activity.ViewMarker

interface ITutorSettingView : ViewMarker {
    fun showAuthInfo()
}
