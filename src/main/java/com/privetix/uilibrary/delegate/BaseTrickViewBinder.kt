/*
 * Binds trick rows for a multi-type list as a template: creating the holder is left wholly to the
 * subclass, while binding fills the shared title, price, cover, video mark and tag grid and then
 * hands over to the subclass. Every subclass layout must contain the five view ids the shared
 * holder looks up, because each lookup is asserted non-null when the holder is built.
 */
package com.privetix.uilibrary.delegate

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.commonuilibrary.recyclerview.manager.FlowLayoutManager
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.findservice.entity.TrickType
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.uilibrary.R
import com.privetix.uilibrary.view.taglist.ItemTagAdapter
import me.drakeet.multitype.ItemViewBinder

/**
 * A trick row. The shared part (title, price, cover, type and tags of the trick) is bound first,
 * then the subclass binds the rest of its own row in onChildBindViewHolder.
 */
abstract class BaseTrickViewBinder : ItemViewBinder<TrickItem, BaseTrickViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Whatever the subclass returns is used as is; its layout must carry the cover, title,
        // price, video and tags ids, or the holder constructor throws.
        return onChildCreateViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TrickItem) {
        val move = item.move
        holder.setTitle(move.title)
        holder.setPrice(move.priceFormat)
        holder.setCoverUrl(move.coverUrl)
        holder.setType(move.type)
        // A null tag list is bound as empty, so a recycled row still gets a fresh adapter and
        // shows no leftover tags.
        holder.setTags(item.tagList ?: arrayListOf())
        // Runs after the shared fields are set, so anything the subclass sets on those views wins.
        onChildBindViewHolder(holder, item)
    }

    abstract fun onChildCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder

    abstract fun onChildBindViewHolder(holder: ViewHolder, trickItem: TrickItem)

    /**
     * Open so that subclass rows can extend the holder with views of their own.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivCover: ImageView = itemView.findViewById(R.id.iv_item_trick_cover)!!
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_item_trick_title)!!
        private val tvPrice: TextView = itemView.findViewById(R.id.tv_item_trick_price)!!
        private val ivVideo: ImageView = itemView.findViewById(R.id.iv_item_trick_video)!!
        private val rvTags: RecyclerView = itemView.findViewById(R.id.rv_item_trick_tags)!!

        fun setTitle(title: String?) {
            tvTitle.text = title
        }

        fun setPrice(priceFormat: Int) {
            // The integer is shown after a yuan sign with no further formatting, e.g. 120 gives
            // "￥120".
            tvPrice.text = "￥$priceFormat"
        }

        fun setCoverUrl(coverUrl: String?) {
            SkeletonLocator.getImageLoader().displayImageWithOptions(coverUrl, ivCover,
                ImageRequestFactory.forAllStates(ImageRequestFactory.defaultImage))
        }

        /**
         * A video trick shows the play mark on its cover.
         */
        fun setType(type: Int) {
            ivVideo.visibility = if (type == TrickType.VIDEO_TRICK) View.VISIBLE else View.GONE
        }

        fun setTags(tagList: List<TagEntity>) {
            // A new layout manager and adapter are created on every bind rather than reused, which
            // replaces whatever a recycled holder showed.
            rvTags.layoutManager = FlowLayoutManager()
            rvTags.adapter = ItemTagAdapter(itemView.context, tagList)
        }
    }
}
