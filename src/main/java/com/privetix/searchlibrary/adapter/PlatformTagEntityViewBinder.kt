/*
 * Shows TagEntity items as platform chips with a circular icon and a name in a MultiType list.
 * Selection is single choice among type 2 tags. A click clears every selected type 2 item in the
 * adapter, selects the clicked one, redraws those rows and then notifies the registered listener.
 * The look of each row (text colour, background) is derived from isSelected on every bind, so
 * changing the model and calling notifyItemChanged is how the view is updated.
 */
package com.privetix.searchlibrary.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.searchlibrary.R
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.textColor

/**
 * 搜索平台筛选
 */
class PlatformTagEntityViewBinder : ItemViewBinder<TagEntity, PlatformTagEntityViewBinder.ViewHolder>() {

    /**
     * Stays null until setOnPlatformCheckListener is called; clicks still change the selection
     * without it.
     */
    private var listener: OnPlatformTagCheckListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root: View = inflater.inflate(R.layout.search_item_platform, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, tagEntity: TagEntity) {
        // A null icon is passed on as an empty string.
        SkeletonLocator.getImageLoader().displayImageWithOptions(
            tagEntity.icon ?: "",
            holder.ivItemPlatformIcon,
            ImageRequestFactory.defaultCircleOptions()
        )
        // Shorter names get a larger size: a 4-character name is shown at 12, a 5-character name
        // at 11.
        if (tagEntity.tagName.length < 5) {
            holder.tvItemPlatformName.textSize = 12F
        } else {
            holder.tvItemPlatformName.textSize = 11F
        }
        holder.tvItemPlatformName.text = tagEntity.tagName
        // Selected tags use the warning text colour and the checked background; all others use the
        // sub text colour and the normal background.
        holder.tvItemPlatformName.textColor = ContextCompat.getColor(
            holder.itemView.context
            ,  if (tagEntity.isSelected) R.color.warn_text_color else R.color.sub_text_color
        )
        holder.itemView.background = ContextCompat.getDrawable(
            holder.itemView.context
            , if (tagEntity.isSelected) R.drawable.search_shape_tag_checked_bg else R.drawable.search_shape_tag_normal_bg
        )

        holder.itemView.setOnClickListener {
            adapter.items.forEachIndexed { index, any ->
                if (any is TagEntity && any.type == 2 && any.isSelected) { //找到了之前选择的item，由于是单选的关系，所以取消它的选择
                    any.isSelected = false
                    adapter.notifyItemChanged(index) //更新它的显示
                }
            }
            tagEntity.isSelected = true
            // The position is read at click time, so it matches the row's current place in the
            // adapter.
            adapter.notifyItemChanged(holder.adapterPosition) //更新当前选中

            listener?.onCheckPlatform(tagEntity) //通知监听者

        }

    }

    fun setOnPlatformCheckListener(onPlatformTagCheckListener: OnPlatformTagCheckListener) {
        this.listener = onPlatformTagCheckListener;
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The not-null assertion throws when the layout has no view with this id.
         */
        val ivItemPlatformIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_item_platform_icon)!!
        val tvItemPlatformName: TextView = itemView.findViewById<TextView>(R.id.tv_item_platform_name)!!
    }

    interface OnPlatformTagCheckListener {
        fun onCheckPlatform(tagEntity: TagEntity)
    }
}
