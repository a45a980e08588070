/*
 * A route module contract that hands out four tracking-package helpers (ComponentLifecycle,
 * EventTracker, ReadyListener, UserInfoCallback) and a Toaster from the tools package.
 */
package com.privetix.skeleton.module;

import com.privetix.skeleton.module.tracking.ComponentLifecycle;
import com.privetix.skeleton.module.tracking.EventTracker;
import com.privetix.skeleton.module.tracking.ReadyListener;
import com.privetix.skeleton.module.tracking.UserInfoCallback;
import com.privetix.skeleton.module.tools.Toaster;
import com.privetix.skeleton.router.RouteModule;

public interface LiveModule extends RouteModule {


    ComponentLifecycle getLiveRoom();

    EventTracker getLiveManager();


    ReadyListener getLiveListener();


    UserInfoCallback getLiveSession();

    Toaster getToaster();
}
