/*
 * Extends the app-wide AppComponent with two user-behavior bindings: a UserBehaviorBusiness and a
 * BehaviorTypeResolver, the latter returned by getUserBehaviorModule().
 */
package com.privetix.userbehavior.component.di;

import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.module.userbehavior.BehaviorTypeResolver;
import com.privetix.userbehavior.action.UserBehaviorBusiness;

public interface UserBehaviorComponent extends AppComponent {
    UserBehaviorBusiness getUserBehaviorService();

    BehaviorTypeResolver getUserBehaviorModule();
}
