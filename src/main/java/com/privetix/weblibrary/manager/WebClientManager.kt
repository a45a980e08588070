/*
 * Builds the H5 fragment for a web page. The progress bar enum is turned into the fragment's
 * numeric style code, and the other options are passed straight through. An optional intercept
 * callback is wrapped as the fragment's URL interceptor.
 */
package com.privetix.weblibrary.manager

import android.support.v4.app.Fragment
import com.privetix.skeleton.module.webview.IUrlInterceptCallback
import com.privetix.skeleton.module.webview.IWebClientManager
import com.privetix.skeleton.module.webview.ProgressBarType
import com.privetix.weblibrary.view.H5Fragment

class WebClientManager : IWebClientManager {

    override fun h5Fragment(webUrl: String,
                            canRefresh: Boolean,
                            resumeShouldRefresh: Boolean,
                            isShowProgress: Boolean,
                            postParams: String,
                            progressBarType: ProgressBarType,
                            intercept: IUrlInterceptCallback?): Fragment {
        // progress bar style code passed to the fragment: 1 = line, 2 = circle
        val i = when (progressBarType) {
            ProgressBarType.CIRCLE -> 2
            ProgressBarType.LINE -> 1
        }

        val fragment = H5Fragment.newInstance(webUrl, canRefresh, resumeShouldRefresh, isShowProgress, postParams, i)
        // With no callback the wrapper reports false for every URL, so nothing is intercepted;
        // otherwise it returns whatever onIntercept returns.
        fragment.setUrlInterceptor { context, url ->
            intercept != null && intercept.onIntercept(context, url)
        }

        return fragment
    }
}
