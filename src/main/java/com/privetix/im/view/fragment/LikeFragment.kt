/*
 * Shows a list of likes with pull-to-refresh and load-more, both of which ask the presenter for
 * data. The presenter answers through the ILikeView callbacks below. Their isNext flag tells a
 * load-more result apart from a first page or refresh result, so the matching indicator is
 * stopped. The status layout shows the loaded, empty or error state.
 */
package com.privetix.im.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.im.R
import com.privetix.im.data.entity.InteractiveEntity
import com.privetix.im.view.adapter.LikeAdapter
import com.privetix.im.view.contract.ILikeView
import com.privetix.im.view.presenter.LikePresenter
import kotlinx.android.synthetic.main.im_fragment_like.*

class LikeFragment : BaseFragment(), ILikeView {
    // The adapter is created on first access with an empty list, so the recycler view can be bound
    // before any data arrives.
    val adapter by lazy {
        val list: MutableList<InteractiveEntity> = arrayListOf()
        LikeAdapter(context, list)
    }


    val presenter by lazy {
        LikePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.im_fragment_like, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching must come before the getLikeList call at the end of this method, because
        // results are reported back through this view.
        presenter.attach(getLifecycleListener(), this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        refreshLayout.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            presenter.getLikeList()
        })
        refreshLayout.setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            presenter.getNextLikeList()
        })
        statusLayout.initViews()
        // The initial load takes the same path as a pull-to-refresh, so its result arrives with
        // isNext false.
        presenter.getLikeList()
    }

    override fun getLikeListSucceed(it: List<InteractiveEntity>, isNext: Boolean) {
        adapter.setData(it)
        statusLayout.hideStatus()
        if (isNext) {
            refreshLayout.finishLoadMore()
        } else {
            refreshLayout.finishRefresh()
        }
    }

    // Only a failed first page or refresh replaces the list with an error state, whose retry
    // reloads from the start. A failed load-more just stops the footer and keeps the items already
    // shown.
    override fun getLikeListFail(isNext: Boolean) {
        if (isNext) {
            refreshLayout.finishLoadMore()
        } else {
            refreshLayout.finishRefresh()
            statusLayout.showLoadError(-1, View.OnClickListener {
                presenter.getLikeList()
            })
        }
    }

    // An empty result ends the refresh and shows the empty state.
    override fun getLikeListEmpty() {
        refreshLayout.finishRefresh()
        statusLayout.showEmpty()
    }

    // Besides stopping the footer, this marks the list as having no more data.
    override fun noMoreData() {
        refreshLayout.finishLoadMore()
        refreshLayout.setNoMoreData(true)
    }
}
