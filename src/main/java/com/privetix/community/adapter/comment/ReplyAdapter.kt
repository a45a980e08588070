/*
 * Binds a list of reply comments into rows that show a floor label, commenter name, like counter
 * and expandable emoticon text. Each bind installs fresh listeners that pass likes, replies, login
 * prompts and "load more" requests to the IDynamicDetailDelegateCallback, so the adapter itself
 * never fetches data. The like counter is updated in place by LikeClickListener, which edits the
 * comment entity before the button's state-change callback reaches the delegate. Expanding text
 * and loading hidden replies also write back into the shared entities (isShowAll, mItemData), so a
 * later rebind or refreshItem(mPos) shows the new state.
 */
package com.privetix.community.adapter.comment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.base.network.ResponseCallback
import com.privetix.community.R
import com.privetix.community.interfaces.IDynamicDetailDelegateCallback
import com.privetix.keyboard.EmoticonsHelper
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentEntity
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo
import com.privetix.skeleton.utils.StringUtils
import com.privetix.uilibrary.view.scalelike.ScaleImageTextView
import com.privetix.uilibrary.view.scalelike.ScaleLikeButton
import com.privetix.uilibrary.view.spantextview.SpreadTextView

/**
 * Holds the parent comment item (mItemData) and its adapter position (pos) so a "load more" result
 * can update that item and ask the delegate to refresh it. mBid and mIsAnonymous decide which
 * commenter's name is masked.
 */
class ReplyAdapter(itemData: DynamicCommentItemEntity, data: List<DynamicCommentEntity>, delegateCallback: IDynamicDetailDelegateCallback, pos: Int, mBid: String, mIsAnonymous: Boolean) : RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder>() {

    var mBid: String
    var mIsAnonymous: Boolean
    var dataList: List<DynamicCommentEntity> = data
    var mDelegateCallback: IDynamicDetailDelegateCallback
    var mItemData: DynamicCommentItemEntity
    var mPos: Int

