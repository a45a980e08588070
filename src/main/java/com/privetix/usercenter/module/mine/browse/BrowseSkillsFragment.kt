/*
 * Shows a paged list of browsed skill items with pull-to-refresh and load-more. The presenter
 * loads a page by number and calls back loadDataSuc or loadDataFail, and the fragment keeps the
 * growing list and the page counter, then rebinds the adapter after each success. A gap decoration
 * adds a header band wherever the formatted browse time changes between two items, and draws that
 * time centred in the band. onViewCreated sets up the views before the first load, because the
 * decorations and listeners read the list and the refresh layout.
 */
package com.privetix.usercenter.module.mine.browse

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.uilibrary.decoration.GapItemDecoration
import com.privetix.uilibrary.delegate.UserTrickViewBinder
import com.privetix.usercenter.R
import com.privetix.usercenter.module.mine.iview.IBrowseSkillView
import com.privetix.usercenter.module.mine.presenter.BrowseSkillPresenter
import kotlinx.android.synthetic.main.uc_fragment_browse_skill.*
import me.drakeet.multitype.MultiTypeAdapter

class BrowseSkillsFragment : BaseFragment(), IBrowseSkillView {

    companion object {
        fun getInstance(): BrowseSkillsFragment {
            return BrowseSkillsFragment()
        }
    }

    private var fragmentView: View? = null

    private val skills = ArrayList<TrickItem>()
    /**
     * Next page to request. It starts at 1, goes back to 1 on refresh, and only grows after a
     * non-empty success, so a failed load asks for the same page again.
     */
    private var page = 1

    /**
     * The presenter is built and attached on first access, which happens in onViewCreated.
     */
    private val presenterDelegate: Lazy<BrowseSkillPresenter> = lazy { PresenterProvider().createPresenter() }
    private val adapterDelegate: Lazy<MultiTypeAdapter> = lazy { AdapterProvider.createAdapter() }

    private val presenter: BrowseSkillPresenter by presenterDelegate
    private val adapter: MultiTypeAdapter by adapterDelegate

    private inner class PresenterProvider {
        internal fun createPresenter(): BrowseSkillPresenter {
            return BrowseSkillPresenter().apply {
                attach(this@BrowseSkillsFragment.getLifecycleListener(), this@BrowseSkillsFragment)
            }
        }
    }

    private object AdapterProvider {
        internal fun createAdapter(): MultiTypeAdapter {
            return MultiTypeAdapter().apply {
                register(TrickItem::class.java, UserTrickViewBinder())
            }
        }
    }

