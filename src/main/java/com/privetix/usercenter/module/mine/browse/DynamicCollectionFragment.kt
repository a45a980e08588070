/*
 * Shows a paged list of DynamicEntity items with pull-to-refresh and load-more, and
 * DynamicCollectionPresenter reports results back through loadDataSuc, loadDataFail and pageEnd.
 * onViewCreated sets up the RecyclerView and the refresh callbacks, then requests the current
 * page. A refresh resets page to 1, while load-more asks for whatever page currently holds. Each
 * result is merged into mDynamics, the list the adapter displays, and page moves forward only when
 * a non-empty batch arrives. The adapter's event bus registration follows onStart and onStop and
 * is also repeated after every successful load.
 */
package com.privetix.usercenter.module.mine.browse

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.uilibrary.dynamic.adapter.DynamicFeedAdapter
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import com.privetix.usercenter.R
import com.privetix.usercenter.module.mine.iview.IDynamicCollectionView
import com.privetix.usercenter.module.mine.presenter.DynamicCollectionPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class DynamicCollectionFragment : BaseFragment(), IDynamicCollectionView {

    /**
     * Lazy, so attach runs on the first loadData call, which is made from onViewCreated.
     */
    private val mPresenter: DynamicCollectionPresenter by lazy {
        DynamicCollectionPresenter().apply {
            attach(getLifecycleListener(), this@DynamicCollectionFragment)
        }
    }

    // The behaviour view is attached to the container three levels above rl_contain
    private val adapter: DynamicFeedAdapter by lazy {
        // Built lazily because requireView must already return the inflated layout, and its first
        // use is in initView, called from onViewCreated.
        DynamicFeedAdapter(mDynamics).setCommentManager(SkeletonDI.getComponent().userBehaviorModule().createBehaviorView(activity, requireView().findViewById<RelativeLayout>(R.id.rl_contain)!!.parent.parent.parent as ViewGroup))
    }

    /**
     * This one list instance backs the adapter and is reassigned as its items after each load.
     */
    private val mDynamics: ArrayList<DynamicEntity> = ArrayList()

    /**
     * Next page to request: it starts at 1 and is reset to 1 on refresh. It rises only after a
     * non-empty batch, so once page 1 succeeds, load-more asks for 2.
     */
    private var page = 1

    private var fragmentView: View? = null

    companion object {
        fun getInstance(): DynamicCollectionFragment {
            val fragment = DynamicCollectionFragment()
            return fragment
        }
    }

    /**
     * Stops load-more and shows the no-more-data state, and only onRefresh turns load-more back
     * on.
     */
    override fun pageEnd() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setNoMoreData(true)
    }

    override fun loadDataFail(errorCode: String, isMore: Boolean) {
        if (isMore) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore(false)
        }else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh(false)
            // toInt parses errorCode, so the code must be numeric text. The retry click resets the
            // status layout and asks again for the current page.
            requireView().findViewById<AllStatusLayout>(R.id.loadLayout)!!.showLoadError(errorCode.toInt(), View.OnClickListener {
                requireView().findViewById<AllStatusLayout>(R.id.loadLayout)!!.initViews()
                mPresenter.loadData(page)
            })
        }
    }

    override fun loadDataSuc(list: MutableList<DynamicEntity>, isMore: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()

        if (isMore) {
            //加载更多
            requireView().findViewById<AllStatusLayout>(R.id.loadLayout)!!.hideStatus()
            // An empty load-more batch ends paging and leaves both page and the list unchanged.
            if (list.isEmpty()) {
                pageEnd()
            }else {
                page++
                mDynamics.addAll(list)
            }
        }else {
            //刷新
            mDynamics.clear()
            if (list.isEmpty()) {
                //暂无数据
                requireView().findViewById<AllStatusLayout>(R.id.loadLayout)!!.showEmptyMessage("这里空荡荡的~")
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(false)
            }else {
                requireView().findViewById<AllStatusLayout>(R.id.loadLayout)!!.hideStatus()
                page++
                mDynamics.addAll(list)

                // A first page shorter than 30 items counts as the last page, so 12 items turns
                // off load-more at once.
                if(list.size < 30){
                    pageEnd()
                }
            }
        }

        // Setting the same list again and calling notifyDataSetChanged redraws every row,
        // including when a refresh has cleared the list.
        adapter.items = mDynamics
        adapter.notifyDataSetChanged()
        // Registration runs after every successful load and again in onStart, while onStop
        // unregisters.
        adapter.registerEventBus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView =  inflater?.inflate(R.layout.uc_fragment_collection_dynamic, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        requireView().findViewById<AllStatusLayout>(R.id.loadLayout)!!.initViews()
        mPresenter.loadData(page)
    }

    private fun initView(){
        val mRecycler = fragmentView?.findViewById<RecyclerView>(R.id.common_recycler_view)!!
        if (mRecycler != null) {
           mRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        if (mRecycler != null) {
            mRecycler.adapter = adapter
        }

        if (mRecycler != null) {
            // Draws the shape_f5f5f5_height_10dp drawable as a vertical divider between rows.
            mRecycler.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
                setDrawable(resources.getDrawable(R.drawable.shape_f5f5f5_height_10dp))
            })
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener( object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Turns load-more back on after pageEnd or an empty first page has disabled it.
                refreshLayout.setEnableLoadMore(true)
                page = 1
                requireView().findViewById<AllStatusLayout>(R.id.loadLayout)!!.initViews()
                mPresenter.loadData(page)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {

            override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // page already points past the last loaded page, so this fetches the next one.
                mPresenter.loadData(page)
            }
        })
    }

    override fun onStart() {
        super.onStart()

        adapter.registerEventBus()
    }

    override fun onStop() {
        super.onStop()

        adapter.unregisterEventBus()
    }
}
