package com.privetix.userbehavior.action

import com.privetix.base.util.ResponseParser
import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.module.userbehavior.ICollectActionCallback
import com.privetix.skeleton.module.userbehavior.IDeleteActionCallback
import com.privetix.skeleton.module.userbehavior.IFollowCallback
import com.privetix.skeleton.module.userbehavior.IUpvoteCallback
import com.privetix.skeleton.module.userbehavior.IUserBehaviorBusiness
import com.privetix.skeleton.module.userbehavior.event.CollectChangedEvent
import com.privetix.skeleton.module.userbehavior.event.CollectEvent
import com.privetix.skeleton.urls.DialogType
import com.welretra.tools.bus.EventBusUtils
import io.reactivex.rxkotlin.subscribeBy

class UserBehaviorBusiness(private val respository: UserBehaviorRespository) : IUserBehaviorBusiness {

    override fun follow(bid: String, callback: IFollowCallback) {
        respository.follow(bid)
                .map {
                    // A parse exception thrown inside map reaches onError, so a malformed body
                    // counts as a failure, not a success.
                    return@map ResponseParser.ResponseParseInfo<String>(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback.onFollowFailed()
                }, onSuccess = {
                    if (it.code == 0) {
                        // Only code 0 counts as success. Any other code is a failure even though
                        // the request itself completed.
                        callback.onFollowSuccess(bid)
                    } else {
                        callback.onFollowFailed()
                    }
                })
    }

    override fun unFollow(bid: String, callback: IFollowCallback) {
        respository.unFollow(bid)
                .map {
                    return@map ResponseParser.ResponseParseInfo<String>(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback.onUnFollowFailed()
                }, onSuccess = {
                    if (it.code == 0) {
                        callback.onUnFollowSuccess(bid)
                    } else {
                        callback.onUnFollowFailed()
                    }
                })
    }

    override fun collect(did: Int, bid: Int, callback: ICollectActionCallback?) {
        respository.collect(did, bid).map {
            return@map ResponseParser.ResponseParseInfo<String>(it, String::class.java)
        }.subscribeBy(onError = {
            callback?.onCollectFailure(DialogType.dynamicCollect, did, bid, 0)
            SkeletonDI.tools().toaster().show("收藏失败，请重试")
        }, onSuccess = {
            if (it.code == 0) {
                // The last argument is the collect state after the call: 1 once collected, 0 after
                // a failure. unCollect passes the reverse, 0 on success and 1 on failure.
                callback?.onCollectSuccess(DialogType.dynamicCollect, did, bid, 1)
                // This is posted only on code 0, after the callback runs, so other listeners learn
                // the new collect state for this did and bid.
                EventBusUtils.post(CollectEvent(true, did, bid))
                SkeletonDI.cmp().statisticsModule().reporter().report()
                SkeletonDI.tools().toaster().show("收藏成功")
            } else {
                SkeletonDI.tools().toaster().show("收藏失败，请重试")
            }
        })
    }

    override fun unCollect(did: Int, bid: Int, callback: ICollectActionCallback?) {
        respository.unCollect(did, bid)
                .map {
                    return@map ResponseParser.ResponseParseInfo<String>(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback?.onCollectFailure(DialogType.dynamicCollect, did, bid, 1)
                }, onSuccess = {
                    if (it.code == 0) {
                        callback?.onCollectSuccess(DialogType.dynamicCollect, did, bid, 0)
                        // This is the counterpart of the event in collect, with false marking the
                        // item as no longer collected.
                        EventBusUtils.post(CollectEvent(false, did, bid))
                    } else {
                        callback?.onCollectFailure(DialogType.dynamicCollect, did, bid, 1)
                    }
                })
    }

