/*
 * Shows a paged, pull-to-refresh list of services in a RecyclerView and draws a group header in
 * the gap between rows whose browseTimeFormat differs. Loads go through the presenter with the
 * current page number. The presenter answers through loadDataSuc or loadDataFail, each with an
 * isMore flag, or through pageEnd. mServices is the one list read by both the adapter and the gap
 * decoration. page holds the next page to request: it starts at 1 and rises after each non-empty
 * result. initView runs before the first load because it wires up the adapter, the decoration and
 * the refresh listeners.
 */
package com.privetix.usercenter.module.mine.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.uilibrary.decoration.GapItemDecoration
import com.privetix.uilibrary.delegate.UserServiceViewBinder
import com.privetix.usercenter.R
import com.privetix.usercenter.module.mine.iview.IBrowseServiceView
import com.privetix.usercenter.module.mine.presenter.BrowseServicePresenter
import kotlinx.android.synthetic.main.uc_fragment_browse_service.*
import me.drakeet.multitype.MultiTypeAdapter

class BrowseServicesFragment : BaseFragment(), IBrowseServiceView {
    private var fragmentView: View? = null
    private val mServices = ArrayList<ServiceItem>()
    /**
     * Built on first use, so the first loadData call also attaches the presenter to this
     * fragment's lifecycle listener and to this view.
     */
    private val mPresenter: BrowseServicePresenter by lazy {
        BrowseServicePresenter().apply {
            attach(this@BrowseServicesFragment.getLifecycleListener(), this@BrowseServicesFragment)
        }
    }
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(ServiceItem::class.java, UserServiceViewBinder())
        }
    }
    /**
     * Next page to request, e.g. after page 1 arrives with items this becomes 2 and load-more asks
     * for page 2.
     */
    private var page = 1
    override fun loadDataFail(errorCode: String, isMore: Boolean) {
        if (isMore) {
            refreshLayout.finishRefresh(false)
        } else {
            refreshLayout.finishLoadMore(false)
            // errorCode must be numeric text because it is parsed with toInt. The retry listener
            // resets the status view and requests the same page again.
            loadLayout.showLoadError(errorCode.toInt(), View.OnClickListener {
                loadLayout.initViews()
                mPresenter.loadData(page)
            })
        }
    }

    /**
     * Turns load-more off and marks the list as having no more data, so the footer stops asking
     * for pages.
     */
    override fun pageEnd() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setNoMoreData(true)
    }

    override fun loadDataSuc(list: MutableList<ServiceItem>, isMore: Boolean) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Appending path: an empty page ends paging, while a non-empty page is appended and
        // advances the page counter.
        if (isMore) {
            loadLayout.hideStatus()
            if (list.isEmpty()) {
                pageEnd()
            } else {
                page++
                mServices.addAll(list)
            }
        } else {
            // Replacing path: old rows are dropped before the new page is added, and an empty
            // result shows the empty-state message with load-more off.
            mServices.clear()
            if(list.isEmpty()){
                loadLayout.showEmptyMessage("这里空荡荡的~")
                refreshLayout.setEnableLoadMore(false)
            }else{
                loadLayout.hideStatus()
                page++
                mServices.addAll(list)
                // A first page shorter than 30 items is taken as the last one, e.g. 12 items
                // leaves page at 2 and turns load-more off.
                if (list.size < 30) {
                    pageEnd()
                }
            }

        }
        // The whole list is rebound and fully redrawn after every result.
        adapter.setItems(mServices)
        adapter.notifyDataSetChanged()
    }

    companion object {
        fun getInstance(): BrowseServicesFragment {
            return BrowseServicesFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept so that initView can find the RecyclerView inside this layout.
        fragmentView = inflater?.inflate(R.layout.uc_fragment_browse_service, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        mPresenter.loadData(page)
    }

    private fun initView() {
        val recyclerView = fragmentView?.findViewById(R.id.common_recycler_view) as RecyclerView?
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(object : GapItemDecoration() {
            override fun drawGap(gapLeft: Int, gapTop: Int, gapRight: Int, gapBottom: Int,
                                 position: Int, canvas: Canvas?, paint: Paint) {

                paint.color = resources.getColor(R.color.item_gap_color)
                canvas?.drawRect(gapLeft.toFloat(), gapTop.toFloat(), gapRight.toFloat(),
                        gapBottom.toFloat(), paint)

                paint.color = resources.getColor(R.color.min_text_color)
                paint.textSize = DensityUtils.dpToPx(activity, 11f).toFloat()
                paint.textAlign = Paint.Align.CENTER

                // Header text comes from getGroupName, which is null for items with browseTime 0,
                // so the gap above those items is filled but left without text.
                val groupName = getGroupName(position)
                if (!TextUtils.isEmpty(groupName)) {
                    //画提示字符
                    val fontMetrics = paint.fontMetricsInt
                    // The text baseline is computed from the font ascent and descent and the gap's
                    // top and bottom. The text is centred horizontally between gapLeft and
                    // gapRight.
                    var baseLine: Int = fontMetrics.descent + gapTop + gapTop
                    baseLine = gapTop - ((fontMetrics.ascent + baseLine) / 2 - (gapBottom + gapTop) / 2)
                    canvas?.drawText(groupName!!, (gapLeft + gapRight).toFloat() / 2, baseLine.toFloat(), paint)
                }
            }

            override fun gapHeightAt(position: Int): Int {
                // Every gap is 26dp tall, converted to pixels for the current activity.
                return DensityUtils.dpToPx(activity, 26f)
            }

            // A gap is needed only where two neighbouring items have different browseTimeFormat
            // values, so each run of equal values forms one group.
            override fun needGapAt(position: Int, previousPosition: Int): Boolean {
                val currentPosition = mServices[position]
                val prePosition = mServices[previousPosition]
                return currentPosition.browseTimeFormat != prePosition.browseTimeFormat
            }
        })
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Load-more is turned back on because pageEnd may have disabled it, and paging
                // restarts from page 1.
                refreshLayout.setEnableLoadMore(true)
                page = 1
                loadLayout.initViews()
                mPresenter.loadData(page)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Asks for whatever page the counter holds now. The counter only changes in
                // loadDataSuc or on refresh.
                mPresenter.loadData(page)
            }
        })
    }

    /**
     * position must be a valid index into mServices. A browseTime of 0 gives no group name.
     */
    fun getGroupName(position: Int): String? {
        return if (mServices[position].browseTime == 0L) null else mServices[position].browseTimeFormat
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
