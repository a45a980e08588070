/*
 * Holds the RxJava pieces that handle replies to unfollow and collect requests. Each mapper turns
 * a raw reply string into a ResponseEntity through ResponseParser. Each result action treats code
 * 0 as success and reports any other code as a failure to an IFollowCallback. Each error action
 * covers a request that threw instead of answering. On success, the result actions also post a
 * FollowEvent or CollectEvent with a false flag through EventBusUtils, so other listeners hear
 * about the change.
 */
package com.privetix.userbehavior.model

import com.privetix.base.network.ResponseParser
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.userbehavior.IFollowCallback
import com.privetix.skeleton.module.userbehavior.event.CollectEvent
import com.privetix.skeleton.module.userbehavior.event.FollowEvent
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import com.welretra.tools.bus.EventBusUtils
import io.reactivex.functions.Function

class UserBehaviorAction {

    /**
     * Handles a parsed unfollow reply. Any nonzero code counts as failure, and the server's own
     * message is passed on. bid is not used for the request here; it is only carried into the
     * posted event.
     */
    class UnfollowResultAction(private val callback: IFollowCallback,
                               private val bid: String) : (ResponseEntity<String>) -> Unit {
        override fun invoke(p1: ResponseEntity<String>) {
            if (p1.code == 0) {
                callback.onSuccess()
                //通知其它地方，取消关注id：bid
                EventBusUtils.post(FollowEvent(bid, false))
                SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("取消关注成功")
            } else {
                callback.onFail()
                SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard(p1.message)
            }
        }

    }

    /**
     * Runs when the unfollow stream errors out with no reply at all. The callback always gets
     * onFail, and a fixed retry text is passed on instead of the Throwable's message.
     */
    class UnfollowErrorAction(private val callback: IFollowCallback) : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            callback.onFail()
            SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("取消关注失败，请重试")
        }

    }

    /**
     * A stateless singleton, so one instance can be shared across streams. The payload type is
     * fixed to String because these replies carry no structured data that the actions read.
     */
    object FollowResponseMapper : Function<String, ResponseEntity<String>> {
        override fun apply(t: String): ResponseEntity<String> {
            return ResponseParser.parseResponse(t, String::class.java)
        }
    }

    /**
     * Uses the same success rule as UnfollowResultAction, but callback may be null, so every call
     * on it is guarded. The event carries both Int ids, did and bid.
     */
    class CollectResultAction(private val callback: IFollowCallback?,
                              private val did: Int,
                              private val bid: Int) : (ResponseEntity<String>) -> Unit {
        override fun invoke(p1: ResponseEntity<String>) {
            if (p1.code == 0) {
                callback?.onSuccess()
                //通知其它地方，取消收藏id：did
                EventBusUtils.post(CollectEvent(false, did, bid))
            } else {
                callback?.onFail()
            }
        }

    }

    /**
     * Only notifies the callback, and only if there is one. It shows no message and posts no
     * event.
     */
    class CollectErrorAction(private val callback: IFollowCallback?) : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            callback?.onFail()
        }

    }

    /**
     * Parses exactly as FollowResponseMapper does, so either can be used on these reply strings.
     */
    object CollectResponseMapper2 : Function<String, ResponseEntity<String>> {
        override fun apply(t: String): ResponseEntity<String> {
            return ResponseParser.parseResponse(t, String::class.java)
        }
    }

}
