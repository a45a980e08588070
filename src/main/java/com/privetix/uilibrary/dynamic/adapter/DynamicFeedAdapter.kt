/*
 * A feed adapter for DynamicEntity items that renders each item with one of five delegates chosen
 * by its viewType, and acts as their listener for comment, reply and "more" actions. Comment and
 * reply requests go through the injected ICommentKeyboardManager; on success a preview comment is
 * inserted into the item and the list is redrawn. Follow, collect and upvote events from the event
 * bus update matching items in place, and isUpdateUI decides whether follow and upvote changes are
 * redrawn at once. A repeating one-minute runner redraws the list, optionally gated by an
 * OnTimerListener. registerEventBus and registerTimer each pair with an unregister call that
 * removes this adapter from the shared bus or runner.
 */
package com.privetix.uilibrary.dynamic.adapter

import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.skeleton.module.dynamic.entity.TopCommentEntity
import com.privetix.skeleton.module.userbehavior.CommentListener
import com.privetix.skeleton.module.userbehavior.IDeleteActionCallback
import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager
import com.privetix.skeleton.module.userbehavior.event.CollectEvent
import com.privetix.skeleton.module.userbehavior.event.FollowEvent
import com.privetix.skeleton.module.userbehavior.event.UpVoteEvent
import com.privetix.skeleton.utils.RepeatingRunner
import com.privetix.uilibrary.dialog.ActionSheetDialog
import com.privetix.uilibrary.dialog.entity.ActionEntity
import com.privetix.uilibrary.dialog.entity.CollectEntity
import com.privetix.uilibrary.dynamic.delegate.BaseDynamicDelegate
import com.privetix.uilibrary.dynamic.delegate.TopicPictureDynamic
import com.privetix.uilibrary.dynamic.delegate.TopicTextDynamic
import com.privetix.uilibrary.dynamic.delegate.TopicVideoDynamic
import com.privetix.uilibrary.dynamic.delegate.UnionPictureDynamic
import com.privetix.uilibrary.dynamic.delegate.UnionVideoDynamic
import com.privetix.uilibrary.dynamic.interfaces.DynamicDelegateListener
import com.welretra.tools.bus.EventBusUtils

import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.Linker

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @param onTitleClickListener 标题点击事件
 */
open class DynamicFeedAdapter(list: List<DynamicEntity>, private var pageType: Int = 0, onTitleClickListener: BaseDynamicDelegate.OnTitleClickListener? = null, isRegister: Boolean? = true) : MultiTypeAdapter(list), DynamicDelegateListener {
    /**
     * 是否更新UI
     */
    private var isUpdateUI = true

    /**
     * 评论
     */
    private var commentManager: ICommentKeyboardManager? = null


    /**
     * Lets subclasses reach the comment manager; it is null until setCommentManager is called, and
     * then comment actions do nothing.
     */
    protected fun getCommentMannager(): ICommentKeyboardManager? {
        return commentManager
    }


    /**
     * Returns this so the setters can be chained after construction.
     */
    fun setCommentManager(commentManager: ICommentKeyboardManager): DynamicFeedAdapter {
        this.commentManager = commentManager
        return this
    }

    /**
     * Sets the hint, opens the keyboard and clears the input before handing the post's did and bid
     * to the manager, which calls back once the comment is sent or fails.
     */
    override fun addComment(dynamicEntity: DynamicEntity) {
        if (commentManager != null) {
            commentManager!!.setEditTextHint("说点什么呢...")
            commentManager!!.showKeyBoard()
            commentManager!!.setEditText("")
            // did is converted to a String for the manager, while bid is passed as it is.
            commentManager!!.addComment(dynamicEntity.blog.did.toString(), dynamicEntity.blog?.bid, object : CommentListener {
                override fun onCommentAdded(commentItem: DynamicCommentItemEntity?) {
                    SkeletonDI.getLiveModule().getToaster().showToast("评论成功")
                    commentManager?.setEditText("")
                    commentManager?.hideKeyBoard()
                    // The new comment is shown locally as a preview instead of reloading the post;
                    // an exception while building it is printed, and the redraw inside the try is
                    // skipped.
                    try {
                        val newComment = TopCommentEntity()
                        newComment.commentId = ""
                        newComment.comment = commentItem?.comment?.commentBlog?.comment
                        newComment.nickname = commentItem?.comment?.user?.nickname
                        // Calling toString on a null bid chain gives the text "null", not a null
                        // value.
                        newComment.bid = commentItem?.comment?.user?.bid.toString()
                        // An empty reply list leaves the reply target of the preview unset.
                        newComment.toNickname = commentItem?.reply?.firstOrNull()?.user?.nickname
                        newComment.toBid = commentItem?.reply?.firstOrNull()?.user?.bid.toString()
                        // A post with no preview list gets a new one, so the first comment can be
                        // inserted.
                        if (dynamicEntity.blog?.topComment == null)
                            dynamicEntity.blog?.topComment = ArrayList<TopCommentEntity>()
                        // Index 0 puts the newest comment at the top of the preview.
                        dynamicEntity.blog?.topComment?.add(0, newComment)
                        dynamicEntity.blog.commentNum++
                        notifyDataSetChanged()
                    } catch (ex: Exception) {
                        // The success toast and keyboard handling above have already run when this
                        // is reached.
                        ex.printStackTrace()

                    }

                }

                // The error code i is ignored; the server message s is shown as it is.
                override fun onCommentError(i: Int, s: String?) {
                    commentManager?.hideKeyBoard()
                    SkeletonDI.getLiveModule().getToaster().showToast(s)
                }
            })
        }
    }