    override fun trickAction(moveId: Int, status: Int, callback: ICollectActionCallback?) {
        respository.trickAction(moveId, status)
                .map {
                    return@map ResponseParser.ResponseParseInfo<String>(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback?.onCollectFailure(DialogType.moveCollect, moveId, status, 0)
                }, onSuccess = {
                    if (it.code == 0) {
                        // Here the last argument is 1 on success and 0 on failure, whatever status
                        // was sent. serviceAction follows the same rule.
                        callback?.onCollectSuccess(DialogType.moveCollect, moveId, status, 1)
                    } else {
                        callback?.onCollectFailure(DialogType.moveCollect, moveId, status, 0)
                    }
                })
    }

    override fun serviceAction(serviceId: Int, collectionType: Int, callback: ICollectActionCallback?) {
        respository.serviceAction(serviceId, collectionType)
                .map {
                    return@map ResponseParser.ResponseParseInfo<String>(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback?.onCollectFailure(DialogType.serviceCollect, serviceId, collectionType, 0)
                }, onSuccess = {
                    if (it.code == 0) {
                        callback?.onCollectSuccess(DialogType.serviceCollect, serviceId, collectionType, 1)
                    } else {
                        callback?.onCollectFailure(DialogType.serviceCollect, serviceId, collectionType, 0)
                    }
                })
    }

    override fun upVote(did: Int, bid: Int, callback: IUpvoteCallback?) {
        respository.upVote(did, bid)
                .map {
                    return@map ResponseParser.ResponseParseInfo<String>(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback?.onError()
                }, onSuccess = {
                    if (it.code == 0) {
                        callback?.onSuccess()
                        // Upvotes reuse CollectChangedEvent: true after an upvote, false after
                        // unUpVote.
                        EventBusUtils.post(CollectChangedEvent(true, did, bid))
                    }
                })
    }

    override fun unUpVote(did: Int, bid: Int, callback: IUpvoteCallback?) {
        respository.unUpVote(did, bid)
                .map {
                    return@map ResponseParser.ResponseParseInfo<String>(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback?.onError()
                }, onSuccess = {
                    if (it.code == 0) {
                        callback?.onSuccess()
                        EventBusUtils.post(CollectChangedEvent(false, did, bid))
                    }
                })
    }

    override fun commentLike(did: Int, commentId: Int) {
        // Not logged in: ask for login instead of sending the request
        if (!SkeletonDI.userCenter().isLogin) {
            SkeletonDI.mediaModule().loginDialog().setCancelable(false)
            return
        }
        // This is fire-and-forget. The result never reaches the caller, and the request is only
        // sent when logged in.
        respository.commentLike(did, commentId).subscribe()
    }

    override fun commentUnLike(did: Int, commentId: Int) {
        // This is the same login gate as commentLike, so no request is sent without a login.
        if (!SkeletonDI.userCenter().isLogin) {
            SkeletonDI.mediaModule().loginDialog().setCancelable(false)
            return
        }
        respository.commentUnLike(did, commentId).subscribe()
    }

    override fun addBrowseNum(did: Int) {
        // The browse count is sent without a login check, and the response is ignored.
        respository.addBrowseNum(did).subscribe()
    }

    override fun deleteDynamic(did: Int, bid: Int, callback: IDeleteActionCallback?) {
        respository.deleteDynamic(did, bid)
                .map {
                    return@map ResponseParser.ResponseParseInfo<String>(it, String::class.java)
                }
                .subscribeBy(onError = {
                    callback?.onDeleteFailure(did)
                },
                        onSuccess = {
                                    if (it.code == 0) {
                                        SkeletonDI.tools().toaster().show("动态删除成功")
                                        callback?.onDeleteSuccess(did)
                                    } else {
                                        // The server's own message is shown on failure, so the
                                        // user sees the reason it gave.
                                        SkeletonDI.tools().toaster().show(it.message)
                                        callback?.onDeleteFailure(did)
                                    }
                    })
    }

    companion object {
        /**
         * This is a single shared instance, built once when the companion object is first
         * initialized, using the application context and the shared HTTP client.
         */
        val instance: UserBehaviorBusiness = UserBehaviorBusiness(respository = UserBehaviorRespository(
                context = SkeletonDI.cmp().applicationContext(),
                httpClient = SkeletonDI.cmp().httpClient()))
    }
}
