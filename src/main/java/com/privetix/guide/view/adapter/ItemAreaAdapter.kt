/*
 * Binds each area to one checkbox row that shows its name and checked state, and flips the area's
 * isCheck flag on tap, so the selection lives in the area objects in the list.
 */
package com.privetix.guide.view.adapter

import android.content.Context
import android.widget.CheckBox
import com.privetix.commonuilibrary.recyclerview.adapter.common.CommonAdapter
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.guide.R
import com.privetix.guide.data.entity.Area

class ItemAreaAdapter(context: Context, areas: List<Area>) : CommonAdapter<Area>(context, R.layout.guide_item_area, areas) {

    override fun convert(holder: ViewHolder?, area: Area?, position: Int) {
        holder?.getView<CheckBox>(R.id.item_career_area_cb)?.apply {
            this.isChecked = area?.isCheck ?: false
        }?.apply {
            this.text = area?.name
        }?.apply {
            this.setOnClickListener {
                // A null flag becomes true; notifyItemChanged makes the adapter run convert again
                // for this row, so the box shows the stored flag.
                area?.isCheck = area?.isCheck?.not() ?: true
                notifyItemChanged(position)
            }
        }

    }
}
