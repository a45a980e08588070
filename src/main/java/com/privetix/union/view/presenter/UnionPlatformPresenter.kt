/*
 * Loads the platform list and shows a loading state from subscription until a result or error
 * arrives. Each platform whose tagId matches any given tag is marked as selected before the list
 * goes to showPlatforms. A transport error reports the code from ResponseParser, while a response
 * with a non-zero code reports 0 instead.
 */
package com.privetix.union.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.iview.IUnionPlatformView
import io.reactivex.rxkotlin.subscribeBy

class UnionPlatformPresenter: AbsPresenter<IUnionPlatformView>() {

    val unionBusiness by lazy { UnionBusiness.instance }

    fun loadPlatformData(tags : ArrayList<TagEntity>){
        // doOnSubscribe runs only when subscribeBy below subscribes, so showLoading fires at that
        // moment and not when the request is built.
        val c_ = unionBusiness.loadUnionPlatform()
                .doOnSubscribe{ mView.showLoading()}

        val b_ = c_.subscribeBy(
                onError = {
                    mView.dismissLoading()
                    mView.loadDataFail(ResponseParser.getErrorCode(it))
                },
                onNext = {
                    mView.dismissLoading()
                    if (it.code == 0){
                        val mData = it.data.list
                        // mark the platforms that are already among the given tags
                        if (tags.isNotEmpty()){
                            // Matching only sets isSelected to true and never clears it, so an
                            // entity already marked stays marked. With tags [5] and entities 4 and
                            // 5, only entity 5 changes.
                            mData.forEach {entity ->
                                tags.forEach { tagEntity ->
                                    if (entity.tagId == tagEntity.tagId){
                                        entity.isSelected = true
                                    }
                                }
                            }
                        }
                        mView.showPlatforms(mData)
                    }else{
                        mView.loadDataFail(0)
                    }
                }
        )
        addDisposable(DisposableHandle(b_))
    }

}
