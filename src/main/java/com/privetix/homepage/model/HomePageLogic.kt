/*
 * Requests the home-page modules and keeps the latest successful list in a static field that
 * screens read directly. The request runs on the IO scheduler, and the answer is handled on the
 * main thread, so the field is written there before HomePageDataBackEvent is posted. A caller that
 * finds the field null starts the request, then waits for that event instead of a return value.
 */
package com.privetix.homepage.model

import com.google.gson.reflect.TypeToken
import com.privetix.base.network.HttpRepository
import com.privetix.homepage.entity.IndexModuleItemEntity
import com.privetix.homepage.modle.HomePageAPI
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.homepage.IHomePageLogic
import com.privetix.skeleton.module.homepage.event.HomePageDataBackEvent
import com.welretra.suit.designpattern.request.Response
import com.welretra.tools.log.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 首页数据：请求 api/index，保存模块列表并发出 HomePageDataBackEvent
 */
class HomePageLogic : IHomePageLogic {

    override fun getHomePageDataInSplash() {
        // A failed request only logs, leaving any earlier list in place.
        HttpRepository(SkeletonLocator.getContext(), SkeletonLocator.getNetworkClient())
                .get(HomePageAPI.GET_HOME_PAGE_UPPER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    val response = Response.fromJson(json, object : TypeToken<Response<List<IndexModuleItemEntity>>>() {})
                    // Only a successful answer replaces the modules and is announced.
                    if (response.code == 0 && response.data != null) {
                        homePageModules = response.data
                        EventBus.getDefault().post(HomePageDataBackEvent())
                    }
                }, { e -> Logger2.log("HomePageLogic", "home page request failed: " + e.message) })
    }

    companion object {
        /**
         * 最近一次取得的首页模块（全局统一数据），未取得时为null
         */
        @JvmStatic
        var homePageModules: List<IndexModuleItemEntity>? = null
    }
}
