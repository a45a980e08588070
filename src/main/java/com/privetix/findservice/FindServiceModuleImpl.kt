package com.privetix.findservice

import android.content.Context
import com.privetix.skeleton.M
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.FindServiceModule
import com.privetix.skeleton.module.findservice.FindService
import com.privetix.skeleton.router.RouteRequest
import com.privetix.skeleton.urls.WebUrls

/**
 * The find-service module App registers under "find_service": its routes and its detail pages.
 */
class FindServiceModuleImpl : FindServiceModule {

    private val findService = object : FindService {
        override fun openTrick(context: Context, trickId: String) {
            SkeletonLocator.getRoute(M.App.H5_PAGE).withString("webUrl", WebUrls.moveMoveUrl + trickId).navigate(context)
        }

        override fun openServiceDetail(context: Context, serviceId: String) {
            SkeletonLocator.getWebViewModule().pageManager().openService(context, serviceId)
        }
    }

    override fun init() {
    }

    override fun resolveClass(request: RouteRequest?): Class<*>? {
        return FindServiceNavigationClass.instance.resolveClass(request)
    }

    override fun getFindService(): FindService = findService
}
