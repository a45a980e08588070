/*
 * Sends user actions through the repository: follow, collect, upvote, comment likes, browse counts
 * and deleting a dynamic. Most methods map the raw response through ResponseParser, treat code 0
 * as success and call the caller's callback; a parse or network error takes the same failure path
 * as a non-zero code. Some successes also post an EventBus event or show a toast. Each
 * subscription is fire-and-forget: no Disposable is kept, so a request cannot be cancelled once
 * sent. The shared instance comes from the companion object.
 */
package com.privetix.userbehavior.action

import com.privetix.base.network.ResponseParser
import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.module.userbehavior.ICollectActionCallback
import com.privetix.skeleton.module.userbehavior.IDeleteActionCallback
import com.privetix.skeleton.module.userbehavior.IFollowCallback
import com.privetix.skeleton.module.userbehavior.IUserBehaviorBusiness
import com.privetix.skeleton.module.userbehavior.event.CollectEvent
import com.privetix.skeleton.module.userbehavior.event.UpVoteEvent
import com.privetix.skeleton.urls.DialogType
import com.privetix.userbehavior.model.UserBehaviorRespository
import com.welretra.tools.bus.EventBusUtils
import io.reactivex.rxkotlin.subscribeBy

/**
 * Holds no state besides the repository, so concurrent calls on one instance do not interfere with
 * each other here.
 */
class UserBehaviorBusiness(private val respository: UserBehaviorRespository) : IUserBehaviorBusiness {

    override fun follow(bid: String, callback: IFollowCallback) {
        respository.follow(bid)
                .map {
                    // String is the data type the parser is given, but only the result's code
                    // field is read afterwards.
                    return@map ResponseParser.parseResponse(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback.onFail()
                }, onNext = {
                    if (it.code == 0) {
                        callback.onSuccess()
                    } else {
                        callback.onFail()
                    }
                })
    }

    /**
     * Mirrors follow: an error and a non-zero code both end in onFail, so the callback cannot tell
     * them apart.
     */
    override fun unfollow(bid: String, callback: IFollowCallback) {
        respository.unFollow(bid)
                .map {
                    return@map ResponseParser.parseResponse(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback.onFail()
                }, onNext = {
                    if (it.code == 0) {
                        callback.onSuccess()
                    } else {
                        callback.onFail()
                    }
                })
    }

    /**
     * Collecting shows a toast on every outcome: success, a non-zero code and an error.
     * cancelCollect shows none.
     */
    override fun collect(did: Int, bid: Int, callback: ICollectActionCallback?) {
        respository.collect(did, bid).map {
            return@map ResponseParser.parseResponse(it, String::class.java)
        }.subscribeBy(onError = {
            callback?.onFail(DialogType.DYNAMIC_COLLECT, did, bid, 0)
            SkeletonDI.getLiveModule().toaster.showToast("收藏失败，请重试")
        }, onNext = {
            if (it.code == 0) {
                // The last argument is the collect state after the call: 1 once collected, 0 after
                // a failure. cancelCollect passes the reverse, 0 on success and 1 on failure.
                callback?.onSuccess(DialogType.DYNAMIC_COLLECT, did, bid, 1)
                // Bus subscribers learn that this dynamic is now collected; cancelCollect posts
                // the same event with false.
                EventBusUtils.post(CollectEvent(true, did, bid))
                // Only a successful collect reports "collect" to the live manager; the cancel path
                // never does.
                SkeletonDI.getLiveModule().liveManager.onEventEnd("collect", null)
                SkeletonDI.getLiveModule().toaster.showToast("收藏成功")
            } else {
                callback?.onFail(DialogType.DYNAMIC_COLLECT, did, bid, 0)
                SkeletonDI.getLiveModule().toaster.showToast("收藏失败，请重试")
            }
        })
    }

    /**
     * bid is sent to the repository and echoed back to the callback unchanged.
     */
    override fun cancelCollect(did: Int, bid: Int, callback: ICollectActionCallback?) {
        respository.unCollect(did, bid)
                .map {
                    return@map ResponseParser.parseResponse(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback?.onFail(DialogType.DYNAMIC_COLLECT, did, bid, 1)
                }, onNext = {
                    if (it.code == 0) {
                        callback?.onSuccess(DialogType.DYNAMIC_COLLECT, did, bid, 0)
                        EventBusUtils.post(CollectEvent(false, did, bid))
                    } else {
                        callback?.onFail(DialogType.DYNAMIC_COLLECT, did, bid, 1)
                    }
                })
    }

