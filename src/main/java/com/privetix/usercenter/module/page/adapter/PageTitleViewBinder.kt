/*
 * Renders PageTitle entries as section-header rows in a MultiType RecyclerView list. ViewHolder
 * looks up the four row views once, and onBindViewHolder sets their visibility, text and drawable
 * from the entity on every bind. Taps on the "more" view pass the item's type to the listener
 * stored through setOnMoreClickListener. That one listener is shared by all rows and is read only
 * when a tap happens, so setting it after rows are bound still works.
 */
package com.privetix.usercenter.module.page.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.usercenter.R
import com.privetix.usercenter.data.entity.PageTitle
import com.privetix.usercenter.data.entity.PageTitleType
import com.privetix.usercenter.module.page.getSpan
import me.drakeet.multitype.ItemViewBinder

class PageTitleViewBinder : ItemViewBinder<PageTitle, PageTitleViewBinder.ViewHolder>() {
    private var listener: OnMoreClickListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.uc_item_title, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, pageTitle: PageTitle) {
        holder.ucPersonalPageItemSpace.visibility = if (pageTitle.isShowSpace) View.VISIBLE else View.GONE
        // A negative num shows the bare title; zero or above passes the title and a suffix to
        // getSpan with the min text color, so num 3 gives the suffix "3)".
        holder.ucPersonalPageItemTitle.setText(if (pageTitle.num < 0)
            pageTitle.titleName
        else
            getSpan(pageTitle.titleName, pageTitle.num.toString() + ")", R.color.min_text_color, holder.itemView.context))

        holder.ucPersonalPageItemMore.visibility = if (pageTitle.isShowMore) View.VISIBLE else View.GONE
        // Empty or null moreText shows only a right-arrow icon with empty text; otherwise the icon
        // is cleared, so a recycled row that had the arrow doesn't keep it beside text.
        holder.ucPersonalPageItemMore.text = if (TextUtils.isEmpty(pageTitle.moreText)) {
            val drawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.ui_icon_arrow_right)
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // intrinsic size first.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            holder.ucPersonalPageItemMore.setCompoundDrawables(null, null, drawable, null)
            ""
        } else {
            holder.ucPersonalPageItemMore.setCompoundDrawables(null, null, null, null)
            pageTitle.moreText
        }
        holder.ucPersonalPageItemMore.setOnClickListener { _ -> listener?.onMoreClickListener(pageTitle.type) }
        holder.ucPersonalPageItemTitleDivider.visibility = if (pageTitle.isShowDivider) View.VISIBLE else View.GONE
    }

    fun setOnMoreClickListener(listener: OnMoreClickListener) {
        this.listener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws at holder creation if the layout lacks this id.
         */
        var ucPersonalPageItemTitle: TextView = itemView.findViewById<TextView>(R.id.uc_personal_page_item_title)!!
        var ucPersonalPageItemMore: TextView = itemView.findViewById<TextView>(R.id.uc_personal_page_item_more)!!
        var ucPersonalPageItemSpace: View = itemView.findViewById<View>(R.id.uc_personal_page_item_space)!!
        val ucPersonalPageItemTitleDivider: View = itemView.findViewById<View>(R.id.uc_personal_page_item_title_divider)!!
    }

    interface OnMoreClickListener {
        fun onMoreClickListener(id: PageTitleType)
    }
}
