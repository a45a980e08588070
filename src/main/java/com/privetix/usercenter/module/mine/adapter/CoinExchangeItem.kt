/*
 * Binds one CoinChargeFace cell in a coin exchange list. A tap on the root view passes the
 * position to itemClick, which by default does nothing.
 */
package com.privetix.usercenter.module.mine.adapter

import android.view.View
import android.widget.TextView
import com.privetix.commonuilibrary.recyclerview.adapter.base.ItemViewDelegate
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.usercenter.R
import com.privetix.usercenter.data.entity.CoinChargeFace

class CoinExchangeItem(val itemClick: (position: Int) -> Unit = {}) : ItemViewDelegate<CoinChargeFace> {
    
    // Claims every item, including a null one.
    override fun isForViewType(item: CoinChargeFace?, position: Int): Boolean = true
    override fun getLayoutId(): Int = R.layout.uc_item_coin_exchange
    override fun convert(holder: ViewHolder?, face: CoinChargeFace?, position: Int) {
        holder?.getView<TextView>(R.id.tv_coin_count)
        holder?.getView<TextView>(R.id.tv_pay_count)
        // A new listener is set on each bind, so a tap reports the position from the latest bind.
        holder?.getView<View>(R.id.root_item)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                itemClick.invoke(position)
            }
        })
    }
    
}
