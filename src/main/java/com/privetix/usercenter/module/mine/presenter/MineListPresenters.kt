/*
 * Presenters for the collected and browsed service, trick and post lists. Each one builds a
 * request from the shared tutor repository, runs it through loadList, and tells its view whether
 * the page is the first (page 1) or a later one. Most of them also call pageEnd when a page holds
 * fewer than MINE_PAGE_SIZE rows. Every subscription handle is passed to addDisposable.
 */
package com.privetix.usercenter.module.mine.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.module.mine.iview.IBrowseServiceView
import com.privetix.usercenter.module.mine.iview.IBrowseSkillView
import com.privetix.usercenter.module.mine.iview.IDynamicCollectionView
import com.privetix.usercenter.module.mine.iview.IServiceCollectionView
import com.privetix.usercenter.module.mine.iview.ISkillCollectionView
import com.welretra.suit.designpattern.request.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy

/** Page size of the collection and browse lists. */
const val MINE_PAGE_SIZE = 30

/**
 * Runs one list request: a code-0 answer's data (a JSON array) goes to onList, any other code or
 * a failure goes to onFail with the code as text (-1 for a failure without one).
 */
internal inline fun <reified T> loadList(request: Flowable<Response<String>>,
                                                         crossinline onList: (MutableList<T>) -> Unit,
                                                         crossinline onFail: (String) -> Unit): DisposableHandle {
    // onError turns the failure into a numeric code through ResponseParser, then passes it on as
    // text.
    return DisposableHandle(request.subscribeBy(
            onError = { onFail(ResponseParser.getErrorCode(it).toString()) },
            onNext = {
                if (it.code == 0) {
                    // Null or empty data counts as an empty list. Otherwise the reified T lets the
                    // TypeToken carry the real element type, so Gson builds T objects instead of
                    // generic maps.
                    val list: MutableList<T>? = if (it.data.isNullOrEmpty()) null
                    else Gson().fromJson(it.data, object : TypeToken<MutableList<T>>() {}.type)
                    // Gson returns null for the JSON literal null; both that case and empty data
                    // reach onList as an empty list, so the callback never sees null.
                    onList(list ?: ArrayList())
                } else {
                    // The server code reaches onFail as text; for example, code 2 becomes "2".
                    onFail(it.code.toString())
                }
            }))
}

/**
 * Every presenter here takes its requests from the same tutor repository.
 */
private fun repository() = UserCenterComponents.getComponent().tutorRepository()

/** collection/service_collection_list (page). */
class ServiceCollectionPresenter : AbsPresenter<IServiceCollectionView>() {
    fun requestData(page: Int) {
        // This presenter sends only the page number and never calls pageEnd.
        addDisposable(loadList<ServiceItem>(repository().requestById(page),
                { view.loadDataSuc(it, page > 1) }, { view.loadDataFail(it, page > 1) }))
    }
}

/** collection/get_move_collection_list (page, pageSize). */
class SkillCollectionPresenter : AbsPresenter<ISkillCollectionView>() {
    fun loadData(page: Int) {
        addDisposable(loadList<TrickItem>(repository().requestRangeAlt(page, MINE_PAGE_SIZE), {
            view.loadDataSuc(it, page > 1)
            // A short page ends paging. With 30 per page, 12 rows on page 3 call pageEnd after the
            // rows are shown; exactly 30 rows do not, so the next request may come back empty and
            // end paging then.
            if (it.size < MINE_PAGE_SIZE) view.pageEnd()
        }, { view.loadDataFail(it, page > 1) }))
    }
}

/** blog/my_collect_blog (bid, p). */
class DynamicCollectionPresenter : AbsPresenter<IDynamicCollectionView>() {
    fun loadData(page: Int) {
        // The signed-in user's bid comes from the user centre and is sent with the page.
        addDisposable(loadList<DynamicEntity>(repository().requestByKeyIndex(SkeletonLocator.getUserCenter().getBid(), page), {
            view.loadDataSuc(it, page > 1)
            if (it.size < MINE_PAGE_SIZE) view.pageEnd()
        }, { view.loadDataFail(it, page > 1) }))
    }
}

/** service/get_browse_service_list (bid, page). */
class BrowseServicePresenter : AbsPresenter<IBrowseServiceView>() {
    fun loadData(page: Int) {
        addDisposable(loadList<ServiceItem>(repository().requestByKeyCountAlt(SkeletonLocator.getUserCenter().getBid(), page), {
            view.loadDataSuc(it, page > 1)
            if (it.size < MINE_PAGE_SIZE) view.pageEnd()
        }, { view.loadDataFail(it, page > 1) }))
    }
}

/** move/get_view_move_list (page, pageSize). */
class BrowseSkillPresenter : AbsPresenter<IBrowseSkillView>() {
    fun loadData(page: Int) {
        // Only the first page shows the loading view; both outcomes below hide it, so it does not
        // stay up.
        if (page == 1) view.showLoading(true)
        addDisposable(loadList<TrickItem>(repository().requestRangeThird(page, MINE_PAGE_SIZE), {
            // Hidden before the rows are handed over.
            view.showLoading(false)
            view.loadDataSuc(it, page > 1)
            if (it.size < MINE_PAGE_SIZE) view.pageEnd()
        }, {
            view.showLoading(false)
            view.loadDataFail(it, page > 1)
        }))
    }
}
