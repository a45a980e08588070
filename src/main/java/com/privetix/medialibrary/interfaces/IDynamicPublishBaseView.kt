/*
 * Lists the callbacks that every publishing screen implements; each show method takes a flag, so
 * one method both shows and hides its state.
 */
package com.privetix.medialibrary.interfaces

import com.privetix.base.view.activity.ViewMarker

/**
 * What every publishing screen shows: loading, network and load errors, toasts.
 */
interface IDynamicPublishBaseView : ViewMarker {
    fun showLoading(isShow: Boolean)

    fun showNetErr(isShow: Boolean, withData: Boolean)

    fun showLoadErr(isShow: Boolean, code: Int)

    fun showToast(content: String)
}
