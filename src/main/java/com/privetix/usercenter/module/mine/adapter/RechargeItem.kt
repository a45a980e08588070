/*
 * Binds a preset recharge cell for SYSTEM ChargeFace entries and styles its text and background
 * from the select flag. On a tap it passes the position to itemClick so the host can change the
 * selection.
 */
package com.privetix.usercenter.module.mine.adapter

import android.view.View
import android.widget.TextView
import com.privetix.commonuilibrary.recyclerview.adapter.base.ItemViewDelegate
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.usercenter.R
import com.privetix.usercenter.data.entity.ChargeFace
import com.privetix.usercenter.data.entity.ChargeType

class RechargeItem(private val itemClick: (position: Int) -> Unit = {}) : ItemViewDelegate<ChargeFace> {
    
    override fun isForViewType(item: ChargeFace?, position: Int): Boolean = (item?.type == ChargeType.SYSTEM)
    override fun getLayoutId(): Int = R.layout.uc_item_recharge
    override fun convert(holder: ViewHolder?, face: ChargeFace?, position: Int) {
        val selected: Boolean = face?.select ?: false
        val tvPayItem: TextView? = holder?.getView(R.id.tv_pay_item)
        // Money is divided by 100 for display, so 5000 shows as 50. A null face or null money
        // gives the text null.
        tvPayItem?.text = "${face?.money?.div(100)}"
        tvPayItem?.setTextColor(holder!!.getColor2(if (selected) R.color.selector_positive_color else R.color.main_text_color))
        // The background goes on root_item rather than the TextView, so the whole cell shows the
        // selected state.
        holder?.getView<View>(R.id.root_item)?.setBackgroundResource(if (selected) R.drawable.order_shape_recharge_btn_bg_focus else R.drawable.order_shape_recharge_btn_bg_normal)
        holder?.getView<View>(R.id.root_item)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View ?) {
                itemClick(position)
            }
        })
    }
    
}
