package com.privetix.skeleton.module;

import android.content.Context;

import com.privetix.skeleton.module.usercenter.entity.TagEntity;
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

    /** Opens the keyword search page. */
    void startSearchActivity(Context context);

    /** Keeps the profession last chosen when browsing by tags. */
    void saveProfessionTag(TagEntity tag);
}
