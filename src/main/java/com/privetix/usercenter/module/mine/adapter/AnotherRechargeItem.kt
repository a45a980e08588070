/*
 * Binds the free-amount recharge cell of a ChargeFace list, taking faces of type OTHER. Each bind
 * styles the EditText from the face's select flag. It attaches the host's TextWatcher only when
 * the face is selected and empties the field otherwise. Gaining focus reports the position through
 * itemClick, which lets the host move the selection and rebind.
 */
package com.privetix.usercenter.module.mine.adapter

import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.privetix.commonuilibrary.recyclerview.adapter.base.ItemViewDelegate
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.skeleton.filter.AmountInputFilter
import com.privetix.usercenter.R
import com.privetix.usercenter.data.entity.ChargeFace
import com.privetix.usercenter.data.entity.ChargeType

class AnotherRechargeItem(private val itemClick: (position: Int) -> Unit, private val textWatcher: TextWatcher) : ItemViewDelegate<ChargeFace> {
    
    /**
     * Works alongside RechargeItem, which takes the SYSTEM faces.
     */
    override fun isForViewType(item: ChargeFace?, position: Int): Boolean = item?.type == ChargeType.OTHER
    override fun getLayoutId(): Int = R.layout.uc_item_another_recharge
    
    private var hasInit = false
    override fun convert(holder: ViewHolder?, face: ChargeFace?, position: Int) {
        // A null face or a null select flag counts as unselected.
        val selected = face?.select ?: false
        val etv = holder?.getView<EditText>(R.id.tv_pay_another)
        if (!selected) {
            // The watcher is detached before setText so that clearing the field is not reported to
            // the host's watcher.
            etv?.removeTextChangedListener(textWatcher)
            etv?.setText("")
            etv?.hint = "其他"
            etv?.clearComposingText()
            etv?.clearFocus()
        } else {
            etv?.hint = ""
            // Removing first keeps the watcher from being registered twice when the view is
            // rebound.
            etv?.removeTextChangedListener(textWatcher)
            etv?.addTextChangedListener(textWatcher)
        }
        etv?.setTextColor(holder!!.getColor2(if (selected) R.color.selector_positive_color else R.color.main_text_color))
        etv?.setBackgroundResource(if (selected) R.drawable.order_shape_recharge_btn_bg_focus else R.drawable.order_shape_recharge_btn_bg_normal)
        
        // Input filters, watcher and focus handling for the custom amount field
        if (!hasInit) {
            // The amount filter runs first, then the length filter caps the text at 7 characters.
            etv?.filters = arrayOf(AmountInputFilter(), InputFilter.LengthFilter(7))
            etv?.removeTextChangedListener(textWatcher)
            etv?.addTextChangedListener(textWatcher)
            // The listener captures this bind's position and holder. On focus it sets the same
            // hint, colour and background that a selected bind sets.
            etv?.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(vv: View, focused: Boolean) {
                    if (focused) itemClick(position)
                    etv?.hint = (if(focused) "" else "其他")
                    etv?.setTextColor(holder!!.getColor2(if (focused) R.color.selector_positive_color else R.color.main_text_color))
                    etv?.setBackgroundResource(if (focused) R.drawable.order_shape_recharge_btn_bg_focus else R.drawable.order_shape_recharge_btn_bg_normal)
                }
            }
        }
    }
}
