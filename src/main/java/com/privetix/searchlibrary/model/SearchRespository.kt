/*
 * Builds GET requests for the search and category endpoints in SearchAPI, sending keyword or tag
 * filters and usually a page number as request parameters. Each method starts from a fresh
 * createParams, fills it, calls get from HttpRepository on one URL, and converts the result to a
 * Flowable of the raw response string. The repository keeps no state between calls, so methods can
 * be called in any order, and paging depends entirely on the page value the caller passes. Parsing
 * the strings is left to the caller.
 */
package com.privetix.searchlibrary.model

import android.content.Context
import com.privetix.base.network.HttpRepository
import com.welretra.network.httpclient.IHttpClient
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * SearchRespository
 *
 */

class SearchRespository(context: Context,httpClient: IHttpClient) : HttpRepository(context,httpClient) {

    fun requestOperateList(): Flowable<String> {
        // BUFFER queues every emitted item when the subscriber falls behind, so none are dropped;
        // every method here converts the same way.
        return get(SearchAPI.SEARCH_OPERATE_LIST).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * No argument is validated here; desc and type are sent exactly as given, alongside the paging
     * value.
     */
    fun requestTrickList(keyword: String, keywordId: Int, desc: Int, type: Int, page: Int): Flowable<String> {
        val params = createParams()
        params.put("page", page)
        params.put("keyword", keyword)
        params.put("keywordId", keywordId)
        params.put("desc", desc)
        params.put("type", type)
        return get(SearchAPI.SEARCH_MOVE, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Same parameters as requestTrickList without type, sent to the service search path.
     */
    fun requestServiceList(keyword: String, keywordId: Int, desc: Int, page: Int): Flowable<String> {
        val params = createParams()
        params.put("page", page)
        params.put("keyword", keyword)
        params.put("keywordId", keywordId)
        params.put("desc", desc)
        return get(SearchAPI.SEARCH_SERVICE, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 获取分类标签
     *
     * @param professionId 职业ID
     * @return Flowable<String>
     */
    fun getCategoryList(professionId: Int): Flowable<String> {
        val params = createParams()
        // Unlike the search and tag-based list requests, this one sends no page value.
        params.put("professionId", professionId)
        return get(SearchAPI.GET_CATEGORY_LIST, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 根据合集标签ID获取导师列表
     *
     * @param professionId 职业ID
     * @param platformId   平台ID
     * @param abilityId    能力ID
     * @return Flowable<String>
     */
    fun getTutorsByTagIds(
            professionId: Int,
            platformId: Int,
            abilityId: Int,
            sort: Int,
            page: Int): Flowable<String> {
        val params = createParams()
        // The tag-based lists filter by three ids and use sort, where the keyword searches use
        // keyword, keywordId and desc.
        params.put("professionId", professionId)
        params.put("platformId", platformId)
        params.put("abilityId", abilityId)
        params.put("sort", sort)
        params.put("page", page)
        return get(SearchAPI.GET_TUTORS_BY_TAG_ID, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 根据合集标签ID 获取技巧列表
     *
     * @param professionId 职业ID
     * @param platformId   平台ID
     * @param abilityId    能力ID
     * @return Flowable<String>
     */
    fun getTricksByTagIds(
            professionId: Int,
            platformId: Int,
            abilityId: Int,
            sort: Int,
            type: Int,
            page: Int): Flowable<String> {
        val params = createParams()
        params.put("professionId", professionId)
        params.put("platformId", platformId)
        params.put("abilityId", abilityId)
        params.put("sort", sort)
        // type is the only parameter beyond those that getTutorsByTagIds sends.
        params.put("type", type)
        params.put("page", page)
        return get(SearchAPI.GET_TRICKS_BY_TAG_ID, params).toFlowable(BackpressureStrategy.BUFFER)
    }


    /**
     * Parameters match requestServiceList; only the target path differs.
     */
    fun requestTutorList(keyword: String, keywordId: Int, desc: Int, page: Int): Flowable<String> {
        val params = createParams()
        params.put("page", page)
        params.put("keyword", keyword)
        params.put("keywordId", keywordId)
        params.put("desc", desc)
        return get(SearchAPI.SEARCH_TUTOR, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getServicesByTagIds(
            professionId: Int,
            platformId: Int,
            abilityId: Int,
            sort: Int,
            page: Int): Flowable<String> {
        val params = createParams()
        // Same parameter set as getTutorsByTagIds, sent to the services-by-tag path.
        params.put("professionId", professionId)
        params.put("platformId", platformId)
        params.put("abilityId", abilityId)
        params.put("sort", sort)
        params.put("page", page)
        return get(SearchAPI.GET_SERVICES_BY_TAG_ID, params).toFlowable(BackpressureStrategy.BUFFER)
    }

}
