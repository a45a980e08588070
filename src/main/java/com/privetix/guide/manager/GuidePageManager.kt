/*
 * Opens a given URL in the app's web page route, passing it as the "webUrl" extra.
 */
package com.privetix.guide.manager

import android.content.Context
import com.privetix.skeleton.M
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.guide.UrlNavigator

/**
 * Opens a link in the app's web page.
 */
class GuidePageManager : UrlNavigator {

    override fun openUrl(context: Context, url: String) {
        // No check is made on url; it is passed as given.
        SkeletonLocator.getRoute(M.App.H5_PAGE).withString("webUrl", url).navigate(context)
    }
}
