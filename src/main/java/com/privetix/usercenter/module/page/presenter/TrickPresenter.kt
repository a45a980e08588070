/*
 * Loads a paged trick list for a given bid into an ITrickView, following the same connectivity
 * check, first-page loading state and replace-or-append paging as the service list. Each request
 * asks the lazily obtained TutorRepository for 30 items, and the data.moveList of the response
 * goes to dealWithPageInfo. The hasContent flag is set from page-1 results and picks the offline
 * presentation. A failed request also turns load-more off, and showTutorTrickInfo passes the trick
 * counts to the view.
 */
package com.privetix.usercenter.module.page.presenter

import android.text.TextUtils
import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.findservice.entity.TutorStatisticEntity
import com.privetix.skeleton.utils.NetworkUtil
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.data.store.TutorRepository
import com.privetix.usercenter.module.page.iview.ITrickView
import io.reactivex.rxkotlin.subscribeBy

class TrickPresenter : AbsPresenter<ITrickView>() {

    /**
     * True only after page 1 returned items. An empty page 1 resets it to false.
     */
    private var hasContent = false
    private val business: TutorRepository by lazy {
        UserCenterComponents.getComponent().tutorRepository()
    }

    fun getTrickList(bid: String, pageNo: Int){
        // When offline, the view keeps its items and shows a tip if content exists; otherwise it
        // shows the full network error page.
        if (!NetworkUtil.isNetworkAvailable(SkeletonLocator.getContext())) {
            if (hasContent) {
                view.showNetworkErrorTip()
            } else {
                view.showNetworkErrorPage()
            }
            return
        }

        // 只有首页请求才显示加载状态
        val request = business.requestTrickList(bid, pageNo, 30)
                .doOnSubscribe {
                    if (pageNo == 1) {
                        view.showLoading()
                    }
                }
        val disposable = request.subscribeBy(
                {
                    it.printStackTrace()
                    view.showLoadError(ResponseParser.getErrorCode(it))
                    // After any load error the view cannot request further pages.
                    view.setLoadMoreEnabled(false)
                },
                { view.onLoadComplete() }
        ) { trickListResponse ->
            view.showContent()
            // The 30 passed here must match the page size used in the request above.
            dealWithPageInfo(trickListResponse.data.moveList, pageNo, 30, bid)
        }
        addDisposable(DisposableHandle(disposable))
    }

    private fun dealWithPageInfo(moveList: List<TrickItem>, pageNo: Int, pageSize: Int, bid: String) {
        if (1 == pageNo) {
            if (moveList.isEmpty()) {
                hasContent = false
                if (isMySelf(bid)) {
                    view.showMyEmptyPage()
                } else {
                    view.showEmptyPage()
                }
                view.setLoadMoreEnabled(false)
                return
            }
            hasContent = true
            view.setTrickList(moveList)

            // On page 1, fewer than 30 items means nothing is left. For example, 8 items calls
            // showNoMoreData.
            if (moveList.size < pageSize) {
                view.showNoMoreData()
            }
        } else {
            if (moveList.isEmpty()) {
                view.showNoMoreData()
                return
            }
            // Later non-empty pages are appended without a short-page check, so the end is
            // detected only when a page comes back empty.
            view.addTrickList(moveList)
        }
    }

    fun showTutorTrickInfo(tutorStatisticData: TutorStatisticEntity?) {
        // Null counts, or a null entity, are shown as 0.
        view.showTrickInfo(tutorStatisticData?.moveNum ?: 0,tutorStatisticData?.movePageViews ?: 0)
    }

    private fun isMySelf(targetBid: String): Boolean {
        return TextUtils.equals(targetBid, SkeletonLocator.getUserCenter().bid)
    }
}
