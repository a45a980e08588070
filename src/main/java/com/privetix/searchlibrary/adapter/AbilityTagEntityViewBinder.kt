/*
 * Shows TagEntity items as checkboxes in a MultiType list and keeps one choice among type 3 tags.
 * A click clears every selected type 3 item in the adapter, selects the clicked one, redraws the
 * changed rows and then notifies the registered listener.
 */
package com.privetix.searchlibrary.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.privetix.searchlibrary.R
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import me.drakeet.multitype.ItemViewBinder

/**
 * 搜索中能力筛选
 */
class AbilityTagEntityViewBinder : ItemViewBinder<TagEntity, AbilityTagEntityViewBinder.ViewHolder>() {

    /**
     * Stays null until setOnAbilityCheckListener is called; clicks still change the selection
     * without it.
     */
    private var listener: OnAbilityTagCheckListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.search_item_ability, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, tagEntity: TagEntity) {
        holder.cbItemAbility.text = tagEntity.tagName
        // The checked state comes from the model, so each rebind shows isSelected rather than the
        // box's own toggled state.
        holder.cbItemAbility.isChecked = tagEntity.isSelected

        holder.cbItemAbility.setOnClickListener {
            (adapter.items).forEachIndexed { index, any -> //找到了之前选择的item，由于是单选的关系，所以取消它的选择
                if (any is TagEntity && any.type == 3 && any.isSelected) {
                    any.isSelected = false
                    adapter.notifyItemChanged(index) //更新它的显示
                }
            }
            tagEntity.isSelected = true
            adapter.notifyItemChanged(holder.adapterPosition) //更新当前选中

            listener?.onCheckAbility(tagEntity) //通知监听者

        }
    }

    fun setOnAbilityCheckListener(onAbilityTagCheckListener: OnAbilityTagCheckListener) {
        this.listener = onAbilityTagCheckListener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cbItemAbility: CheckBox = itemView.findViewById<CheckBox>(R.id.cb_item_ability)!!
    }

    interface OnAbilityTagCheckListener {
        fun onCheckAbility(tagEntity: TagEntity)
    }
}