    override fun replyComment(did: String, commentId: String, name: String, bid: String, dynamicEntity: DynamicEntity) {

        // A reply needs a target comment id; with an empty id or no manager, nothing happens.
        if (commentManager != null && !TextUtils.isEmpty(commentId)) {
            // The hint prefixes the target user's name, followed by a space.
            commentManager!!.setEditTextHint("回复" + name + " ")
            commentManager!!.showKeyBoard()
            commentManager!!.setEditText("")
            // Passes the post did, the replied comment id, the post author's bid and the target
            // user's bid.
            commentManager!!.replyComment(did, commentId, dynamicEntity.blog.bid, bid, object : CommentListener {
                override fun onCommentAdded(commentItem: DynamicCommentItemEntity?) {
                    SkeletonDI.getLiveModule().getToaster().showToast("评论成功")
                    commentManager?.setEditText("")
                    commentManager?.hideKeyBoard()

                    try {
                        val newComment = TopCommentEntity()
                        newComment.commentId = ""
                        newComment.comment = commentItem?.comment?.commentBlog?.comment
                        newComment.nickname = commentItem?.comment?.user?.nickname
                        newComment.bid = commentItem?.comment?.user?.bid.toString()
                        newComment.toNickname = commentItem?.reply?.firstOrNull()?.user?.nickname
                        newComment.toBid = commentItem?.reply?.firstOrNull()?.user?.bid.toString()
                        // Here no list is created, so the preview is inserted only when topComment
                        // already exists; commentNum is still incremented.
                        dynamicEntity.blog?.topComment?.add(0, newComment)
                        dynamicEntity.blog.commentNum++
                        notifyDataSetChanged()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }

                // Same failure path as a new comment: close the keyboard and show the message.
                override fun onCommentError(i: Int, s: String?) {
                    commentManager?.hideKeyBoard()
                    SkeletonDI.getLiveModule().getToaster().showToast(s)
                }
            })
        }
    }

    /**
     * 更多操作
     */
    override fun moreOperate(dynamicEntity: DynamicEntity) {
        // Builds the action sheet state from the post and its author.
        val did = dynamicEntity.blog.did
        val bid = dynamicEntity.user.bid
        // The author's bid must parse as an int; parseInt throws on any other text.
        val collectEntity = CollectEntity(0, did, Integer.parseInt(bid))
        val isAttention = dynamicEntity.user.idolStatus == 1
        // idolStatus 1 means the author is followed; the third argument is 1 only when the author
        // is the current user, which presumably controls whether a delete action is offered.
        val entity = ActionEntity(dynamicEntity.user.idolStatus, dynamicEntity.blog.isCollected, if (dynamicEntity.user.bid == SkeletonDI.getUserCenter().getBid()) 1 else 0, collectEntity, isAttention)
        ActionSheetDialog.Companion
                .newInstance(0, entity)
                .setCollectActionCallback(CollectCallback(dynamicEntity))
                .setDeleteCallback(object : IDeleteActionCallback {
                    // A confirmed delete removes the first item with that did and redraws the
                    // list.
                    override fun onDeleteSuccess(did: Int) {
                        deleteItemById(did)
                    }

                    override fun onDeleteFailure(did: Int) {}

                }).show(getSupportFragmentManager(), "Dynamic")
    }

    /**
     * Cached manager used to show dialogs; it can be set explicitly or is filled lazily.
     */
    private var fragmentManager: FragmentManager? = null
    fun setSupportFragmentManager(fragmentManager: FragmentManager): DynamicFeedAdapter {
        this.fragmentManager = fragmentManager
        return this
    }

    /**
     * Without an explicit manager, the top activity from the tools factory is used; it must be an
     * AppCompatActivity, or the cast throws.
     */
    fun getSupportFragmentManager(): FragmentManager {
        if (this.fragmentManager == null) {
            val actStack = SkeletonDI.getComponent().toolsModule().getToolsFactory()
            val topActivity = actStack.topActivity as AppCompatActivity
            this.fragmentManager = topActivity.supportFragmentManager
        }
        // Not null here, because the branch above assigns it when it was missing.
        return this.fragmentManager!!
    }

    fun registerEventBus() {
        // The check keeps this adapter from being registered twice on the bus.
        if (!EventBusUtils.isRegistered(this)) {
            EventBusUtils.register(this)
        }
    }

    fun unregisterEventBus() {
        if (EventBusUtils.isRegistered(this)) {
            EventBusUtils.unregister(this)
        }
    }


    /**
     * Delivery on the main thread is needed because the handler calls notifyDataSetChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateAttention(event: FollowEvent) {
        if (items != null) {
            for (entity in items) {
                // Matches by the post author's bid, so every post in the list by that author
                // changes follow state.
                if (entity is DynamicEntity && entity.blog.bid == event.bid) {
                    entity.user.idolStatus = if (event.isFollow) 1 else 0
                }
            }
        }
        // With UI updates disabled, the data changes but the views show it only at the next
        // redraw.
        if (isUpdateUI) {
            notifyDataSetChanged()
        }
    }


    /**
     * Only the collected flag changes; no redraw is requested, so the change appears when the item
     * is next bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCollect(event: CollectEvent) {
        if (items != null) {
            for (entity in items) {
                if (entity is DynamicEntity && entity.blog.did == event.did) {
                    entity.blog.isCollected = if (event.isCollect) 1 else 0
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUpVoteEvent(event: UpVoteEvent) {
        // -1 means no item changed; when several items share the did, only the last changed
        // position is redrawn.
        var position = -1
        for (i in items.indices) {
            val o = items[i]
            if (o is DynamicEntity && o.blog.did == event.did) {
                // Only a real state change is applied, so a repeated event does not count a like
                // twice.
                if (o.blog.isLiked == 0 && event.isUpVote) {
                    o.blog.likeNum++
                    o.blog.isLiked = 1
                    position = i
                } else if (o.blog.isLiked == 1 && !event.isUpVote) {
                    // The count never goes below zero: likeNum 1 becomes 0, and likeNum 0 also
                    // stays 0.
                    o.blog.likeNum = if (o.blog.likeNum - 1 <= 0) 0 else o.blog.likeNum - 1
                    o.blog.isLiked = 0
                    position = i
                }
            }
        }
        if (isUpdateUI && position != -1) {
            notifyItemChanged(position)
        }
    }

    /**
     * Stops at the first item with the given did; later duplicates stay in the list.
     */
    fun deleteItemById(id: Int) {
        var index = -1
        var i = 0
        val size = items.size
        while (i < size) {
            val entity = items[i]
            if (entity is DynamicEntity && entity.blog.did == id) {
                index = i
                break
            }
            i++
        }
        if (index != -1) {
            items.removeAt(index)
            notifyDataSetChanged()
        }
    }

    /**
     * 刷新时间
     */
    private val refreshEvent: Runnable = Runnable {
        // With a listener, each tick redraws only when isRefresh returns true; without one, every
        // tick redraws.
        if (onTimerListener != null) {
            if (onTimerListener!!.isRefresh()) {
                notifyDataSetChanged()
            }
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * The isScheduled check stops the same Runnable from being scheduled twice; the period is 60 *
     * 1000L = 60000.
     */
    fun registerTimer() {
        if (!RepeatingRunner.isScheduled(refreshEvent)) {
            RepeatingRunner.schedule(refreshEvent, 60 * 1000L)
        }
    }

    fun unRegisterTimer() {

        // Cancels without checking, so it can be called even when the timer was never scheduled.
        RepeatingRunner.cancel(refreshEvent)
    }

    interface OnTimerListener {
        /**
         * 满足一定条件后通知
         */
        fun isRefresh(): Boolean
    }

    /**
     * Optional gate for the timer redraw, read on every tick.
     */
    private var onTimerListener: OnTimerListener? = null


    /**
     * Returns this so it can be chained with the other setters.
     */
    fun setTimerRefreshConditions(onTimerListener: OnTimerListener): DynamicFeedAdapter {

        this.onTimerListener = onTimerListener
        return this
    }

    /**
     * 是否更新UI
     */
    fun setEnableUpateUI(enable: Boolean) {
        // Affects only the follow and upvote handlers; comments, deletes and timer ticks still
        // redraw.
        this.isUpdateUI = enable
    }

    /**
     * Runs after the property initializers above it, so refreshEvent and the other fields already
     * exist.
     */
    init {
        if (true == isRegister) {
            // The Linker returns viewType as an index into the to(...) order: 0 topic text, 1
            // topic picture, 2 topic video, 3 union picture, 4 union video. When isRegister is not
            // true, nothing is registered here.
            register(DynamicEntity::class.java)
                    .to(
                            TopicTextDynamic(pageType, onTitleClickListener).setDelegateListener(this),
                            TopicPictureDynamic(pageType, onTitleClickListener).setDelegateListener(this),
                            TopicVideoDynamic(pageType, onTitleClickListener).setDelegateListener(this),
                            UnionPictureDynamic(pageType).setDelegateListener(this),
                            UnionVideoDynamic(pageType).setDelegateListener(this)
                    )
                    .withLinker(object : Linker<DynamicEntity> {
                        // 按动态类型选择对应的布局
                        override fun index(position: Int, dynamicEntity: DynamicEntity): Int = dynamicEntity.viewType
                    })
        }
    }

}
