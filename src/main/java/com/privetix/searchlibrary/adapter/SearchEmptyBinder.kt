/*
 * Shows an empty-result row whose message quotes the searched name carried as the String item.
 */
package com.privetix.searchlibrary.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.searchlibrary.R
import me.drakeet.multitype.ItemViewBinder

class SearchEmptyBinder : ItemViewBinder<String, ViewHolder>() {


    /**
     * The name is concatenated unchanged, so a null or empty name shows as it is.
     */
    override fun onBindViewHolder(holder: ViewHolder, name: String) {
        (holder.getView<TextView>(R.id.tv_empty_title) as TextView).text = "抱歉，没找到相关的\"" + name + "\""
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder.create(inflater.context, parent, R.layout.search_view_result_empty)
    }
}
