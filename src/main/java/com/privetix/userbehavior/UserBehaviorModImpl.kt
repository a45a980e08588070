package com.privetix.userbehavior

import android.content.Context
import android.view.ViewGroup
import com.privetix.skeleton.route.RouterBuilder
import com.privetix.skeleton.module.IUserBehaviorMod
import com.privetix.skeleton.module.userbehavior.IForwardStringUtil
import com.privetix.skeleton.module.userbehavior.IUserBehaviorBusiness
import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager
import com.privetix.userbehavior.comment.CommentKeyboardManager
import com.privetix.userbehavior.component.UserBehaviorDI

class UserBehaviorModImpl : IUserBehaviorMod {
    override fun getNavigationClass(builder: RouterBuilder?): Class<*> {
        // A null builder throws NullPointerException here, because the lookup needs its path.
        return UserBehaviorNavigationClass.instance.getNavigationClass(builder!!)
    }

    override fun init() {
    }

    override fun getCommentKeyboardManager(context: Context?, viewGroup: ViewGroup?): ICommentKeyboardManager {
       // Context and viewGroup must be non-null, and every call returns a new manager.
       return CommentKeyboardManager(context!!, viewGroup!!);
    }


    override fun getForwardStringUtil(): IForwardStringUtil {
        // Both getters below go through the UserBehaviorDI component.
        return UserBehaviorDI.cmp().forwardStringUtil();
    }

    override fun getUserBehaviorBusiness(): IUserBehaviorBusiness {
        return UserBehaviorDI.cmp().userBehaviorBussiness();
    }
}
