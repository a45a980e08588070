/*
 * A process-wide singleton that turns the repository's raw JSON strings into typed results. Each
 * method maps the string through ResponseParser, then io() runs the request on an IO thread and
 * delivers on the main thread. List calls parse with a TypeToken of Response<T>, while paged post
 * lists and comment lists parse straight into a class. The checks and the detail keep the whole
 * ResponseEntity, so callers can read its code.
 */
package com.privetix.community.model

import com.google.gson.reflect.TypeToken
import com.privetix.base.network.ResponseParser
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentListEntity
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.skeleton.module.dynamic.entity.DynamicLikeEntity
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import com.privetix.skeleton.module.union.entity.GuildPositionItem
import com.privetix.skeleton.module.union.entity.GuildSquareEntity
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The community's data: each call asks CommunityRespository on an IO thread and hands the parsed
 * data of the {code, msg, data} answer to the main thread.
 */
class CommunityBusiness private constructor() {

    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first calls still build only one
         * instance.
         */
        val instance: CommunityBusiness by lazy { CommunityBusiness() }
    }

    /**
     * The repository is built on first use, so SkeletonLocator's context and network client must
     * be ready by the first request, not at class load.
     */
    private val repository by lazy { CommunityRespository(SkeletonLocator.getContext(), SkeletonLocator.getNetworkClient()) }

    /**
     * subscribeOn takes effect where the chain is subscribed, so both the repository call and the
     * map run on the IO pool. observeOn then hands items and errors to the main thread.
     */
    private fun <T> Flowable<T>.io(): Flowable<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Gson loses generic types at runtime, so every caller passes an anonymous TypeToken subclass
     * that captures the full type, for example Response<List<DynamicTopicEntity>>.
     */
    private fun <T> data(json: String, type: TypeToken<com.welretra.suit.designpattern.request.Response<T>>): T =
            ResponseParser.parse(json, type)

    /** One page of posts; followNumber says how many people the user follows. */
    class DynamicListEntity {
        var list: List<DynamicEntity>? = null
        var followNumber: Int = 0
    }

    /**
     * lastDid and tagId may be null and are passed on as they are. If parse throws inside map, the
     * error reaches the subscriber's onError on the main thread.
     */
    fun requestDynamicList(p: Int, topicId: Int, lastDid: Int?, tagId: Int?): Flowable<DynamicListEntity> =
            repository.requestDynamicList(p, topicId, lastDid, tagId)
                    .map { ResponseParser.parse(it, DynamicListEntity::class.java) }.io()

    fun requestDynamicTopic(): Flowable<List<DynamicTopicEntity>> =
            repository.requestDynamicTopic()
                    .map { data(it, object : TypeToken<com.welretra.suit.designpattern.request.Response<List<DynamicTopicEntity>>>() {}) }.io()

    /** The post's answer as it came; a failed request gives code -1. */
    fun requestDetail(dynamicID: Int): Flowable<ResponseEntity<DynamicEntity>> =
            repository.requestDynamicDetailInfo(dynamicID)
                    .map { ResponseParser.parseResponse(it, DynamicEntity::class.java) }
                    .onErrorReturn { ResponseEntity<DynamicEntity>() }.io()

    fun requestCommentList(dynamicID: String, page: Int): Flowable<DynamicCommentListEntity> =
            repository.requestDynamiCommentList(dynamicID, page)
                    .map { ResponseParser.parse(it, DynamicCommentListEntity::class.java) }.io()

    fun requestLikeList(dynamicID: String, page: Int): Flowable<List<DynamicLikeEntity>> =
            repository.requestDynamiLikeList(dynamicID, page)
                    .map { data(it, object : TypeToken<com.welretra.suit.designpattern.request.Response<List<DynamicLikeEntity>>>() {}) }.io()

    fun requestRecruitList(page: Int, type: Int): Flowable<List<GuildPositionItem>> =
            repository.requestRecruitList(page, type)
                    .map { data(it, object : TypeToken<com.welretra.suit.designpattern.request.Response<List<GuildPositionItem>>>() {}) }.io()

    fun requestUnionList(page: Int): Flowable<List<GuildSquareEntity>> =
            repository.requestSquareList(page)
                    .map { data(it, object : TypeToken<com.welretra.suit.designpattern.request.Response<List<GuildSquareEntity>>>() {}) }.io()

    /** Code 0: the user may post a resume; otherwise message says why not. */
    fun checkEntryResume(): Flowable<ResponseEntity<String>> =
            repository.checkResumePower().map { ResponseParser.parseResponse(it, String::class.java) }.io()

    /** Code 1: may register a guild; -2: must bind a mobile first. */
    fun checkGuildApplyPower(): Flowable<ResponseEntity<String>> =
            repository.checkGuildApplyPower().map { ResponseParser.parseResponse(it, String::class.java) }.io()

    /** The topics a new post may be published under. */
    fun loadTopicTalks(bid: String): Flowable<List<DynamicTopicEntity>> =
            repository.getPublishEntranceTopic(bid)
                    .map { data(it, object : TypeToken<com.welretra.suit.designpattern.request.Response<List<DynamicTopicEntity>>>() {}) }.io()
}
