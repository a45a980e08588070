/*
 * Declares the singleton component for the app: on top of what BaseAppComponent exposes, it adds
 * one accessor per feature module, each returning that module's type. DaggerAppComponent
 * implements it, and each of its accessors reads a memoizing provider, so repeated calls on one
 * component instance return the same object.
 */
package com.privetix.skeleton.component;

import com.privetix.skeleton.module.IDataBaseMod;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.HomepageModule;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.module.PayModule;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.ShareModule;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.ToolsModule;
import com.privetix.skeleton.module.UnionModule;
import com.privetix.skeleton.module.UserBehaviorModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.webview.IWebViewMod;
import com.welretra.suit.di.component.BaseAppComponent;

import javax.inject.Singleton;

/**
 * 说明:   要注入的Component写这里
 */

@Singleton
public interface AppComponent extends BaseAppComponent {

    /**
     * Callers reach feature modules only through these methods; adding one here means adding a
     * matching provider field, initialize() line and override in DaggerAppComponent.
     */
    ImModule imModule();
    ToolsModule toolsModule();
    LiveModule liveModule();
    UserCenterModule userCenterModule();
    com.privetix.skeleton.module.TagModule tagModule();
    PayModule payModule();
    MediaModule mediaModule();
    HomepageModule homepageModule();
    GuideModule guideModule();
    FindServiceModule findServiceModule();
    IDataBaseMod dataBaseModule();
    ShareModule  shareModule();
    com.privetix.skeleton.module.PopupModule popupModule();
    SearchModule searchModule();
    UserBehaviorModule userBehaviorModule();
    OrderModule orderModule();
    UnionModule unionModule();
    IWebViewMod webViewModule();
    com.privetix.skeleton.module.ad.AdModule adModule();

}
