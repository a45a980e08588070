package com.privetix.skeleton.module;

import com.privetix.skeleton.router.RouteModule;
import com.valnetec.base.utils.PreferencesUtils;

/**
 * 搜索模块
 */
public interface SearchModule extends RouteModule {

    /**
     * The app's shared preferences (e.g. "new_version").
     */
    PreferencesUtils.Preferences getPreferences();
}
