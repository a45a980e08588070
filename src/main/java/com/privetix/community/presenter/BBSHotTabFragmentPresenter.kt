/*
 * Loads the topic list for a tab view behind a network check and shows a loading indicator while
 * the request runs. On success it always puts a fixed entry with id 0 and the label "推荐" first,
 * then appends the server topics. On error it reports a load error with the parsed error code.
 */
package com.privetix.community.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.community.interfaces.IBBSHotTabFragmentView
import com.privetix.community.model.CommunityBusiness
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import io.reactivex.rxkotlin.subscribeBy

class BBSHotTabFragmentPresenter : AbsPresenter<IBBSHotTabFragmentView>() {

    val mCommunityBusiness: CommunityBusiness by lazy { CommunityBusiness.instance }

    fun requestDynamicTopic(){
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNetErr()
            return
        }

        val disposable = mCommunityBusiness.requestDynamicTopic()
                .doOnSubscribe { mView.showLoading(true) }
                .subscribeBy(
                        onNext = {
                            mView.showLoading(false)

                            val list = ArrayList<DynamicTopicEntity>()
                            list.add(DynamicTopicEntity(0,"推荐"))
                            if(it!=null && it.isNotEmpty()){
                                list.addAll(it)
                            }
                            mView.showData(list)
                        },
                        onError = {
                            mView.showLoadErr(true, ResponseParser.getErrorCode(it))
                        }
                )

        addDisposable(DisposableHandle(disposable))
    }
}
