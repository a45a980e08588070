/*
 * Exposes the find-service pages to other modules through one FindService object, built with the
 * module and returned by every getFindService call. That object turns ids and entities into page
 * navigations, and route lookups are handed to FindServiceNavigationClass. Tricks and service
 * previews open in the M.App.H5_PAGE route and editing goes to the create activities with an id. A
 * trick preview starts its activity with a plain Intent instead of the router.
 */
package com.privetix.findservice

import android.content.Context
import android.content.Intent
import com.privetix.skeleton.M
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.FindServiceModule
import com.privetix.skeleton.module.findservice.FindService
import com.privetix.findservice.view.activity.CreateImageTrickActivity
import com.privetix.findservice.view.activity.CreateServiceActivity
import com.privetix.findservice.view.activity.PreviewImageTrickActivity
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickEntity
import com.privetix.skeleton.router.RouteRequest
import com.privetix.skeleton.urls.WebUrls

/**
 * The find-service module App registers under "find_service": its routes and its detail pages.
 */
class FindServiceModuleImpl : FindServiceModule {

    private val findService = object : FindService {
        override fun openTrick(context: Context, trickId: String) {
            // The trick id is appended straight onto moveMoveUrl, with no separator or encoding
            // added here.
            SkeletonLocator.getRoute(M.App.H5_PAGE).withString("webUrl", WebUrls.moveMoveUrl + trickId).navigate(context)
        }

        override fun openServiceDetail(context: Context, serviceId: String) {
            SkeletonLocator.getWebViewModule().pageManager().openService(context, serviceId)
        }

        override fun openTrickEdit(context: Context, trickId: String) {
            SkeletonLocator.getRoute(UrlPaths.FindServicePaths.CREATE_IMAGE_TRICK)
                    .withInt(CreateImageTrickActivity.MODE, 1).withString(CreateImageTrickActivity.TRICK_ID, trickId).navigate(context)
        }

        override fun openServiceEdit(context: Context, serviceId: String) {
            SkeletonLocator.getRoute(UrlPaths.FindServicePaths.CREATE_SERVICE)
                    .withInt(CreateServiceActivity.MODE, 1).withString(CreateServiceActivity.SERVICE_ID, serviceId).navigate(context)
        }

        override fun openTrickPreview(context: Context, trickEntity: TrickEntity) {
            // Carries the whole entity as the "trickEntity" extra rather than an id.
            context.startActivity(Intent(context, PreviewImageTrickActivity::class.java).putExtra("trickEntity", trickEntity))
        }

        override fun openServicePreview(context: Context, serviceItem: ServiceItem) {
            // The URL is fixed; which service to show travels only as the "serviceItem"
            // parcelable.
            SkeletonLocator.getRoute(M.App.H5_PAGE).withString("webUrl", WebUrls.servicePreviewUrl)
                    .withParcelable("serviceItem", serviceItem).navigate(context)
        }
    }

    override fun init() {
    }

    override fun resolveClass(request: RouteRequest?): Class<*>? {
        return FindServiceNavigationClass.instance.resolveClass(request)
    }

    override fun getFindService(): FindService = findService
}
