/*
 * Lists search history strings, each row with a text and a delete icon. A long press selects a row
 * and rebinds all rows so only that row shows the icon, while tapping a text clears the selection
 * and passes its index to the listener's Search. Tapping the icon removes the entry from mData,
 * which is the caller's own list, saves the rest through SearchHistory.historyStore, and calls
 * onDelectEvent once nothing is left.
 */
package com.privetix.searchlibrary.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.searchlibrary.R
import com.privetix.searchlibrary.util.SearchHistory

class SearchRecordAdapter(context: Context, list: ArrayList<String>):RecyclerView.Adapter<ViewHolder>() {

    var mContext: Context = context
    var mData: ArrayList<String> = list

    interface OnDelectEvnetListener {
        fun Search(position: Int)
        fun onDelectEvent()   //如果当前的列属空了，回调此方法
    }

    var mEvent: OnDelectEvnetListener ?=null

    fun setDelectEvnetListener(event: OnDelectEvnetListener?) {
        this.mEvent = event
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Index of the row whose delete icon is shown; -1 matches no position, so no icon is shown.
     */
    var mDelSelect=-1; //当前长按的项
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder?.setVisible(R.id.iv_del, mDelSelect == position)
        (holder?.getView(R.id.tv_content) as TextView?)?.setText(mData[position])
        
        // Listeners keep the position from bind time, and each change calls notifyDataSetChanged
        // so every row is rebound with indices that match mData again.
        holder?.setOnLongClickListener2(R.id.tv_content, View.OnLongClickListener {
            mDelSelect = position
            notifyDataSetChanged()
            return@OnLongClickListener true
        })

        holder?.setOnClickListener(R.id.tv_content, View.OnClickListener {
            mDelSelect = -1
            mEvent?.Search(position)
        })

        holder?.setOnClickListener(R.id.iv_del, View.OnClickListener {
            mData.removeAt(position)
            SearchHistory.historyStore.save(mContext, mData)   //存储到本地
            if(mData.size==0){  //搜索记录已清空
                mEvent?.onDelectEvent()
            }
            // Clearing the selection keeps the row that moves into the removed index from showing
            // its delete icon.
            mDelSelect = -1
            notifyDataSetChanged()
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.search_item_history_record, parent,false)
        return ViewHolder(mContext, view)
    }
}
