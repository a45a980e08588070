/*
 * Renders each TagEntity as a CheckBox row and keeps at most one type-1 tag selected when a row is
 * clicked. onCreateViewHolder loads a marker drawable that onBindViewHolder places to the left of
 * the text only for selected tags. A click changes the isSelected flags inside the shared adapter
 * item list, asks for those rows to be redrawn, and then notifies the optional listener.
 */
package com.privetix.searchlibrary.adapter

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.privetix.searchlibrary.R
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import me.drakeet.multitype.ItemViewBinder

class ProfessionTagEntityViewBinder : ItemViewBinder<TagEntity, ProfessionTagEntityViewBinder.ViewHolder>() {

    /**
     * Reloaded on every onCreateViewHolder call, so all rows bound afterwards share the most
     * recently loaded instance.
     */
    private var indexTag: Drawable? = null

    private var listener: OnProfessionTagCheckListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        indexTag = ContextCompat.getDrawable(parent.context, R.drawable.search_shape_index_tag)
        // setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic size
        // is used and 0 is used when loading failed.
        indexTag?.setBounds(0, 0, indexTag?.intrinsicWidth ?: 0, indexTag?.intrinsicHeight ?: 0)

        val root = inflater.inflate(R.layout.search_item_profession, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, tagEntity: TagEntity) {
        holder.tvSearchItemProfession.text = tagEntity.tagName
        holder.tvSearchItemProfession.isChecked = tagEntity.isSelected
        // Passing null clears a marker left over from a recycled row that was selected earlier.
        holder.tvSearchItemProfession.setCompoundDrawables(if (tagEntity.isSelected) indexTag else null, null, null, null)

        // Clicking an already selected tag clears it in the loop and sets it again straight after,
        // so the listener still fires. A clicked tag of another type becomes selected without any
        // other tag of its type being cleared.
        holder.itemView.setOnClickListener {
            // Deselect every other selected tag of type 1 before selecting the clicked one
            adapter.items.forEachIndexed { index, any ->
                if (any is TagEntity && any.type == 1 && any.isSelected) {
                    any.isSelected = false
                    adapter.notifyItemChanged(index)
                }
            }
            tagEntity.isSelected = true
            adapter.notifyItemChanged(holder.adapterPosition)

            listener?.onCheckProfession(tagEntity)
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout without this id fail as soon as the holder is created.
         */
        val tvSearchItemProfession: CheckBox = itemView.findViewById<CheckBox>(R.id.tv_search_item_profession)!!
    }

    interface OnProfessionTagCheckListener {
        fun onCheckProfession(tagEntity: TagEntity)
    }

    fun setOnProfessionCheckListener(onProfessionTagCheckListener: OnProfessionTagCheckListener) {
        this.listener = onProfessionTagCheckListener
    }

}
