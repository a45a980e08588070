/*
 * Shows a paged list of TrickItem entries in a RecyclerView and acts as the view that
 * SkillCollectionPresenter reports back to. onViewCreated sets up the list and refresh layout,
 * then asks the presenter for page 1. Pull-to-refresh resets to page 1, and load-more requests the
 * current page. Results come back through loadDataSuc or loadDataFail, whose isMore flag separates
 * a first-page result from an appended one.
 */
package com.privetix.usercenter.module.mine.browse

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.uilibrary.delegate.UserTrickViewBinder
import com.privetix.usercenter.R
import android.support.v7.widget.DividerItemDecoration
import com.privetix.usercenter.module.mine.iview.ISkillCollectionView
import com.privetix.usercenter.module.mine.presenter.SkillCollectionPresenter
import kotlinx.android.synthetic.main.uc_fragment_collection_skill.*
import kotlinx.android.synthetic.main.uc_fragment_collection_skill.view.*
import me.drakeet.multitype.MultiTypeAdapter

class SkillCollectionFragment : BaseFragment(), ISkillCollectionView {

    private var fragmentView: View? = null

    /**
     * Created on first access with this fragment attached as its view.
     */
    private val mPresenter by lazy {
        SkillCollectionPresenter().apply {
            this.attach(getLifecycleListener(), this@SkillCollectionFragment)
        }
    }

    private val adapter by lazy {
        MultiTypeAdapter().apply {
            this.register(TrickItem::class.java, UserTrickViewBinder())
        }
    }

    private val mSkills = arrayListOf<TrickItem>()

    /**
     * Next page to request. It starts at 1 and goes up by one after each non-empty successful
     * load, so it goes from 1 to 2 once the first page arrives.
     */
    private var page = 1

    /**
     * A failed append only stops the load-more spinner and keeps the items already shown. A failed
     * first load shows an error whose retry reloads the current page.
     */
    override fun loadDataFail(errorCode: String, isMore: Boolean) {
        if (isMore) {
            refreshLayout.finishLoadMore(false)
        } else {
            refreshLayout.finishRefresh(false)
            loadLayout.showLoadError(errorCode.toInt()) {
                loadLayout.initViews()
                mPresenter.loadData(page)
            }
        }
    }

    /**
     * A later refresh turns load-more back on through its listener.
     */
    override fun pageEnd() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setNoMoreData(true)
    }

    /**
     * Both spinners are finished whichever one was running, then the adapter is reset to mSkills.
     */
    override fun loadDataSuc(list: MutableList<TrickItem>, isMore: Boolean) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (isMore) {
            loadLayout.hideStatus()
            // An empty appended page means there is nothing further to load.
            if (list.isEmpty()) {
                pageEnd()
            } else {
                page++
                mSkills.addAll(list)
            }
        } else {
            // A first-page result replaces everything loaded before, as after a pull-to-refresh.
            mSkills.clear()
            if (list.isEmpty()) {
                loadLayout.showEmptyMessage("这里空荡荡的~")
                refreshLayout.setEnableLoadMore(false)
            } else {
                loadLayout.hideStatus()
                // With 30 items on page 1, page becomes 2, so the next load-more asks for page 2.
                page++
                mSkills.addAll(list)
                // a first page shorter than 30 items is also the last one
                if (list.size < 30) {
                    pageEnd()
                }
            }
        }
        adapter.setItems(mSkills)
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater?.inflate(R.layout.uc_fragment_collection_skill, container, false)
        return fragmentView

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadLayout.initViews()
        mPresenter.loadData(page)
    }

    private fun initView() {
        // Uses the view kept from onCreateView, so it must run after inflation.
        fragmentView?.common_recycler_view?.apply {
            this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.adapter = this@SkillCollectionFragment.adapter
            this.addItemDecoration(DividerItemDecoration(activity, 1))
        }
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener {
            // Re-enables the load-more that pageEnd may have turned off, then starts again from
            // page 1.
            it.setEnableLoadMore(true)
            page = 1
            loadLayout.initViews()
            mPresenter.loadData(page)
        }
        refreshLayout.setOnLoadMoreListener {
            // A failed append leaves page unchanged, so the next load-more retries the same page.
            mPresenter.loadData(page)
        }
    }

    companion object {
        fun getInstance(): SkillCollectionFragment {
            return SkillCollectionFragment()
        }
    }

}
