/*
 * Builds the media module's server calls: each method fills a parameter map and turns the single
 * response into a buffered Flowable. Reads go through the private request helper as GETs and parse
 * the data out of the Response envelope by TypeToken. The checks and publishes are POSTs that
 * parse only to validate, then emit the input content or the raw answer instead. A subscriber gets
 * one item or an error.
 */
package com.privetix.medialibrary.data.logic

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privetix.base.network.HttpRepository
import com.privetix.base.network.ResponseParser
import com.privetix.medialibrary.constants.MediaAPI
import com.privetix.medialibrary.data.entity.HyperLinkEntity
import com.privetix.medialibrary.data.entity.ProfessionTagListEntity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicResumeEntity
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.media.MediaController
import com.privetix.skeleton.module.media.entity.PublishEntity
import com.welretra.suit.designpattern.request.Response
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * The publishing calls of the media screens: one request each, the answer's data parsed off it
 * (a non-zero code ends the stream with an ApiException).
 */
class MediaBusiness : HttpRepository(SkeletonLocator.getContext(), SkeletonLocator.getNetworkClient()), MediaController {

    fun getProfessionTags(type: Int, page: Int): Flowable<ProfessionTagListEntity> {
        val params = createParams()
        params.put("type", type)
        params.put("page", page)
        // The anonymous TypeToken subclass keeps the generic type at runtime, which Gson needs to
        // parse Response<ProfessionTagListEntity>.
        return request(MediaAPI.GET_TAG_LIST, params, object : TypeToken<Response<ProfessionTagListEntity>>() {})
    }

    fun getDynamicTopics(bid: String?): Flowable<List<DynamicTopicEntity>> {
        val params = createParams()
        // A null bid is sent as an empty string rather than left out.
        params.put("bid", bid ?: "")
        return request(MediaAPI.PUBLISH_ENTRANCE_TOPIC, params, object : TypeToken<Response<List<DynamicTopicEntity>>>() {})
    }

    fun getTopicList(page: Int): Flowable<List<DynamicTopicEntity>> {
        val params = createParams()
        params.put("page", page)
        return request(MediaAPI.TOPIC_LIST, params, object : TypeToken<Response<List<DynamicTopicEntity>>>() {})
    }

    fun getOwnMove(status: Int, page: Int): Flowable<List<TrickItem>> {
        val params = createParams()
        params.put("status", status)
        params.put("page", page)
        return request(MediaAPI.GET_OWN_MOVE, params, object : TypeToken<Response<List<TrickItem>>>() {})
    }

    fun getMyServiceList(status: Int, page: Int): Flowable<List<ServiceItem>> {
        val params = createParams()
        params.put("status", status)
        params.put("page", page)
        return request(MediaAPI.GET_MY_SERVICE_LIST, params, object : TypeToken<Response<List<ServiceItem>>>() {})
    }

    fun checkHyperLink(url: String): Flowable<HyperLinkEntity> {
        val params = createParams()
        params.put("url", url)
        return request(MediaAPI.HYPERLINK_WHITE_LIST, params, object : TypeToken<Response<HyperLinkEntity>>() {})
    }

    /** Emits the content once the server finds no sensitive word in it. */
    fun checkBadWord(content: String): Flowable<String> {
        val params = createParams()
        params.put("content", content)
        // The parsed data is discarded; parse only has to accept the answer, and then the
        // unchanged content is emitted.
        return post(MediaAPI.CHECK_BAD_WORD, params).toFlowable(BackpressureStrategy.BUFFER)
                .map { ResponseParser.parse(it, object : TypeToken<Response<Any>>() {}); content }
    }

    /**
     * Publishes the post; paths are the uploaded media's paths (the cover first for a video).
     * Emits the server's answer.
     */
    fun blogPublish(publishEntity: PublishEntity, paths: List<String>): Flowable<String> {
        // dynamicPublishEntity must be set; if it is null this line throws before any request is
        // built.
        val entity = publishEntity.dynamicPublishEntity!!
        val params = createParams()
        params.put("bid", entity.bid ?: "")
        params.put("content", entity.content ?: "")
        params.put("blogType", entity.blogType)
        // Optional values fall back: no topic sends topicId 0, and no service or move sends an
        // empty id.
        params.put("topicId", entity.topic?.id ?: 0)
        params.put("isAnonymous", if (entity.isAnonymous) 1 else 0)
        params.put("mode", entity.mode)
        // Tags are joined by id, so ids 3 and 7 give "3,7", and no tags give an empty string.
        params.put("tagIds", entity.professionTagList.joinToString(",") { it.tagId.toString() })
        // Only the first selected service and the first selected move are sent; any others are
        // ignored.
        params.put("serviceId", entity.serList.firstOrNull()?.service?.serviceId ?: "")
        params.put("moveId", entity.movList.firstOrNull()?.move?.id ?: "")
        // paths go as one JSON array string, such as ["cover.jpg","a.mp4"], in the order given.
        params.put("paths", Gson().toJson(paths))
        return post(MediaAPI.BLOG_PUBLISH, params).toFlowable(BackpressureStrategy.BUFFER)
                .map { ResponseParser.parse(it, object : TypeToken<Response<Any>>() {}); it }
    }

    /** Publishes a resume post; emits the answer's envelope. */
    fun publishResume(entity: DynamicResumeEntity): Flowable<com.welretra.suit.designpattern.data.internet.api.ResponseEntity<String>> {
        val params = createParams()
        params.put("resume", Gson().toJson(entity))
        return post(MediaAPI.PUBLISH_RESUME, params).toFlowable(BackpressureStrategy.BUFFER)
                .map { ResponseParser.parseResponse(it, String::class.java) }
    }

    private fun <T> request(url: String, params: com.welretra.network.api.Attributes, type: TypeToken<Response<T>>): Flowable<T> {
        // All GET calls share this path: one response, buffered into a Flowable, then parsed into
        // T or ended with an error.
        return get(url, params).toFlowable(BackpressureStrategy.BUFFER).map { ResponseParser.parse(it, type) }
    }
}
