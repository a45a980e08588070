/*
 * Loads paged search results for services, tutors and tricks through SearchBusiness and pushes
 * them to the attached IFilterTagView. Each public method subscribes to a Flowable from the
 * business layer. Page 1 sets the total and replaces the view's data, and later pages append to
 * it. An empty result shows the empty state on page 1 and the no-more state on later pages. Every
 * success and error callback ends in finishLoading, so the view's indicators are cleared whichever
 * way a request ends.
 */
package com.privetix.searchlibrary.presenter

import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.searchlibrary.interfaces.IFilterTagView
import com.privetix.searchlibrary.model.SearchBusiness
import com.privetix.skeleton.module.findservice.entity.ServiceListEntity
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.findservice.entity.TrickListEntity
import com.privetix.skeleton.module.findservice.entity.TutorItem
import com.privetix.skeleton.module.findservice.entity.TutorListEntity
import io.reactivex.rxkotlin.subscribeBy

class FilterTagPresenter : AbsPresenter<IFilterTagView>() {
    /**
     * Created on first use, and obtained through SearchBusinessProvider rather than constructed
     * here.
     */
    private val mSearchBusiness: SearchBusiness by lazy { SearchBusinessProvider.createSearchBusiness() }

    /**
     * pageNo is treated as 1-based: only the value 1 resets the list and total, and any other
     * value appends.
     */
    fun getServices(professionId: Int, platformId: Int, abilityId: Int, sort: Int, pageNo: Int) {
        val flowable = mSearchBusiness.getServices(professionId, platformId, abilityId, sort, pageNo)
                .doOnSubscribe {
                    mView.showLoading()
                }
        flowable.subscribeBy(onNext = { entity: ServiceListEntity ->
            if (!entity.list.isNullOrEmpty()) {
                if (pageNo == 1) {
                    // The total is pushed only with the first page, so the view keeps that count
                    // while later pages are appended.
                    mView.setTotal(entity.total)

                    mView.setData(entity.list ?: ArrayList())
                } else {
                    mView.addData(entity.list ?: ArrayList())
                }
            } else {
                // Example: page 1 with no items shows the empty state, while page 3 with no items
                // means page 2 was the last, so no-more is shown instead.
                if (pageNo == 1) {
                    mView.showEmpty()
                } else {
                    mView.showNoMore()
                }
            }
            finishLoading()
        }, onError = {
            mView.showError(ResponseParser.getErrorCode(it))
            finishLoading()
        })
    }

    /**
     * Uses the same page handling as getServices, but no showLoading call is attached at subscribe
     * time.
     */
    fun getTutors(professionId: Int, platformId: Int, abilityId: Int, sort: Int, pageNo: Int) {
        val flowable = mSearchBusiness.getTutors(professionId,platformId,abilityId,
                sort,pageNo)
        flowable.subscribeBy(onNext = { it: TutorListEntity ->
            if(!it.list.isNullOrEmpty()){
                if (pageNo==1){
                    mView.setTotal(it.total)
                    mView.setData(it.list?: ArrayList<TutorItem>())
                }else{
                    mView.addData(it.list?: ArrayList<TutorItem>())
                }
            }else{
                if (pageNo==1){
                    mView.showEmpty()
                }else{
                    mView.showNoMore()
                }
            }
            finishLoading()
        }, onError = {
            mView.showError(ResponseParser.getErrorCode(it))
            finishLoading()
        })
    }
    /**
     * type is passed through with the other filters, and a short page also ends paging here,
     * unlike the other two loaders.
     */
    fun getTricks(professionId: Int, platformId: Int, abilityId: Int, sort: Int, type:Int,pageNo: Int){
        mSearchBusiness.getTricks(professionId, platformId,abilityId,sort, type,pageNo)
                .doOnSubscribe {
                    mView.showLoading()
                }.subscribeBy(onNext =
                        {entity: TrickListEntity ->
                            if (!entity.list.isNullOrEmpty()){
                                if (pageNo==1){
                                    mView.setTotal(entity.total)
                                    mView.setData(entity.list?: ArrayList<TrickItem>())
                                }else{
                                    mView.addData(entity.list?: ArrayList<TrickItem>())
                                }
                                // fewer than a full page means there is nothing more to load
                                if ((entity.list?.size?:0)<15){
                                    // Example: page 2 returning 9 items appends them and then
                                    // shows no-more, while a full 15-item page leaves paging open;
                                    // on page 1 a short list both sets the data and shows no-more.
                                    mView.showNoMore()
                                }
                            }else{
                                if (pageNo==1){
                                    mView.showEmpty()
                                }else{
                                    mView.showNoMore()
                                }

                            }
                            finishLoading()
                        }, onError = {
                    mView.showError(ResponseParser.getErrorCode(it))
                    finishLoading()
                })
    }
    /**
     * Runs at the end of both the success and error callbacks, so the loading and refresh
     * indicators are cleared whatever the outcome.
     */
    private fun finishLoading() {
        mView.hideLoading()
        mView.hideRefresh()
    }
}
