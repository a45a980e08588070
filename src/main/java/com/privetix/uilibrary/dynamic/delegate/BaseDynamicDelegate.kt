/*
 * Binds one feed post into a layout chosen by the subclass, using the shared generic ViewHolder
 * and looking views up by id on each bind. onBindViewHolder fills in the author, time and text,
 * calls the overridable bindMedia, wires the like button to a bus event, and builds the clickable
 * comment lines in bindTopComments. Taps on comment, more and a comment line reach the adapter
 * through delegateListener, and a tapped topic goes to onTitleClickListener. The comment spans
 * call back into this class through its listener interface.
 */
package com.privetix.uilibrary.dynamic.delegate

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.skeleton.module.dynamic.entity.DynamicImageEntity
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import com.privetix.skeleton.module.userbehavior.event.UpVoteEvent
import com.privetix.skeleton.utils.DateTimeUtils
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.uilibrary.R
import com.privetix.uilibrary.dynamic.adapter.DynamicPicAdapter
import com.privetix.uilibrary.dynamic.interfaces.DynamicDelegateListener
import com.privetix.uilibrary.dynamic.interfaces.IDynamicDellegateListener
import com.privetix.uilibrary.dynamic.util.ReplyCommenetClickableSpan
import com.privetix.uilibrary.dynamic.util.SpanClickMovementMethod
import com.privetix.uilibrary.view.scalelike.ScaleLikeButton
import com.privetix.uilibrary.view.spantextview.SpreadTextView
import com.welretra.tools.bus.EventBusUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds one post of the feed into [itemViewLayoutId]: author, time, text with its topic, pictures
 * or video cover, like and comment counts and the comments shown under it. Taps on comment, a
 * shown comment and "more" go to the adapter through [DynamicDelegateListener].
 *
 * @param pageType handed to the picture grid, which opens pictures differently on page type 2
 */
