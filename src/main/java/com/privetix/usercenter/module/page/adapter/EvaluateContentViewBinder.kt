/*
 * Fills the three summary labels of a review block from an EvaluateContent item.
 */
package com.privetix.usercenter.module.page.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.usercenter.R
import com.privetix.usercenter.data.entity.EvaluateContent
import me.drakeet.multitype.ItemViewBinder

/**
 * The review summary above the tags: count, 好评率 and overall rating.
 */
class EvaluateContentViewBinder : ItemViewBinder<EvaluateContent, EvaluateContentViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.uc_item_evaluate_content, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EvaluateContent) {
        // A null evaluateNum shows as 0, giving 评价(0); a count of 12 gives 评价(12).
        holder.num.text = "评价(${item.evaluateNum ?: 0})"
        // The rate is shown in the form the entity already provides; no rounding or formatting
        // happens here.
        holder.rate.text = "好评率 ${item.favorableRateFormat}"
        // overallRating is printed exactly as it comes.
        holder.rating.text = "综合评分 ${item.overallRating}"
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout without these ids fail when the holder is created.
         */
        val num: TextView = itemView.findViewById<TextView>(R.id.uc_item_evaluate_num)!!
        val rate: TextView = itemView.findViewById<TextView>(R.id.uc_item_evaluate_rate)!!
        val rating: TextView = itemView.findViewById<TextView>(R.id.uc_item_evaluate_rating)!!
    }
}
