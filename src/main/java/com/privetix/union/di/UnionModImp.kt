/*
 * Implements the union module contract for the skeleton. It hands out a UnionManager from the
 * lazily built union Dagger component, and it maps route paths to the activity classes that open
 * them. init must run before resolveClass, because the path table starts empty and is filled only
 * there.
 */
package com.privetix.union.di

import com.privetix.skeleton.M
import com.privetix.skeleton.module.UnionModule
import com.privetix.skeleton.module.union.UnionManager
import com.privetix.skeleton.router.RouteRequest
import com.privetix.union.activity.PositionManageActivity
import com.privetix.union.activity.PositionPublishActivity
import com.privetix.union.activity.ResumeManageActivity
import com.privetix.union.activity.UnionRegisterActivity
import com.privetix.union.view.BroadcastNotificationActivity
import com.privetix.union.view.ChangeGroupActivity
import com.privetix.union.view.EditNotificationActivity
import com.privetix.union.view.EditUnionInfoActivity
import com.privetix.union.view.ManageMemberActivity
import com.privetix.union.view.SortGroupActivity
import com.privetix.union.view.UnionGroupActivity
import com.privetix.union.view.UnionIntroActivity
import com.privetix.union.view.UnionLogoActivity
import com.privetix.union.view.UnionManageActivity
import com.privetix.union.view.UnionMembersActivity
import com.privetix.union.view.UnionMessageActivity
import com.privetix.union.view.UnionNotificationActivity
import com.privetix.union.view.UnionPlatformActivity
import com.privetix.union.view.UnionReceiverActivity

class UnionModImp : UnionModule {
    override fun getUnionManager(): UnionManager {
        // Reading UnionDI.cmp builds the component on first use, so SkeletonLocator's component
        // must already be set when this is first called. The provider method is unscoped, so each
        // call gets a new UnionPageManager.
        return UnionDI.cmp.pageManager()
    }

    /**
     * Route path to activity class. It has entries only after init has run.
     */
    private val actMap: MutableMap<String, Class<*>> = mutableMapOf()

    /**
     * Every key is written with a fixed class, so calling init again leaves the table unchanged.
     */
    override fun init() {
        actMap[M.Union.EDIT_INFO] = EditUnionInfoActivity::class.java
        actMap[M.Union.UNION_INTRO] = UnionIntroActivity::class.java
        actMap[M.Union.UNION_LOGO] = UnionLogoActivity::class.java
        actMap[M.Union.UNION_MEMBERS] = UnionMembersActivity::class.java
        actMap[M.Union.MANAGE_MEMBER] = ManageMemberActivity::class.java
        actMap[M.Union.CHANGE_GROUP] = ChangeGroupActivity::class.java
        actMap[M.Union.BROADCAST_NOTIFICATION] = BroadcastNotificationActivity::class.java
        actMap[M.Union.UNION_RECEIVER] = UnionReceiverActivity::class.java
        actMap[M.Union.EDIT_NOTIFICATION] = EditNotificationActivity::class.java
        actMap[M.Union.UNION_MESSAGE] = UnionMessageActivity::class.java
        actMap[M.Union.UNION_NOTIFICATION] = UnionNotificationActivity::class.java
        actMap[M.Union.UNION_MANAGEMENT] = UnionManageActivity::class.java
        actMap[M.Union.POSITION_MANAGER] = PositionManageActivity::class.java
        actMap[M.Union.RESUME_MANAGER] = ResumeManageActivity::class.java
        actMap[M.Union.POSITION_PUBLISH] = PositionPublishActivity::class.java
        actMap[M.Union.MANAGE_GROUP] = UnionGroupActivity::class.java
        actMap[M.Union.UNION_PLATFORM] = UnionPlatformActivity::class.java
        actMap[M.Union.SORT_GROUP] = SortGroupActivity::class.java
        actMap[M.Union.UNION_REGISTER] = UnionRegisterActivity::class.java

    }

    override fun resolveClass(builder: RouteRequest): Class<*> {
        // The !! throws NullPointerException for a path with no entry, including any call made
        // before init. It does not return null.
        return actMap[builder.path]!!
    }
}
