/*
 * Wraps the find-service endpoints the screens read or change. Each public method fills a
 * parameter set and hands it to request. request issues a GET, converts the result to a Flowable
 * with a buffering backpressure strategy and parses each answer into the type its TypeToken names.
 * Status changes are parsed as Any.
 */
package com.privetix.findservice.modle

import com.google.gson.reflect.TypeToken
import com.privetix.base.network.HttpRepository
import com.welretra.suit.designpattern.request.Response
import com.privetix.base.network.ResponseParser
import com.privetix.findservice.entity.CoverInfo
import com.privetix.findservice.entity.EditTrickDetail
import com.privetix.findservice.entity.TagListEntity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * The find-service calls the presenters make: one GET each, its data parsed off the answer.
 */
class FindServiceLogic : HttpRepository(SkeletonLocator.getContext(), SkeletonLocator.getNetworkClient()) {

    fun getTagList(userId: String?): Flowable<TagListEntity> {
        val params = createParams()
        // A null user id is sent as an empty string rather than dropped.
        params.put("userId", userId ?: "")
        return request(FindServiceAPI.GET_TUTOR_PROFESSION_TAG_LIST, params, object : TypeToken<Response<TagListEntity>>() {})
    }

    fun getAbilityPlatformList(userId: String?, professionIds: ArrayList<String>): Flowable<List<TagEntity>> {
        val params = createParams()
        params.put("userId", userId ?: "")
        // The ids are joined with commas, so ["3", "7"] goes out as "3,7" and an empty list as an
        // empty string.
        params.put("professionId", professionIds.joinToString(","))
        return request(FindServiceAPI.GET_ABILITY_PLATFORM_LIST, params, object : TypeToken<Response<List<TagEntity>>>() {})
    }

    fun getEditTrickDetail(trickId: String): Flowable<EditTrickDetail> {
        val params = createParams()
        // The trick id goes out under the key moveId, as in modifyTrickStatus.
        params.put("moveId", trickId)
        return request(FindServiceAPI.GET_EDIT_TRICK_DETAIL, params, object : TypeToken<Response<EditTrickDetail>>() {})
    }

    fun getServiceEditDetail(serviceId: String): Flowable<ServiceItem> {
        val params = createParams()
        params.put("serviceId", serviceId)
        return request(FindServiceAPI.GET_EDIT_SERVICE_DETAIL, params, object : TypeToken<Response<ServiceItem>>() {})
    }

    fun getCoverList(): Flowable<List<CoverInfo>> {
        // Sends only what createParams itself provides.
        return request(FindServiceAPI.GET_SERVICE_COVER_LIST, createParams(), object : TypeToken<Response<List<CoverInfo>>>() {})
    }

    fun getServiceList(status: Int, pageNo: Int): Flowable<List<ServiceItem>> {
        val params = createParams()
        // Status and page are sent as passed, unchecked.
        params.put("status", status)
        params.put("page", pageNo)
        return request(FindServiceAPI.GET_MY_SERVICE_LIST, params, object : TypeToken<Response<List<ServiceItem>>>() {})
    }

    fun getMyTrickList(status: Int, pageNo: Int): Flowable<List<TrickItem>> {
        val params = createParams()
        // MineTrickActivity asks only for page 1, with -2 for its first filter chip.
        params.put("status", status)
        params.put("page", pageNo)
        return request(FindServiceAPI.GET_MY_TRICK_LIST, params, object : TypeToken<Response<List<TrickItem>>>() {})
    }

    /** Puts a trick on (1) or off (3) the shelf, or deletes it (-1). */
    fun modifyTrickStatus(moveId: Int, status: Int): Flowable<Any> {
        val params = createParams()
        // The trick id is an Int here, while the service call takes a String id.
        params.put("moveId", moveId)
        params.put("status", status)
        return request(FindServiceAPI.MODIFY_TRICK_STATUS, params, object : TypeToken<Response<Any>>() {})
    }

    /** Puts a service on (1) or off (3) the shelf, or deletes it (-1). */
    fun modifyServiceStatus(serviceId: String, status: Int): Flowable<Any> {
        val params = createParams()
        params.put("serviceId", serviceId)
        params.put("status", status)
        return request(FindServiceAPI.MODIFY_SERVICE_STATUS, params, object : TypeToken<Response<Any>>() {})
    }

    /**
     * Callers pass an anonymous TypeToken subclass because that keeps the full generic type, such
     * as Response<List<TagEntity>>, readable at runtime for Gson; a plain type argument would be
     * erased.
     */
    private fun <T> request(url: String, params: com.welretra.network.api.Attributes, type: TypeToken<Response<T>>): Flowable<T> {
        return get(url, params).toFlowable(BackpressureStrategy.BUFFER).map { ResponseParser.parse(it, type) }
    }
}
