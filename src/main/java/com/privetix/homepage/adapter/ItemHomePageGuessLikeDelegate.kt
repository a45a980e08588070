/*
 * Renders the guess-you-like module header in the home page list. The adapter picks this delegate
 * when an item's name equals the module constant, and convert then copies the header title into
 * the title view.
 */
package com.privetix.homepage.adapter

import android.widget.TextView
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.homepage.R
import com.privetix.homepage.entity.IndexModuleItemEntity
import com.privetix.homepage.entity.IndexModuleType
import com.privetix.homepage.interfaces.IHomePageDelegateCallback

class ItemHomePageGuessLikeDelegate(callback: IHomePageDelegateCallback) : ItemHomePageBaseDelegate(callback) {
    override fun getLayoutId(): Int {
        return R.layout.homepage_delegate_guess_like
    }

    override fun isForViewType(item: IndexModuleItemEntity, position: Int): Boolean {
        return item.name == IndexModuleType.TYPE_GUESS_YOU
    }

    override fun convert(holder: ViewHolder, t: IndexModuleItemEntity, position: Int) {
        t.header?.let {
            val title = it.title
            // A null header, or a null or empty title, leaves the view's existing text as it is.
            if (title != null && title.isNotEmpty()) {
                holder.getView<TextView>(R.id.tv_title).text = it.title
            }
        }
    }
}
