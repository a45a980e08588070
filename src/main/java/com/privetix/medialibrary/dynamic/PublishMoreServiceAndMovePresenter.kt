/*
 * Loads the user's own moves and services together, then reports the outcome to the view as a
 * network error, loading, load error, empty state or data. The online path runs both requests at
 * once and acts only after both have answered.
 */
package com.privetix.medialibrary.dynamic

import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.medialibrary.data.logic.MediaBusiness
import com.privetix.medialibrary.interfaces.IMoreServiceAndMoveView
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy

class PublishMoreServiceAndMovePresenter : AbsPresenter<IMoreServiceAndMoveView>() {

    private val mBusiness by lazy {
        MediaBusiness()
    }

    fun requestServiceAndTopicData() {
        val manager = NetworkManager.getInstance()
        // When offline, the second argument of showNetErr is true only if the view already holds
        // data.
        if (!manager.isNetworkAvailable) {
            if (mView.isDataEmpty()) {
                mView.showNetErr(true, false)
                return
            }
            if (!mView.isDataEmpty()) {
                mView.showNetErr(true, true)
                return
            }
        } else {
            //同时请求绝招和服务列表
            val disposable = Flowables.zip(mBusiness.getOwnMove(1, 1), mBusiness.getMyServiceList(1, 1))
                    .doOnSubscribe { mView.showLoading(true) }
            // The zip emits one pair only after both requests emit: first holds the moves and
            // second holds the services. An error in either request goes to onError, with a code
            // parsed from the throwable.
            disposable.subscribeBy(
                    onError = { throwable ->
                        mView.showLoading(false)
                        mView.showLoadErr(true, ResponseParser.getErrorCode(throwable))
                    },
                    onNext = { pair ->
                        mView.showLoading(false)
                        if ((pair.first != null && !pair.first.isEmpty())
                                || (pair.second != null && !pair.second.isEmpty())) {
                            // Services are passed before moves to match showData's signature. Data
                            // is shown if either list has items, so zero moves and two services
                            // still shows data.
                            mView.showData(pair.second, pair.first)
                        } else {
                            mView.showEmpty(true)
                        }
                    })
        }
    }
}
