/*
 * Supplies two objects: a new EmojiTextLengthCounter as the BehaviorTypeResolver on every call,
 * and the shared UserBehaviorBusiness from its companion's getInstance.
 */
package com.privetix.userbehavior.component.module;

import com.privetix.skeleton.module.userbehavior.BehaviorTypeResolver;
import com.privetix.userbehavior.action.UserBehaviorBusiness;
import com.privetix.userbehavior.comment.EmojiTextLengthCounter;

public class UserBehaviorModule {

    public BehaviorTypeResolver provideUserBehavior() {
        return new EmojiTextLengthCounter();
    }

    public UserBehaviorBusiness provideUserBehaviorComponent () {
        return UserBehaviorBusiness.Companion.getInstance();
    }

}
