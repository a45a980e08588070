/*
 * Fulfils the user-behavior module contract by delegating: route lookup goes to the shared
 * UserBehaviorNavigationClass instance, keyboard creation builds a new CommentKeyboardManager on
 * each call, and the tracker and reporter come from UserBehaviorComponentHolder's component. It
 * holds no state of its own.
 */
package com.privetix.userbehavior

import android.content.Context
import android.view.ViewGroup
import com.privetix.skeleton.router.RouteRequest
import com.privetix.skeleton.module.UserBehaviorModule
import com.privetix.skeleton.module.userbehavior.BehaviorTypeResolver
import com.privetix.skeleton.module.userbehavior.IUserBehaviorBusiness
import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager
import com.privetix.userbehavior.comment.CommentKeyboardManager
import com.privetix.userbehavior.component.UserBehaviorComponentHolder

class UserBehaviorModImpl : UserBehaviorModule {
    override fun resolveClass(builder: RouteRequest?): Class<*> {
        // A null builder throws NullPointerException here, before the lookup runs.
        return UserBehaviorNavigationClass.instance.resolveClass(builder!!)
    }

    override fun init() {
    }

    override fun createBehaviorView(context: Context?, viewGroup: ViewGroup?): ICommentKeyboardManager {
       // A null context or viewGroup throws NullPointerException before the manager is built.
       return CommentKeyboardManager(context!!, viewGroup!!);
    }


    override fun getBehaviorTracker(): BehaviorTypeResolver {
        // Both getters below go through the UserBehaviorComponentHolder component.
        return UserBehaviorComponentHolder.getComponent().getUserBehaviorModule();
    }

    override fun getBehaviorReporter(): IUserBehaviorBusiness {
        return UserBehaviorComponentHolder.getComponent().getUserBehaviorService();
    }
}
