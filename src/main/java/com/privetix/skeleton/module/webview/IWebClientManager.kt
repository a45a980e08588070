/*
 * Creates a web page Fragment from a URL plus refresh, progress-bar, POST-body and intercept
 * options.
 */
package com.privetix.skeleton.module.webview

import android.support.v4.app.Fragment

interface IWebClientManager {

    /**
     * Every parameter has a default; intercept is null when omitted.
     */
    fun h5Fragment(
            webUrl : String = "privetix",
            canRefresh : Boolean = true,
            resumeShouldRefresh : Boolean = false,
            isShowProgress: Boolean = true,
            postParams: String = "",
            progressBarType: ProgressBarType = ProgressBarType.LINE,
            intercept: IUrlInterceptCallback? = null) : Fragment


}
