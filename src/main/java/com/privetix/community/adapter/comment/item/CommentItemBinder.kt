/*
 * Binds one comment row: the name, the emoticon-rendered text, the like count and state, a tap on
 * the text to reply, and a nested list of replies. Every action goes out through the
 * IDynamicDetailDelegateCallback it is given. The row itself keeps only the like count and flag,
 * which it writes back into the comment's blog object. mBid and mIsAnonymous are passed on to
 * ReplyAdapter, so replies follow the same hiding rule.
 */
package com.privetix.community.adapter.comment.item

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.community.R
import com.privetix.community.adapter.comment.ReplyAdapter
import com.privetix.community.interfaces.IDynamicDetailDelegateCallback
import com.privetix.keyboard.EmoticonsHelper
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity
import com.privetix.uilibrary.view.scalelike.ScaleImageTextView
import com.privetix.uilibrary.view.scalelike.ScaleLikeButton
import me.drakeet.multitype.ItemViewBinder

/**
 * One comment of a post with its replies below it (ReplyAdapter). The comment is liked and
 * answered the way its replies are; an anonymous post hides the author's name.
 */
class CommentItemBinder(private val callback: IDynamicDetailDelegateCallback, private val mBid: String, private val mIsAnonymous: Boolean)
    : ItemViewBinder<DynamicCommentItemEntity, CommentItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.community_item_dynamic_comment, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: DynamicCommentItemEntity) {
        // A row without a comment binds nothing, so its views keep whatever an earlier item left
        // there.
        val comment = item.comment ?: return
        val blog = comment.commentBlog
        // The name is hidden only when the post is anonymous and this comment's author bid equals
        // mBid; other commenters keep their nicknames.
        val anonymous = mIsAnonymous && comment.user?.bid == mBid
        holder.name.text = if (anonymous) "匿名用户" else comment.user?.nickname
        EmoticonsHelper.setEmoticonText(holder.content, blog?.comment ?: "")
        // A count of 0, or a missing blog, shows empty text rather than "0".
        holder.likeNum.text = if (blog != null && blog.likeNum > 0) blog.likeNum.toString() else ""
        holder.likeNum.setCheckState(blog != null && blog.isLike != 0, false, false)
        holder.likeNum.setOnCheckStateChangeListener(object : ScaleLikeButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: View, checked: Boolean, isClick: Boolean) {
                if (blog == null) return
                if (isClick) {
                    // In the isClick case the count is clamped at zero. Unchecking at 0 stays 0,
                    // while checking at 4 gives 5 and sets isLike to 1.
                    blog.likeNum = if (checked) blog.likeNum + 1 else Math.max(0, blog.likeNum - 1)
                    blog.isLike = if (checked) 1 else 0
                    holder.likeNum.text = if (blog.likeNum > 0) blog.likeNum.toString() else ""
                } else {
                    // Otherwise the like or its removal is reported through the callback, together
                    // with the count currently stored in blog.
                    if (checked) callback.likeComment(blog.did, blog.id) else callback.cancelLikeComment(blog.did, blog.id)
                    callback.updateLikeNum(blog.id, blog.likeNum, checked)
                }
            }
        })
        holder.content.setOnClickListener {
            // Tapping the text replies only when the item is replyable and the comment has an id;
            // a missing nickname is passed on as an empty string.
            if (item.replyable && blog?.id != null) {
                callback.replyComment(comment.user?.nickname ?: "", blog.id, blog.blogBid, comment.user?.bid)
            }
        }
        val replies = item.reply
        // A fresh layout manager and ReplyAdapter are set on every bind, with getPosition(holder)
        // giving the adapter this row's position. A null or empty reply list hides the nested list
        // instead.
        if (replies != null && replies.isNotEmpty()) {
            holder.replies.visibility = View.VISIBLE
            holder.replies.layoutManager = LinearLayoutManager(holder.itemView.context)
            holder.replies.adapter = ReplyAdapter(item, replies, callback, getPosition(holder), mBid, mIsAnonymous)
        } else {
            holder.replies.visibility = View.GONE
        }
    }

    /**
     * The !! make a layout that lacks any of these ids fail when the holder is created, not later
     * during binding.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById<TextView>(R.id.tv_user_name)!!
        val content: TextView = itemView.findViewById<TextView>(R.id.tv_comment_content)!!
        val likeNum: ScaleImageTextView = itemView.findViewById<ScaleImageTextView>(R.id.sit_like_count)!!
        val replies: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_reply)!!
    }
}
