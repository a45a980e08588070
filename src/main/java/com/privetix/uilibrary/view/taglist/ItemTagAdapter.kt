/*
 * Binds each TagEntity into a single text tag in a RecyclerView, choosing background and text
 * colour from the tag's type and spacing the tags with a right margin.
 */
package com.privetix.uilibrary.view.taglist

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.privetix.commonuilibrary.recyclerview.adapter.common.CommonAdapter
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.uilibrary.R
import android.widget.TextView

class ItemTagAdapter(val context: Context, data: List<TagEntity>) : CommonAdapter<TagEntity>(context, R.layout.ui_item_tag, data) {

    override fun convert(holder: ViewHolder?, tagBean: TagEntity?, position: Int) {
        val tvTagBean: TextView? = holder?.getView(R.id.ui_item_tag_tv) as TextView?
        tvTagBean?.text = tagBean?.tagName
        // Both branches set background and colour, because a recycled holder keeps the previous
        // tag's style.
        if(tagBean != null && tagBean.type == -10){
            tvTagBean?.setBackgroundResource(R.drawable.ui_shape_tv_bg_tag_yellow_r12)
            tvTagBean?.setTextColor(context.resources.getColor(R.color.tag_text_yellow_color))
        }else{
            tvTagBean?.setBackgroundResource(R.drawable.ui_shape_tv_bg_tag_r12)
            tvTagBean?.setTextColor(context.resources.getColor(R.color.tag_text_color))
        }
        tvTagBean?.let {
            val layoutParams = tvTagBean.layoutParams as RecyclerView.LayoutParams
            // Only the last tag gets no right margin, so with three tags, positions 0 and 1 get
            // 8dp and position 2 gets none.
            if (position == mDatas.size -1 ) {
                layoutParams.setMargins(0,0,0,0)
            } else {
                layoutParams.setMargins(0,0,DensityUtils.dip2px(context, 8.0f),0)
            }
            tvTagBean.layoutParams = layoutParams
        }
    }

}
