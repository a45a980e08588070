/*
 * Builds and sends requests through HttpRepository for follows, collections, trick and service
 * collection, upvotes, comment likes, browse counts and deleting a dynamic. Each method starts
 * from a fresh map from createParams, adds its own keys, and calls get or post on one
 * UserBehaviorApi endpoint. The reply comes back as a raw string. It is turned into a Flowable
 * with BUFFER backpressure, so a slow subscriber queues items instead of losing them. Callers
 * parse the string themselves, for example with the mappers in UserBehaviorAction. The class adds
 * no fields of its own, so calls don't depend on each other or on order.
 */
package com.privetix.userbehavior.model

import android.content.Context
import com.privetix.base.network.HttpRepository
import com.privetix.skeleton.SkeletonLocator
import com.privetix.userbehavior.api.UserBehaviorApi
import com.welretra.network.httpclient.IHttpClient
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class UserBehaviorRespository(context: Context,
                              httpClient: IHttpClient):HttpRepository(context, httpClient) {

    /**
     * bid is sent as a String here, while collect and upvote take Int ids. unFollow sends the same
     * single key to the cancel endpoint.
     */
    fun follow(bid:String):Flowable<String>{
        val param = createParams()
        param.put("bid", bid)
        return get(UserBehaviorApi.FOLLOW_IDOL, param).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun unFollow(bid: String):Flowable<String>{
        val param = createParams()
        param.put("bid", bid)
        return get(UserBehaviorApi.CANCEL_FOLLOW_IDOL, param).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Sends the same did and bid pair as unCollect, so only the endpoint decides between adding
     * and removing.
     */
    fun collect(did:Int, bid:Int):Flowable<String>{
        val param = createParams()
        param.put("did", did)
        param.put("bid", bid)
        return get(UserBehaviorApi.COLLECT_EVENT, param).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun unCollect(did:Int, bid:Int):Flowable<String>{
        val param = createParams()
        param.put("did", did)
        param.put("bid", bid)
        return get(UserBehaviorApi.UNCOLLECT_EVENT, param).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Unlike the paired add/remove methods, one post endpoint serves both directions. The
     * direction is chosen by status, which is forwarded unchanged.
     */
    fun trickAction(moveId: Int, status: Int):Flowable<String>{
        val param = createParams()
        param.put("moveId", moveId)
        param.put("status", status)

        return post(UserBehaviorApi.TRICK_COLLECT_EVENT, param)
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 服务收藏/取消收藏
     * @param serviceId 服务ID
     * @param collectionType 收藏类型
     */
    fun serviceAction(serviceId: Int, collectionType: Int): Flowable<String> {
        // collectionType is forwarded as given; this method does no checking or mapping of it.
        val param = createParams()
        param.put("serviceId", serviceId)
        param.put("collectionType", collectionType)
        return post(UserBehaviorApi.SERVICE_COLLECT_EVENT, param).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * upVote and unUpVote build identical parameters and differ only in the endpoint they call.
     */
    fun upVote(did: Int, bid: Int): Flowable<String> {
        val params = createParams()
        params.put("did", did)
        params.put("bid", bid)
        return get(UserBehaviorApi.UPVOTE_EVENT, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun unUpVote(did: Int, bid: Int): Flowable<String> {
        val params = createParams()
        params.put("did", did)
        params.put("bid", bid)
        return get(UserBehaviorApi.UN_UPVOTE_EVENT, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * bid is not a parameter here. It is read from SkeletonLocator's user center when this method
     * is called, so it holds whatever value was current at that moment.
     */
    fun commentLike(did: Int, commentId: Int): Flowable<String>{
        val params = createParams()
        params.put("did", did)
        params.put("commentId", commentId)
        params.put("bid", SkeletonLocator.getUserCenter().getBid())
        return get(UserBehaviorApi.COMMENT_LIKE, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Mirrors commentLike against the cancel endpoint and reads bid the same way.
     */
    fun commentUnLike(did: Int, commentId: Int): Flowable<String>{
        val params = createParams()
        params.put("did", did)
        params.put("commentId", commentId)
        params.put("bid", SkeletonLocator.getUserCenter().getBid())
        return get(UserBehaviorApi.COMMENT_CANCEL_LIKE, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Sends only did, by post, with no bid attached.
     */
    fun addBrowseNum(did: Int): Flowable<String>{
        val params = createParams()
        params.put("did", did)
        return post(UserBehaviorApi.ADD_BROWSE_NUM, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Deletion goes through get, not post, and sends both did and bid.
     */
    fun deleteDynamic(did: Int, bid: Int): Flowable<String> {
        val params = createParams()
        params.put("did", did)
        params.put("bid", bid)
        return get(UserBehaviorApi.DELETE_DYNAMIC, params).toFlowable(BackpressureStrategy.BUFFER)
    }

}
