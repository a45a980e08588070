/*
 * Binds each platform to one checkbox row that shows its name and checked state, and flips the
 * platform's isCheck flag on tap, so the chosen platforms can be read back from the list passed
 * in.
 */
package com.privetix.guide.view.adapter

import android.content.Context
import android.widget.CheckBox
import com.privetix.commonuilibrary.recyclerview.adapter.common.CommonAdapter
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.guide.R
import com.privetix.guide.data.entity.Platform

class ItemPlatformAdapter(context: Context, platforms: List<Platform>) : CommonAdapter<Platform>(context, R.layout.guide_item_platform, platforms) {

    override fun convert(holder: ViewHolder?, platform: Platform?, position: Int) {
        holder?.getView<CheckBox>(R.id.item_career_platform_cb)?.apply {
            this.isChecked = platform?.isCheck ?: false
        }?.apply {
            this.text = platform?.name
        }?.apply {
            this.setOnClickListener {
                // A null flag becomes true, and the redraw makes the checkbox match the flag.
                platform?.isCheck = platform?.isCheck?.not() ?: true
                notifyItemChanged(position)
            }
        }
    }
}
