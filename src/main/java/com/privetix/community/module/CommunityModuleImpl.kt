/*
 * Connects the community to the router and the popup interface: resolveClass answers only the
 * community path, and every popup variant opens the post detail with taskId as the post id.
 */
package com.privetix.community.module

import android.content.Context
import com.privetix.community.activity.DynamicDetailActivity
import com.privetix.community.constant.CommunityFragment
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.module.PopupModule
import com.privetix.skeleton.router.RouteRequest

/**
 * The community module as App registers it under "community": its route (the community tab) and
 * the post detail screen, which the other modules open by the post's did.
 */
class CommunityModuleImpl : PopupModule {

    override fun init() {
    }

    override fun resolveClass(request: RouteRequest?): Class<*>? =
            if (request?.path == UrlPaths.CommunityPaths.COMMUNITY) CommunityFragment::class.java else null

    override fun showPopup(context: Context, taskId: Int) {
        DynamicDetailActivity.start(context, taskId)
    }

    override fun showPopupWithFlag(context: Context, taskId: Int, flag: Boolean?) {
        // flag here and tag below are ignored, so all three variants open the same screen.
        DynamicDetailActivity.start(context, taskId)
    }

    override fun showPopupWithTag(context: Context, tag: String?, taskId: Int) {
        DynamicDetailActivity.start(context, taskId)
    }
}
