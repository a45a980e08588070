/*
 * Implements UnionManager by turning each request into a route lookup on SkeletonLocator,
 * attaching ids as string extras and navigating from the given context. Two calls pass a request
 * code: the group change always uses 137, while platform selection passes whatever code the caller
 * chooses.
 */
package com.privetix.union

import android.app.Activity
import android.content.Context
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.module.union.UnionManager
import com.privetix.skeleton.module.usercenter.entity.TagEntity

/**
 * Opens the guild pages through their route paths.
 */
class UnionPageManager : UnionManager {

    override fun startEditLogoActivity(context: Context, guildId: String) {
        SkeletonLocator.getRoute(UrlPaths.UnionPaths.UNION_LOGO).withString("guildId", guildId).navigate(context)
    }

    override fun startEditIntroActivity(context: Context, guildId: String) {
        SkeletonLocator.getRoute(UrlPaths.UnionPaths.UNION_INTRO).withString("guildId", guildId).navigate(context)
    }

    override fun openMemberInfo(context: Context, guildId: String, guildBid: String) {
        // Unlike the single-id routes, this one carries both guildId and guildBid.
        SkeletonLocator.getRoute(UrlPaths.UnionPaths.MANAGE_MEMBER).withString("guildId", guildId)
                .withString("guildBid", guildBid).navigate(context)
    }

    override fun openGroupManagement(context: Context, guildId: String) {
        SkeletonLocator.getRoute(UrlPaths.UnionPaths.MANAGE_GROUP).withString("guildId", guildId).navigate(context)
    }

    /** ManageMemberActivity reads the chosen group back under request code 137. */
    override fun gotoMemberGroupPage(activity: Activity, guildId: String, guildBid: String, groupId: String) {
        SkeletonLocator.getRoute(UrlPaths.UnionPaths.CHANGE_GROUP).withString("guildId", guildId)
                .withString("guildBid", guildBid).withString("groupId", groupId).navigate(activity, 137)
    }

    override fun startBroadcastNotificationDetail(context: Context, guildId: String, notifyId: String) {
        SkeletonLocator.getRoute(UrlPaths.UnionPaths.UNION_RECEIVER).withString("guildId", guildId)
                .withString("notifyId", notifyId).navigate(context)
    }

    override fun startAddBroadcastNotification(context: Context, guildId: String) {
        SkeletonLocator.getRoute(UrlPaths.UnionPaths.EDIT_NOTIFICATION).withString("guildId", guildId).navigate(context)
    }

    override fun startLivePlatformSelect(context: Context, tags: ArrayList<TagEntity>, requestCode: Int) {
        // The tags go as a parcelable array list under the key tags, and requestCode is handed to
        // navigate unchanged.
        SkeletonLocator.getRoute(UrlPaths.UnionPaths.UNION_PLATFORM).withParcelableArrayList("tags", tags)
                .navigate(context, requestCode)
    }
}
