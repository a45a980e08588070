/*
 * A load-more footer for a SmartRefresh layout that inflates its own layout and switches a
 * progress bar and text label between a loading look and a no-more-data look. The refresh layout
 * drives it through onStateChanged and setNoMoreData, and both reach the child views through
 * getChildView.
 */
package com.privetix.uilibrary.view.smartrefresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.privetix.uilibrary.R
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import java.util.HashMap

class DefRefreshFooter(context: Context, attrs:AttributeSet?, defStyleAttr:Int): InternalAbstract(context, attrs, defStyleAttr), RefreshFooter{

    /**
     * Set by setNoMoreData; while it is true, onStateChanged leaves the views untouched so the
     * no-more-data text stays.
     */
    private var noMoreData = false
    private var viewCache: HashMap<Int, View?>? = null

    init {
        View.inflate(context, R.layout.ui_def_refresh_footer, this)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        super.onStateChanged(refreshLayout, oldState, newState)
        if(!noMoreData){
            when(newState){
                RefreshState.Loading ->{
                    (getChildView(R.id.footer_progress_bar) as ProgressBar).visibility = View.VISIBLE
                    (getChildView(R.id.tv_footer) as TextView).text = "加载中…"
                }
                else -> {}
            }
        }
    }


    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        this.noMoreData = noMoreData
        // Clearing the flag changes no views; the loading look returns only at the next Loading
        // state.
        if(this.noMoreData){
            (getChildView(R.id.footer_progress_bar) as ProgressBar).visibility = View.GONE
            (getChildView(R.id.tv_footer) as TextView).text = "没有更多内容了!"
        }
        return true
    }



    /**
     * Returns the child with the given id, creating the cache on first use; a lookup that gave
     * null is searched again on every call, because a null entry counts as a miss.
     */
    fun getChildView(viewId:Int): View?{
        if(viewCache == null){
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        if(view == null){
            view = findViewById(viewId)
            viewCache!!.put(viewId, view)
        }
        return view
    }

}