    /**
     * Reached when a load-more returns nothing or the first page is short, so the footer stops
     * asking for pages.
     */
    override fun pageEnd() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setNoMoreData(true)
    }

    override fun showLoading(isShow: Boolean) {
    }

    /**
     * A failed load-more only closes the footer as failed. A failed first load shows an error
     * state whose retry asks for the current page again. errorCode is read with toInt(), so it
     * must be decimal integer text.
     */
    override fun loadDataFail(errorCode: String, isLoadingMore: Boolean) {
        if (isLoadingMore) {
            refreshLayout.finishLoadMore(false)
        } else {
            refreshLayout.finishRefresh(false)
            loadLayout.showLoadError(errorCode.toInt()) {
                loadLayout.initViews()
                presenter.loadData(page)
            }
        }

    }

    /**
     * Both finish calls run whatever the mode, so the refresh header and the load-more footer are
     * both closed. For example, a first page of 30 items moves page to 2 and keeps load-more on,
     * while a first page of 12 calls pageEnd.
     */
    override fun loadDataSuc(list: MutableList<TrickItem>, isLoadingMore: Boolean) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

        if (isLoadingMore) {
            loadLayout.hideStatus()
            if (list.isEmpty()) {
                pageEnd()
            } else {
                page++
                skills.addAll(list)
            }
        } else {
            // A first load or a refresh replaces the list instead of adding to it. An empty result
            // shows the empty message and turns load-more off.
            skills.clear()
            if (list.isEmpty()) {
                loadLayout.showEmptyMessage("这里空荡荡的~")
                refreshLayout.setEnableLoadMore(false)
            } else {
                loadLayout.hideStatus()
                page++
                skills.addAll(list)
                // a first page shorter than 30 items means there is nothing more to load
                if (list.size < 30) {
                    pageEnd()
                }
            }
        }
        // The adapter gets the same skills list each time and redraws fully.
        adapter.setItems(skills)
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater?.inflate(R.layout.uc_fragment_browse_skill, container, false)
        return fragmentView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadLayout.initViews()
        presenter.loadData(page)
    }

    /**
     * A browseTime of 0 gives null, so no label is drawn for that group. position must lie inside
     * skills.
     */
    fun getGroupName(position: Int):String? {
        if (skills[position].browseTime == 0L){
            return null
        }
        return skills[position].browseTimeFormat
    }

    fun initView() {
        // If fragmentView is null, none of the setup runs, and the safe call also skips the gap
        // decoration.
        fragmentView?.findViewById<RecyclerView>(R.id.common_recycler_view)?.apply {
            layoutManager = LinearLayoutManager(this@BrowseSkillsFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = this@BrowseSkillsFragment.adapter
            addItemDecoration(
                    DividerItemDecoration(activity,
                            DividerItemDecoration.VERTICAL).apply {
                        setDrawable(activity!!.resources.getDrawable(R.drawable.shape_drawable_divider_line))
                    }
            )
        }?.addItemDecoration(
                object : GapItemDecoration() {
                    // Fills the gap with the gap colour, then draws the group name, centred across
                    // the row, in 11dp text.
                    override fun drawGap(left: Int, top: Int, right: Int, bottom: Int, itemPosition: Int, canvas: Canvas?, paint: Paint) {
                        paint.color = this@BrowseSkillsFragment.resources.getColor(R.color.item_gap_color)
                        canvas?.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
                        paint.color = this@BrowseSkillsFragment.resources.getColor(R.color.min_text_color)
                        paint.textSize = DensityUtils.dip2px(activity, 11f).toFloat()
                        paint.textAlign = Paint.Align.CENTER
                        val groupName = getGroupName(itemPosition)
                        if (!TextUtils.isEmpty(groupName)) {
                            val fontMetricsInt = paint.fontMetricsInt
                            // Along with the next lines, this gives y = (top+bottom)/2 -
                            // (ascent+descent)/2 in integer maths. For example, top 0, bottom 78,
                            // ascent -30 and descent 8 give 39 + 11 = 50, which centres the text
                            // vertically.
                            val varBaseline = fontMetricsInt.descent + top + top
                            val varX = (left + right) / 2.toFloat()
                            canvas?.drawText(groupName!!, varX, (top - ((fontMetricsInt.ascent + varBaseline) / 2 - (bottom + top) / 2)).toFloat(), paint)
                        }
                    }

                    // A header goes between two items only when their formatted browse times
                    // differ.
                    override fun needGapAt(position1: Int, position2: Int): Boolean {
                        val item1 = skills[position1]
                        val item2 = skills[position2]
                        return item1.browseTimeFormat != item2.browseTimeFormat
                    }

                    override fun gapHeightAt(position: Int): Int {
                        return (DensityUtils.dip2px(activity, 26f))
                    }
                }
        )

        //刷新布局设置
        refreshLayout.setEnableRefresh(true)
        // A refresh turns load-more back on and resets page before reloading from the first page.
        refreshLayout.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener { refreshLayout ->
            refreshLayout.setEnableLoadMore(true)
            page = 1
            loadLayout.initViews()
            presenter.loadData(page)
        })
        // Load-more asks for the current page, which a success then moves forward.
        refreshLayout.setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            presenter.loadData(page)
        })
    }

}
