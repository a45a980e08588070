/*
 * Wraps SearchRespository for the search presenters. Each method asks the repository for raw
 * answer text and turns it into a typed Flowable through the private parsed helper. One lazily
 * built instance, shared through getInstance, owns the single repository built from
 * SkeletonLocator's context and network client.
 */
package com.privetix.searchlibrary.model

import com.privetix.base.network.ResponseParser
import com.privetix.searchlibrary.model.entity.CategoryListEntity
import com.privetix.searchlibrary.model.entity.SearchOperateEntity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceListEntity
import com.privetix.skeleton.module.findservice.entity.TrickListEntity
import com.privetix.skeleton.module.findservice.entity.TutorListEntity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The search data for the presenters: each call is one request, parsed off the main thread and
 * delivered on it; a non-zero answer code arrives as an error.
 */
class SearchBusiness {

    private val repository = SearchRespository(SkeletonLocator.getContext(), SkeletonLocator.getNetworkClient())

    /**
     * Parses with ResponseParser into cls. subscribeOn puts the subscription on the io scheduler,
     * and with it the request and the parse unless the repository switches threads itself.
     * observeOn delivers results and errors on the main thread.
     */
    private fun <T> Flowable<String>.parsed(cls: Class<T>): Flowable<T> =
        map { ResponseParser.parse(it, cls) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun requestSearchKeywords(): Flowable<SearchOperateEntity> =
        repository.requestOperateList().parsed(SearchOperateEntity::class.java)

    /**
     * Only the trick lists take a type; the service and tutor lists do not.
     */
    fun requestTrickList(keyword: String, keywordId: Int, desc: Int, type: Int, page: Int): Flowable<TrickListEntity> =
        repository.requestTrickList(keyword, keywordId, desc, type, page).parsed(TrickListEntity::class.java)

    fun requestServiceList(keyword: String, keywordId: Int, desc: Int, page: Int): Flowable<ServiceListEntity> =
        repository.requestServiceList(keyword, keywordId, desc, page).parsed(ServiceListEntity::class.java)

    fun requestTutorList(keyword: String, keywordId: Int, desc: Int, page: Int): Flowable<TutorListEntity> =
        repository.requestTutorList(keyword, keywordId, desc, page).parsed(TutorListEntity::class.java)

    fun getCategoryList(professionId: Int): Flowable<CategoryListEntity> =
        repository.getCategoryList(professionId).parsed(CategoryListEntity::class.java)

    /**
     * The tag ids go to the repository in the same order as here: profession, platform, ability.
     */
    fun getServices(professionId: Int, platformId: Int, abilityId: Int, sort: Int, page: Int): Flowable<ServiceListEntity> =
        repository.getServicesByTagIds(professionId, platformId, abilityId, sort, page).parsed(ServiceListEntity::class.java)

    fun getTutors(professionId: Int, platformId: Int, abilityId: Int, sort: Int, page: Int): Flowable<TutorListEntity> =
        repository.getTutorsByTagIds(professionId, platformId, abilityId, sort, page).parsed(TutorListEntity::class.java)

    fun getTricks(professionId: Int, platformId: Int, abilityId: Int, sort: Int, type: Int, page: Int): Flowable<TrickListEntity> =
        repository.getTricksByTagIds(professionId, platformId, abilityId, sort, type, page).parsed(TrickListEntity::class.java)

    companion object {
        // Kotlin's lazy is synchronized by default, so concurrent first calls still share one
        // instance.
        private val shared by lazy { SearchBusiness() }

        @JvmStatic
        fun getInstance(): SearchBusiness = shared
    }
}