abstract class BaseDynamicDelegate(protected val pageType: Int, private val onTitleClickListener: OnTitleClickListener? = null) :
        ItemViewBinder<DynamicEntity, ViewHolder>(), IDynamicDellegateListener {

    /**
     * Tapping the topic of a post.
     */
    interface OnTitleClickListener {
        fun onClick4(topic: DynamicTopicEntity)
    }

    /**
     * The subclass layout must contain every id looked up here; only the picture grid and the
     * video cover may be missing, because bindMedia checks them for null.
     */
    abstract val itemViewLayoutId: Int

    protected var delegateListener: DynamicDelegateListener? = null

    /**
     * Returns the delegate so that registration can chain.
     */
    fun setDelegateListener(listener: DynamicDelegateListener): BaseDynamicDelegate {
        delegateListener = listener
        return this
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder.create(parent.context, parent, itemViewLayoutId)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: DynamicEntity) {
        val blog = entity.blog
        val user = entity.user
        // A missing user shows an empty nickname.
        holder.setText(R.id.tv_dy_nickname, user?.nickname ?: "")
        holder.setText(R.id.tv_dy_time, DateTimeUtils.formatTimeAgo(blog.createTime))
        SkeletonLocator.getImageLoader().displayImageWithOptions(user?.getPortraitUrl(1), holder.getView(R.id.iv_dy_avatar),
                ImageRequestFactory.defaultCircleOptions())

        val content = holder.getView<SpreadTextView>(R.id.tv_dy_content)
        // Hidden only when there is neither text nor a topic; a topic alone still shows the view.
        content.visibility = if (TextUtils.isEmpty(blog.content) && blog.topic == null) View.GONE else View.VISIBLE
        content.setTitle(blog.content ?: "", blog.topic?.name)
        content.setOnClickTitleListener(SpreadTextView.OnTitleClickListener {
            // The topic is read when tapped; the tap is ignored for a post without a topic and for
            // a delegate with no title listener.
            val topic = blog.topic
            if (topic != null) {
                onTitleClickListener?.onClick4(topic)
            }
        })

        bindMedia(holder, entity)

        val like = holder.getView<ScaleLikeButton>(R.id.sl_dy_like)
        like.setChecked(blog.isLiked == 1)
        // The listener is replaced on each bind, so a recycled row posts events for the post it
        // now shows.
        like.setOnCheckStateChangeListener(object : ScaleLikeButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: View, checked: Boolean, isClick: Boolean) {
                // Every feed holding the post, this one too, counts the like from the event.
                if (isClick) {
                    EventBusUtils.post(UpVoteEvent(blog.did, checked))
                }
            }
        })
        // Counts go through countText, so large numbers are shown in units of 万.
        holder.setText(R.id.tv_dy_like_num, countText(blog.likeNum))
        holder.setText(R.id.tv_dy_comment_num, countText(blog.commentNum))
        // Both taps hand over the whole entity; nothing happens while no delegate listener is set.
        holder.setOnClickListener(R.id.ll_dy_comment) { delegateListener?.addComment(entity) }
        holder.setOnClickListener(R.id.iv_dy_more) { delegateListener?.moreOperate(entity) }

        bindTopComments(holder, entity)
    }

    /**
     * Pictures go in a grid of 1, 2 (for 2 or 4 pictures) or 3 columns; a video shows its cover.
     */
    protected open fun bindMedia(holder: ViewHolder, entity: DynamicEntity) {
        // A missing image collection is treated as empty, which hides the grid.
        val images = entity.blogImageCollection?.imageList ?: ArrayList<DynamicImageEntity>()
        val pics = holder.getView<RecyclerView?>(R.id.rv_dy_pics)
        if (pics != null) {
            // E.g. 2 or 4 pictures fill a square of 2 columns, 3 pictures or 5 and more use 3
            // columns, and a single picture takes the full width.
            val columns = when (images.size) {
                1 -> 1
                2, 4 -> 2
                else -> 3
            }
            pics.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
            pics.layoutManager = GridLayoutManager(holder.context, columns)
            // The adapter gets its own copy of the list, along with the column count.
            pics.adapter = DynamicPicAdapter(pageType, holder.context, entity, images.toMutableList(), columns)
        }
        val cover = holder.getView<ImageView?>(R.id.iv_dy_video_cover)
        if (cover != null) {
            // A post without a video passes a null cover URL.
            SkeletonLocator.getImageLoader().displayImageWithOptions(entity.blogVideo?.cover, cover, ImageRequestFactory.forResourceRounded(6))
        }
    }

    /**
     * One line per comment, "name：text" or "name 回复 other：text"; tapping a line replies to its
     * writer.
     */
    private fun bindTopComments(holder: ViewHolder, entity: DynamicEntity) {
        val view = holder.getView<TextView>(R.id.tv_dy_top_comment)
        val comments = entity.blog.topComment
        // The view is hidden when there are no comments, so a recycled row shows none of the
        // previous post's comments.
        if (comments == null || comments.isEmpty()) {
            view.visibility = View.GONE
            return
        }
        val builder = SpannableStringBuilder()
        for (comment in comments) {
            // Lines are joined with newlines, with none before the first line or after the last.
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }
            // Start of this comment's line, after any newline, so that each span covers exactly
            // one line.
            val start = builder.length
            builder.append(comment.nickname ?: "")
            if (!TextUtils.isEmpty(comment.toNickname)) {
                builder.append(" 回复 ").append(comment.toNickname)
            }
            builder.append("：").append(comment.comment ?: "")
            // The span carries the comment, the post and this delegate as its listener, which is
            // how a tapped line reaches onReplyCommentClick.
            builder.setSpan(ReplyCommenetClickableSpan(holder.context, comment, entity, this), start, builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.visibility = View.VISIBLE
        view.text = builder
        // A movement method is needed for clickable spans in a TextView to receive taps.
        view.movementMethod = SpanClickMovementMethod.getInstance()
    }

    override fun onReplyCommentClick(did: String, commentId: String, nickname: String, bid: String, entity: DynamicEntity) {
        // Dropped when no delegate listener is set.
        delegateListener?.replyComment(did, commentId, nickname, bid, entity)
    }

    /**
     * Counts of 10000 and more show in units of 万, e.g. 12345 gives "1.2万".
     */
    private fun countText(count: Int): String =
            if (count >= 10000) String.format("%.1f万", count / 10000.0) else count.toString()
}
