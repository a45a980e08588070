/*
 * Drives paged loading for a union tab and the guild-application check for an
 * IUnionTabFragmentView. requestDataList resets mPage to 1 and loads that page, and
 * requestMorDataList loads page mPage. Both advance mPage only after a non-empty result, so it
 * always names the next page to fetch. mUnionType chooses the source: UNION_SQUARE uses the
 * recruit list filtered by status, and any other value uses the union list. Every subscription is
 * registered through addDisposable wrapped in DisposableHandle.
 */
package com.privetix.community.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.community.fragment.union.UnionTabFragment
import com.privetix.community.interfaces.IUnionTabFragmentView
import com.privetix.community.model.CommunityBusiness
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class UnionTabPresenter(var mUnionType: Int) : AbsPresenter<IUnionTabFragmentView>() {

    val mCommunityBusiness by lazy { CommunityBusiness.instance }

    /**
     * Next page to request; starts at 1, is reset by requestDataList and goes up by one after each
     * non-empty response.
     */
    var mPage: Int = 1


    fun requestDataList(status: Int) {
        // With no network the view gets showNetErr and no request is made; mPage stays as it was.
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNetErr()
            return
        }
        mPage = 1
        val observable = if (mUnionType == UnionTabFragment.UNION_SQUARE) {
            mCommunityBusiness.requestRecruitList(mPage, status)
        } else {
            mCommunityBusiness.requestUnionList(mPage)
        }
        // Loading is shown when the subscription starts and hidden on onNext; on error, false
        // tells the view the first-page load failed. For example, a non-empty first page moves
        // mPage from 1 to 2, so the next requestMorDataList asks for page 2.
        this.addDisposable(DisposableHandle(observable.doOnSubscribe { mView.showLoading(true) }.subscribeBy(
            onError = {
                mView.showLoadErr(false, ResponseParser.getErrorCode(it))
            },
            onNext = {
                mView.showLoading(false)
                if (it.isNullOrEmpty()) {
                    mView.showEmpty()
                } else {
                    mPage++
                    mView.showNoMore(false)
                    mView.showData(it, false)
                }
            }
        )))
    }

    fun requestMorDataList(status: Int) {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNetErr()
            return
        }
        val observable = if (mUnionType == UnionTabFragment.UNION_SQUARE) {
            mCommunityBusiness.requestRecruitList(mPage, status)
        } else {
            mCommunityBusiness.requestUnionList(mPage)
        }
        this.addDisposable(DisposableHandle(observable.subscribeBy(
            onError = {
                mView.showLoadErr(true, ResponseParser.getErrorCode(it))
            },
            onNext = {
                if (it.isNullOrEmpty()) {
                    // An empty page ends paging with showNoMore(true) and leaves mPage unchanged,
                    // so a later call asks for the same page again.
                    mView.showNoMore(true)
                } else {
                    mPage++
                    mView.showNoMore(false)
                    mView.showData(it, true)
                }
            }
        )))

    }

    /**
     * Routes on the response code: 1 opens union registration, -2 opens mobile binding, and any
     * other code shows the server's message as a toast; a failed request shows a retry toast with
     * the parsed error.
     */
    fun checkGuildApplyPower() {
        this.addDisposable(DisposableHandle(
            mCommunityBusiness.checkGuildApplyPower().subscribeBy(
                onError = {
                    SkeletonLocator.getLiveModule().getToaster().showToast("加载失败，请稍后再试(${ResponseParser.parseError(it)})")
                },
                onNext = {
                    if (it.code == 1) {
                        mView.startUnionRegisterActivity()
                    } else if (it.code == -2) {
                        mView?.startBindedMobileActivity()
                    } else {
                        SkeletonLocator.getLiveModule().getToaster().showToast(it.message)
                    }
                }
            )))
    }
}
