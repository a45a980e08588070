/*
 * Binds each direction to a checkbox row, toggling the direction's isCheck on tap.
 */
package com.privetix.guide.view.adapter

import android.content.Context
import android.widget.CheckBox
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.commonuilibrary.recyclerview.adapter.common.CommonAdapter
import com.privetix.guide.R
import com.privetix.guide.data.entity.Direction

class ItemDirectionAdapter(context: Context) : CommonAdapter<Direction>(context, R.layout.guide_item_direction, mutableListOf()) {

    override fun convert(holder: ViewHolder?, direction: Direction?, position: Int) {
        holder?.getView<CheckBox>(R.id.item_career_direction_cb)?.apply {
            // Reset from the model on every bind, since a recycled row keeps its old state.
            this.isChecked = direction?.isCheck ?: false
            this.text = direction?.name
            this.setOnClickListener {
                // Flips the model, then rebinds the row so the checkbox shows the model's state.
                direction?.isCheck = direction?.isCheck?.not() ?: true
                notifyItemChanged(position)
            }
        }
    }
}
