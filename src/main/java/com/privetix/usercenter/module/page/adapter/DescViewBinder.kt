/*
 * Binds a PersonalPageDesc item to a row holding an ExpandTextView, a divider and a tag list. The
 * item's isExpand and canExpand flags keep the expand state across rebinds. Binding reads these
 * flags to choose either the full text or the text with line breaks removed, along with a two-line
 * limit, and the click listener flips them. The divider is shown only when tags exist.
 */
package com.privetix.usercenter.module.page.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.uilibrary.view.edittext.Callback
import com.privetix.uilibrary.view.edittext.ExpandTextView
import com.privetix.uilibrary.view.taglist.TagListView
import com.privetix.usercenter.R
import com.privetix.usercenter.data.entity.PersonalPageDesc
import me.drakeet.multitype.ItemViewBinder

class DescViewBinder : ItemViewBinder<PersonalPageDesc, DescViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.uc_item_desc, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, desc: PersonalPageDesc) {
        // When the item is collapsed, line breaks are removed before display, so "a\nb" is shown
        // as "ab".
        val content = if (desc.isExpand) {
            desc.desc
        } else {
            desc.desc?.replace("\n", "")
        }
        holder.desc.maxLineCount = 2
        holder.desc.setChanged(desc.isExpand)
        holder.desc.isEnabled = desc.canExpand
        // A collapsed description that contains a line break is made clickable and marked
        // canExpand, because the text shown differs from the full text.
        if (desc.desc.contains("\n") && !desc.isExpand) {
            holder.desc.isEnabled = true
            desc.canExpand = true
        } else {
            holder.desc.isEnabled = holder.desc.isEnabled
            desc.canExpand = desc.canExpand
        }
        holder.desc.setText(content, desc.isExpand, object : Callback {
            // When the view reports onExpanded, the row becomes clickable and the item stays
            // marked canExpand for later binds.
            override fun onExpanded() {
                holder.desc.isEnabled = true
                desc.canExpand = true
            }

            override fun onCollapsed() {
            }

            override fun onWithinMaxLines() {
            }
        })
        // Switches between the full text with no line limit and the text without line breaks
        // capped at two lines. It then flips isExpand after setChanged, so the view and the item
        // track the same state.
        holder.desc.setOnClickListener {
            if (!desc.isExpand) {
                holder.desc.maxLineCount = Int.MAX_VALUE
                holder.desc.mText = desc.desc
            } else {
                holder.desc.maxLineCount = 2
                val content = desc.desc.replace("\n", "")
                holder.desc.mText = content
            }
            holder.desc.setChanged(!desc.isExpand)
            desc.isExpand = !desc.isExpand
        }
        holder.divider.visibility = if (desc.tagEntities.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.tagList.setTags(desc.tagEntities)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val desc = itemView.findViewById<ExpandTextView>(R.id.uc_personal_page_item_desc)!!
        val divider = itemView.findViewById<View>(R.id.uc_personal_page_item_divider)!!
        val tagList = itemView.findViewById<TagListView>(R.id.uc_personal_page_item_tag_list)!!
    }
}
