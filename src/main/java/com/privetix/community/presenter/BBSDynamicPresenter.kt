/*
 * Runs a paged list of dynamic posts and reports which posts the user has seen. A refresh resets
 * paging and records the did of the first item as a cursor. Load-more calls send that cursor with
 * the current page and advance both after each non-empty batch. addBrowseNum reads the view's
 * current data and reports each did once per refresh. These reports are held back for 60 seconds
 * after a refresh, except during the first-load phase. checkEntryResume either opens the resume
 * screen or shows the server's message.
 */
package com.privetix.community.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.community.fragment.dynamic.BBSDynamicFragment
import com.privetix.community.interfaces.IBBSDynamicFragmentView
import com.privetix.community.model.CommunityBusiness
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.userbehavior.action.UserBehaviorBusiness
import io.reactivex.rxkotlin.subscribeBy

class BBSDynamicPresenter : AbsPresenter<IBBSDynamicFragmentView>() {

    val mCommunityBusiness: CommunityBusiness by lazy { CommunityBusiness.instance }

    // dids already reported as browsed since the last refresh
    private val browseData = ArrayList<Int>()
    /**
     * Next page to request: a refresh sets it to 1, and each non-empty batch increments it.
     */
    private var page = 1
    /**
     * Did of the first item in the latest non-empty batch, sent as the cursor for load-more; -1
     * until a refresh returns data.
     */
    private var lastDid = -1
    private var lastRefreshTime: Long = 0
    /**
     * Stays true until a second non-empty refresh, so browse reports from the initial load skip
     * the 60-second hold.
     */
    private var firstRefresh = true


    fun requestDynamicList(topicId: Int,tagId:Int) {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNetErr()
            return
        }

        page = 1

        // A refresh passes -1 rather than lastDid, so it asks for the list from its start.
        val disposable = mCommunityBusiness.requestDynamicList(page, topicId,-1,tagId)
                .doOnSubscribe { mView.showLoading(true) }
                .subscribeBy(
                        onNext = {
                            mView.showLoading(false)
                            val list = it?.list

                            if (list == null || list.isEmpty()) {
                                // The empty-state flag is true only on the attention tab when the
                                // response reports zero follows.
                                mView.showEmpty(topicId==BBSDynamicFragment.BBS_ATTENTION && it?.followNumber==0)
                                return@subscribeBy
                            }

                            page++
                            mView.showNoMore(false)

                            if (lastDid != -1) {
                                // lastDid is already set, so an earlier refresh returned data and
                                // this is at least the second one.
                                firstRefresh = false
                            }
                            browseData.clear()
                            lastDid = list.first().blog.did
                            lastRefreshTime = System.currentTimeMillis()

                            mView.showData(list, false)
                        },
                        onError = {
                            mView.showLoadErr(false, ResponseParser.getErrorCode(it))
                        }
                )

        addDisposable(DisposableHandle(disposable))
    }

    fun requestMoreDynamicList(topicId: Int,tagId:Int) {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNetErr()
            return
        }

        // Load-more sends both the page counter and the lastDid cursor.
        val disposable = mCommunityBusiness.requestDynamicList(page, topicId, lastDid,tagId)
                .subscribeBy(
                        onNext = {
                            val list = it.list
                            if (list == null || list.isEmpty()) {
                                // An empty batch leaves page and lastDid unchanged, so a later
                                // call repeats the same request.
                                mView.showNoMore(true)
                                return@subscribeBy
                            }

                            page++
                            lastDid = list.first().blog.did

                            mView.showNoMore(false)
                            mView.showData(list, true)
                        },
                        onError = {
                            mView.showLoadErr(true, ResponseParser.getErrorCode(it))
                        }
                )
        addDisposable(DisposableHandle(disposable))
    }

    fun addBrowseNum(firstPos: Int, lastPos: Int) {
        //刷新60内秒不报行为
        val diff = (System.currentTimeMillis() - lastRefreshTime) / 1000
        if (!firstRefresh && diff < 60) {
            return
        }

        // Indices must lie inside the view's data; for example, firstPos 2 and lastPos 5 with 4
        // items fails the check because 5 > 3, and nothing is reported.
        if (firstPos == -1 || lastPos == -1 || firstPos > lastPos || lastPos > mView.data.size - 1) {
            return
        }

        for (index in firstPos..lastPos) {
            val did = mView.data[index].blog.did
            // Skips dids already sent since the last refresh cleared browseData.
            if (!browseData.contains(did)) {
                (SkeletonLocator.getComponent().userBehaviorModule().behaviorReporter as UserBehaviorBusiness).addBrowseNum(did)
                browseData.add(did)
            }
        }
    }


    fun checkEntryResume(){
        var disposable = mCommunityBusiness.checkEntryResume()
                .subscribeBy(onNext = {
                    if(it.code==0){
                        // Code 0 opens the resume screen; any other code shows the response
                        // message as a toast.
                        mView.startResumeActivity()
                    } else {
                        SkeletonLocator.getLiveModule().getToaster().showToast(it.message)
                    }
                })


        addDisposable(DisposableHandle(disposable))
    }
}
