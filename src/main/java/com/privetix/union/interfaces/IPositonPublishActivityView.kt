/*
 * View contract for the job-post publish and edit screen. The presenter shows the loaded post, the
 * loading and error states, and the save result with its message.
 */
package com.privetix.union.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.union.entity.GuildPositionInfo

/**
 * The job-post publish and edit screen.
 */
interface IPositonPublishActivityView : ViewMarker {
    fun showNetworkError()
    fun showLoading(isShow: Boolean)
    fun showPositionInfo(info: GuildPositionInfo?)
    fun showError(isShow: Boolean, code: Int)
    fun showLoad()
    fun showResult(content: String?, isSuccess: Boolean)
}
