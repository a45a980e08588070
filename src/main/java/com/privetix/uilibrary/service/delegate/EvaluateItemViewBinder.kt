/*
 * Binds one EvaluateItem into a review row and routes its taps to the OnEvaluateClickListener
 * given through setListener. When no listener is set, taps do nothing. Click handlers are
 * reassigned on every bind, so a recycled row always acts on its current item.
 */
package com.privetix.uilibrary.service.delegate

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.EvaluateItem
import com.privetix.uilibrary.R
import me.drakeet.multitype.ItemViewBinder

/**
 * One review: writer's avatar and name (tap: their page), stars and text; a tap on the row opens
 * the reviewed service (orderType 1) or trick (orderType 2).
 */
class EvaluateItemViewBinder : ItemViewBinder<EvaluateItem, EvaluateItemViewBinder.ViewHolder>() {
    var isSelf = false
    private var listener: OnEvaluateClickListener? = null

    fun setListener(listener: OnEvaluateClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.ui_item_evaluate, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EvaluateItem) {
        val user = item.user
        holder.name.text = user?.nickname ?: ""
        SkeletonLocator.getImageLoader().displayImage(user?.portraits?.normal_1000 ?: "", holder.avatar)
        // One star character per point, for example orderStar 4 gives "★★★★", and a missing
        // evaluate gives no stars. The count must not be negative, since repeat rejects it.
        holder.star.text = "★".repeat(item.evaluate?.orderStar ?: 0)
        holder.content.text = item.evaluate?.details ?: ""
        // The listener is read when the tap happens, not at bind time. A review without a user
        // ignores taps on its avatar and name.
        val openUser = View.OnClickListener { if (user != null) listener?.onViewUserInfo(user) }
        holder.avatar.setOnClickListener(openUser)
        holder.name.setOnClickListener(openUser)
        holder.itemView.setOnClickListener {
            // A row without an evaluate ignores taps.
            val evaluate = item.evaluate ?: return@setOnClickListener
            // Any orderType other than 1 or 2 leaves the tap unhandled.
            when (evaluate.orderType) {
                1 -> listener?.onViewServiceDetail(evaluate.orderId)
                2 -> listener?.onViewTrickDetail(evaluate.orderId)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view must exist in ui_item_evaluate; if one is absent, creating the holder throws.
         */
        val avatar: ImageView = itemView.findViewById<ImageView>(R.id.ui_item_evaluate_avatar)!!
        val name: TextView = itemView.findViewById<TextView>(R.id.ui_item_evaluate_name)!!
        val star: TextView = itemView.findViewById<TextView>(R.id.ui_item_evaluate_star)!!
        val content: TextView = itemView.findViewById<TextView>(R.id.ui_item_evaluate_content)!!
    }
}
