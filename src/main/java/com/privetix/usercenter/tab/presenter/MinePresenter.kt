/*
 * Presenter of the mine tab that fires four independent requests on the tutor repository, parses
 * each answer's JSON data with Gson and reports to IMineFragmentView. Each subscription is wrapped
 * in a DisposableHandle and registered through addDisposable. Three loads always end in a view
 * call, even on error; loadExtraInfo only stores the tutor and stays silent.
 */
package com.privetix.usercenter.tab.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.module.usercenter.entity.ThirdPartAccountEntity
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.data.entity.HomeIndex
import com.privetix.usercenter.tab.entity.CheckGuildEntity
import com.privetix.usercenter.tab.iview.IMineFragmentView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxkotlin.subscribeBy

/** The mine tab's four loads. */
class MinePresenter : AbsPresenter<IMineFragmentView>() {

    /**
     * Resolved on first use, so the component only has to be ready when the first load runs.
     */
    private val business by lazy { UserCenterComponents.getComponent().tutorRepository() }

    /** home/home_index (offsetId 0): the user, tutor and statistics; any failure reports onLoadDataFail. */
    fun loadHomeIndex() {
        // A non-zero code, empty data or data that parses to null all count as failure; for
        // example, code 0 with data "null" gives a null homeIndex and onLoadDataFail.
        val disposable = business.requestIdOnly(0).subscribeBy(
                onError = { view.onLoadDataFail() },
                onNext = {
                    val homeIndex = if (it.code == 0 && !it.data.isNullOrEmpty()) Gson().fromJson(it.data, HomeIndex::class.java) else null
                    if (homeIndex != null) view.onHomeIndexLoaded(homeIndex) else view.onLoadDataFail()
                })
        addDisposable(DisposableHandle(disposable))
    }

    /** guild/check_my_guild: the guild entrance shows only for a code-0 answer with data. */
    fun checkGuild() {
        // Errors and non-zero codes both hide the entrance, so an earlier show is undone when a
        // later check fails.
        val disposable = business.requestAllAlt().subscribeBy(
                onError = { view.hideGuildEntrance() },
                onNext = {
                    if (it.code == 0 && !it.data.isNullOrEmpty()) {
                        // Data "null" passes the check and parses to null, which showGuildEntrance
                        // accepts.
                        view.showGuildEntrance(Gson().fromJson(it.data, CheckGuildEntity::class.java))
                    } else {
                        view.hideGuildEntrance()
                    }
                })
        addDisposable(DisposableHandle(disposable))
    }

    /** third_platform_account/get_third_platform_account_list (platformType 4, isSort 1). */
    fun loadThirdPartAccounts() {
        val disposable = business.requestAll().subscribeBy(
                onError = { view.hideThirdPartList() },
                onNext = {
                    if (it.code == 0) {
                        // Code 0 with empty data means no accounts; the hide call is kept for
                        // errors and non-zero codes. The anonymous TypeToken keeps the element
                        // type that a plain List class would lose to erasure.
                        val list: List<ThirdPartAccountEntity>? = if (it.data.isNullOrEmpty()) null
                        else Gson().fromJson(it.data, object : TypeToken<List<ThirdPartAccountEntity>>() {}.type)
                        // Data that parses to null also becomes an empty list.
                        view.showThirdPartList(list ?: ArrayList())
                    } else {
                        view.hideThirdPartList()
                    }
                })
        addDisposable(DisposableHandle(disposable))
    }

    /** home/check_tutor_status: a tutor's answer carries the tutor, which is stored for the tab's tutor rows. */
    fun loadExtraInfo() {
        // Errors are swallowed: this load has no view callback, and a failure leaves the stored
        // tutor as it was.
        val disposable = business.requestDefaultAlt().subscribeBy(
                onError = { },
                onNext = {
                    if (it.code == 0 && !it.data.isNullOrEmpty()) {
                        val homeIndex = Gson().fromJson(it.data, HomeIndex::class.java)
                        // Saves only when the parsed answer carries a tutor; a null parse or a
                        // missing tutor leaves storage untouched.
                        homeIndex?.tutor?.let { tutor -> UserCenterComponents.getComponent().tutorManager().saveTutor(tutor) }
                    }
                })
        addDisposable(DisposableHandle(disposable))
    }
}