    /**
     * The status goes both to the request and into the callback's third slot, where collect passes
     * bid. For moveId 5 and status 1, success calls onSuccess(TRICK_COLLECT, 5, 1, 1). No bus
     * event is posted.
     */
    override fun collectTrick(moveId: Int, status: Int, callback: ICollectActionCallback?) {
        respository.trickAction(moveId, status)
                .map {
                    return@map ResponseParser.parseResponse(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback?.onFail(DialogType.TRICK_COLLECT, moveId, status, 0)
                }, onNext = {
                    if (it.code == 0) {
                        // Here the last argument is 1 on success and 0 on failure, whatever status
                        // was sent. collectService follows the same rule.
                        callback?.onSuccess(DialogType.TRICK_COLLECT, moveId, status, 1)
                    } else {
                        callback?.onFail(DialogType.TRICK_COLLECT, moveId, status, 0)
                    }
                })
    }

    /**
     * Same shape as collectTrick, keyed by serviceId and collectionType under SERVICE_COLLECT. No
     * toast and no event.
     */
    override fun collectService(serviceId: Int, collectionType: Int, callback: ICollectActionCallback?) {
        respository.serviceAction(serviceId, collectionType)
                .map {
                    return@map ResponseParser.parseResponse(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback?.onFail(DialogType.SERVICE_COLLECT, serviceId, collectionType, 0)
                }, onNext = {
                    if (it.code == 0) {
                        callback?.onSuccess(DialogType.SERVICE_COLLECT, serviceId, collectionType, 1)
                    } else {
                        callback?.onFail(DialogType.SERVICE_COLLECT, serviceId, collectionType, 0)
                    }
                })
    }

    /**
     * bid reaches the repository, but the UpVoteEvent carries only did and true.
     */
    override fun upVote(did: Int, bid: Int, callback: IFollowCallback?) {
        respository.upVote(did, bid)
                .map {
                    return@map ResponseParser.parseResponse(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback?.onFail()
                }, onNext = {
                    if (it.code == 0) {
                        callback?.onSuccess()
                        // Posted after the callback, so a caller's onSuccess runs before bus
                        // subscribers see the vote.
                        EventBusUtils.post(UpVoteEvent(did, true))
                    } else {
                        callback?.onFail()
                    }
                })
    }

    /**
     * The reverse of upVote; on success it posts UpVoteEvent with false for the same did.
     */
    override fun unUpVote(did: Int, bid: Int, callback: IFollowCallback?) {
        respository.unUpVote(did, bid)
                .map {
                    return@map ResponseParser.parseResponse(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback?.onFail()
                }, onNext = {
                    if (it.code == 0) {
                        callback?.onSuccess()
                        EventBusUtils.post(UpVoteEvent(did, false))
                    } else {
                        callback?.onFail()
                    }
                })
    }

    /**
     * Takes no callback and never reads the result; subscribe() only starts the request.
     */
    fun commentLike(did: Int, commentId: Int) {
        // Not logged in: ask for login instead of sending the request
        if (!SkeletonDI.getUserCenter().isLogin) {
            SkeletonDI.getRoute(UrlPaths.UserCenterPaths.LOGIN).withBoolean("login_enable_back", false).navigate()
            return
        }
        // Reached only when the user is logged in.
        respository.commentLike(did, commentId).subscribe()
    }

    fun commentUnLike(did: Int, commentId: Int) {
        // Same login gate as commentLike: the login route is opened with login_enable_back false
        // and nothing is sent.
        if (!SkeletonDI.getUserCenter().isLogin) {
            SkeletonDI.getRoute(UrlPaths.UserCenterPaths.LOGIN).withBoolean("login_enable_back", false).navigate()
            return
        }
        respository.commentUnLike(did, commentId).subscribe()
    }

    /**
     * Unlike the comment methods, there is no login check here. The request is sent and its result
     * is ignored.
     */
    fun addBrowseNum(did: Int) {
        respository.addBrowseNum(did).subscribe()
    }

    /**
     * An error calls onDeleteFailure without a toast, while a non-zero code shows the server's
     * message before the same callback.
     */
    override fun delete(did: Int, bid: Int, callback: IDeleteActionCallback?) {
        respository.deleteDynamic(did, bid)
                .map {
                    return@map ResponseParser.parseResponse(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback?.onDeleteFailure(did)
                },
                        onNext = {
                                    if (it.code == 0) {
                                        // The toast comes before onDeleteSuccess, so it appears
                                        // even if the callback removes the item from view.
                                        SkeletonDI.getLiveModule().toaster.showToast("动态删除成功")
                                        callback?.onDeleteSuccess(did)
                                    } else {
                                        // Shows the message field of the parsed response as it
                                        // arrived from the server.
                                        SkeletonDI.getLiveModule().toaster.showToast(it.message)
                                        callback?.onDeleteFailure(did)
                                    }
                    })
    }

    companion object {
        /**
         * Built when the companion is first used, from SkeletonDI's context and network client, so
         * SkeletonDI must be set up before instance is read.
         */
        val instance: UserBehaviorBusiness = UserBehaviorBusiness(respository = UserBehaviorRespository(
                context = SkeletonDI.getContext(),
                httpClient = SkeletonDI.getNetworkClient()))
    }
}
