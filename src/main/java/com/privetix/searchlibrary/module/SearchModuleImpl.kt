/*
 * The search module's entry points. It maps the result and filter-by-tag route paths to their
 * activities and opens the search page directly. It also keeps a lazily opened preferences store,
 * which holds the last profession tag as JSON.
 */
package com.privetix.searchlibrary.module

import android.content.Context
import android.content.Intent
import com.privetix.searchlibrary.activity.FilterByTagActivity
import com.privetix.searchlibrary.activity.SearchActivity
import com.privetix.searchlibrary.activity.SearchResultActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.module.SearchModule
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.skeleton.router.RouteRequest
import com.valnetec.base.utils.PreferencesUtils

/**
 * The search module App registers under "search": its routes, its preferences and the search page.
 */
class SearchModuleImpl : SearchModule {

    private val prefs: PreferencesUtils.Preferences by lazy { PreferencesUtils.getPreferences("sp_search") }

    override fun init() {
    }

    /**
     * Any other path, or a null request, resolves to null, so the search page itself is reachable
     * only through startSearchActivity.
     */
    override fun resolveClass(request: RouteRequest?): Class<*>? = when (request?.path) {
        UrlPaths.SearchPaths.SEARCH_RESULT -> SearchResultActivity::class.java
        UrlPaths.SearchPaths.FILTER_BY_TAG -> FilterByTagActivity::class.java
        else -> null
    }

    override fun getPreferences(): PreferencesUtils.Preferences = prefs

    override fun startSearchActivity(context: Context) {
        val intent = Intent(context, SearchActivity::class.java)
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun saveProfessionTag(tag: TagEntity) {
        // Overwrites the previous tag under the same key.
        prefs.putString(PROFESSION_TAG, SkeletonLocator.getGson().toJson(tag))
    }

    companion object {
        const val PROFESSION_TAG = "profession_tag"
    }
}