    init {
        this.mBid = mBid
        this.mIsAnonymous = mIsAnonymous
        this.mDelegateCallback = delegateCallback
        mItemData = itemData
        mPos = pos
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplyViewHolder {
        // Inflates from the locator's context rather than the parent's. attachToRoot is false
        // because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(SkeletonLocator.getContext()).inflate(R.layout.community_item_dynamic_comment_reply, parent, false)
        return ReplyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ReplyViewHolder, position: Int) {
        val comment = dataList[position]
        // Computed once per bind and shared by the name text and the name click listener, so both
        // agree on whether the user is masked.
        val isNameAnonymous = isAnonymous(comment.user)
        // Holders are recycled, so visibility is set explicitly in both branches; otherwise a
        // hidden floor would stay hidden on reuse. For example, floor 3 renders as "3" followed by
        // the floor suffix.
        if (comment.shouldHideFloor!!) {
            holder?.floor?.setVisibility(View.GONE)
        }else holder?.floor?.let {
            holder?.floor?.setVisibility(View.VISIBLE)
            val builder = it
            builder.setText("" + comment.commentBlog?.floor!! + "楼")
        }
        // An anonymous commenter gets a fixed label instead of a nickname.
        holder?.name?.setText(if (isNameAnonymous) "匿名用户" else comment.user?.nickname)
        holder?.name?.setOnClickListener(UserClickListener(isNameAnonymous, comment, holder))
        holder?.likeNum?.setVisibility(View.VISIBLE)
        // The colour is reset on every bind so a recycled row never keeps a colour from an earlier
        // use.
        holder?.content?.setTextColor(SkeletonLocator.getContext().resources .getColor(R.color.sub_text_color))
        if (comment.commentBlog?.likeNum!! > 0) {
            holder?.likeNum?.setText(StringUtils.getFormatCount(
                    comment.commentBlog?.likeNum!!, 10000.0, 1))
        } else {
            holder?.likeNum?.setText("")
        }
        // Any nonzero isLike counts as liked. The two trailing false arguments are passed the same
        // way in both branches.
        if (comment.commentBlog?.isLike!! == 0) {
            holder?.likeNum?.setCheckState(false, false, false)
        } else {
            holder?.likeNum?.setCheckState(true, false, false)
        }
        // The delegate is called only when the listener receives userTrigger == false. It receives
        // the like or cancel call first, then updateLikeNum with the count already adjusted by
        // LikeClickListener.
        holder?.likeNum?.setOnCheckStateChangeListener(object : ScaleLikeButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: View, checked: Boolean, userTrigger: Boolean) {
                if (!userTrigger) {
                    if (checked) {
                        if (mDelegateCallback != null) mDelegateCallback!!.likeComment(comment.commentBlog?.did, comment.commentBlog?.id)
                    } else {
                        if (mDelegateCallback != null) mDelegateCallback!!.cancelLikeComment(comment.commentBlog?.did, comment.commentBlog?.id)
                    }
                    if (mDelegateCallback != null) mDelegateCallback!!.updateLikeNum(comment.commentBlog?.id, comment.commentBlog?.likeNum!!, checked)
                }
            }
        })
        holder?.likeNum?.setOnClickListener(LikeClickListener(comment, holder))
        // Returns true when no user is logged in, after asking the delegate to open login.
        // Otherwise it returns false.
        holder?.likeNum?.setInterceptor(object : ScaleLikeButton.IInterceptor {
            override fun onInterceptor(): Boolean {
                if (!SkeletonLocator.getUserCenter().isLogin()) {
                    if (mDelegateCallback != null) {
                        mDelegateCallback!!.toLogin()
                        return true
                    }
                    return true
                }
                return false
            }
        })
        // Text is capped at six lines until the spread click sets isShowAll.
        holder?.content?.setMaxLines(6)
        holder?.content?.setOnSpreadClickListener(ExpandListener(comment))
        // Restores expansion from the entity so an expanded reply stays expanded after scrolling
        // away and back.
        holder?.content?.setSpread(comment.isShowAll)
        EmoticonsHelper.setEmoticonText(holder?.content, comment.commentBlog?.comment!!)
        // Tapping the text starts a reply to this commenter, passing the comment id, its blog bid
        // and the user bid.
        holder?.content?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mDelegateCallback != null) mDelegateCallback!!.replyComment(comment.user?.nickname!!, comment.commentBlog?.id!!, comment.commentBlog?.blogBid, comment.user?.bid)
            }
        })
        // Only the last row offers "load more", and only while the parent item still has hidden
        // replies. With 3 replies, only position 2 (size - 1) shows it.
        if (mItemData!!.haveHideReply!! && position >= dataList.size - 1) {
            holder?.getMore?.setVisibility(View.VISIBLE)
            holder?.getMore?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Shows the spinner, hides the tip text and disables clicks so a second tap
                    // cannot start another request while one is running.
                    if (holder.loading != null) holder.loading?.setVisibility(View.VISIBLE)
                    if (holder.getMoreText != null) holder.getMoreText?.setVisibility(View.GONE)
                    if (holder.getMore != null) holder.getMore?.setClickable(false)
                    if (mDelegateCallback != null) mDelegateCallback!!.loadMoreReply(mItemData?.comment?.commentBlog?.did, mItemData?.comment?.commentBlog?.id!!, object : ResponseCallback<DynamicCommentItemEntity>() {
                        override fun onSuccess(r: DynamicCommentItemEntity?) {
                            if (r != null) {
                                // Replaces the parent item's comment and replies with the loaded
                                // result and clears haveHideReply. The refreshItem(mPos) call that
                                // follows then rebinds without the "load more" row. A null result
                                // skips the copy but still refreshes and re-enables the button.
                                mItemData!!.comment = r.comment
                                mItemData!!.reply = r.reply
                                mItemData!!.haveHideReply = false
                            }
                            if (mDelegateCallback != null) mDelegateCallback!!.refreshItem(mPos)
                            if (holder.getMore != null) holder.getMore?.setClickable(true)
                        }

                        // Restores the idle look and re-enables the button so the user can retry.
                        override fun onError(code: Int, message: String?) {
                            if (holder.loading != null) holder.loading?.setVisibility(View.GONE)
                            if (holder.getMoreText != null) holder.getMoreText?.setVisibility(View.VISIBLE)
                            if (holder.getMore != null) holder.getMore?.setClickable(true)
                        }
                    })
                }
            })
        } else {
            holder?.getMore?.setVisibility(View.GONE)
        }
    }

    /**
     * Masks a name only when the adapter is in anonymous mode and the user's bid equals mBid. Any
     * other user keeps their nickname even in anonymous mode.
     */
    fun isAnonymous(user: BaseUserInfo): Boolean {
        return mIsAnonymous && user.bid.equals(mBid)
    }


    /**
     * All view references are nullable, and every bind step uses safe calls, so a layout missing
     * one of these ids just skips that part.
     */
    open inner class ReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var content: SpreadTextView?
        var name: TextView?
        var likeNum: ScaleImageTextView?
        var getMore: RelativeLayout?
        var loading: ProgressBar?
        var getMoreText: TextView?
        var floor: TextView?

        init {
            content = itemView.findViewById(R.id.reply_item_content)
            name = itemView.findViewById(R.id.tv_user_name)
            likeNum = itemView.findViewById(R.id.sit_like_count)
            floor = itemView.findViewById(R.id.tv_floor)
            getMore = itemView.findViewById(R.id.rl_get_more)
            loading = itemView.findViewById(R.id.progress_bar_load_more)
            getMoreText = itemView.findViewById(R.id.tv_spread_tips)
        }
    }


    /** Opens the commenter's user page unless the comment is anonymous or the commenter is the current user. */
    class UserClickListener(private val isAnonymous: Boolean,
                            private val entity: DynamicCommentEntity,
                            private val holder: ReplyViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!isAnonymous) {
                if (!SkeletonLocator.getUserCenter().getBid().equals(entity.user?.bid)) {
                    SkeletonLocator.getComponent().userCenterModule().getUserBadge().showBadge(holder.itemView.context, entity.user?.bid)
                }
            }
        }
    }

    /** Toggles the like state of the comment and refreshes the like counter. */
    class LikeClickListener(private val entity: DynamicCommentEntity,
                            private val holder: ReplyViewHolder) : View.OnClickListener {

        /**
         * Updates the entity first so the count survives rebinds. For example, isLike 0 with
         * likeNum 4 becomes isLike 1 and likeNum 5.
         */
        override fun onClick(v: View?) {
            if (entity.commentBlog?.isLike!! == 0) {
                entity.commentBlog?.setLikeNum(entity.commentBlog?.getLikeNum()!! + 1)
                entity.commentBlog?.isLike = 1
            } else {
                // Unliking never goes below zero: likeNum 1 becomes 0 and renders as empty text,
                // and a stored 0 stays 0.
                entity.commentBlog?.setLikeNum(if (entity.commentBlog?.getLikeNum()!! <= 1) 0 else entity.commentBlog?.getLikeNum()!! - 1)
                entity.commentBlog?.setIsLike(0)
            }
            if (entity.commentBlog?.likeNum!! > 0) {
                holder.likeNum?.text = StringUtils.getFormatCount(entity.commentBlog?.getLikeNum()!!, 10000.0, 1)
            } else {
                holder.likeNum?.text = ""
            }
            holder.likeNum?.setCheckState(entity.commentBlog?.isLike!! != 0, false, true)
        }
    }

    /**
     * The only effect is marking the entity fully shown. onBindViewHolder reads this flag through
     * setSpread on the next bind.
     */
    class ExpandListener(private val entity: DynamicCommentEntity) : SpreadTextView.OnSpreadClickListener {

        override fun onClick2() {
            entity.isShowAll = true
        }
    }
}
