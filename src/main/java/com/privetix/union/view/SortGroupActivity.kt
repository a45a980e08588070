package com.privetix.union.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.commonuilibrary.loadstatus.LoadStatusController
import com.privetix.skeleton.SkeletonLocator
import com.privetix.union.R
import com.privetix.union.view.adapter.GroupItemTouchCallback
import com.privetix.union.view.adapter.SortGroupAdapter
import com.privetix.union.view.event.GroupRefreshEvent
import com.privetix.union.view.entity.UnionGroupEntity
import com.privetix.union.view.iview.ISortGroupView
import com.privetix.union.view.presenter.SortGroupPresenter
import com.welretra.tools.bus.EventBusUtils
import com.welretra.tools.thread.ThreadUtils
import kotlinx.android.synthetic.main.union_activity_sort_group.*

class SortGroupActivity : BaseActivity(), ISortGroupView {

    // Taken from the "guildId" intent extra; when it is missing, an empty string is passed to the
    // presenter for both loading and saving.
    private var guildId: String? = null

    private val loadStatusDialog: LoadStatusController by lazy {
        // Created on first use with a 1000 ms delay, then reused for the saving, success and error
        // messages.
        SkeletonLocator.getComponent().toolsModule().toolsBrowser.createProgressDialog(this).apply { setDelay(1000) }
    }

    // Each successful load appends here without clearing.
    private val groups: MutableList<UnionGroupEntity> = ArrayList()

    private val mAdapter: SortGroupAdapter by lazy {
        SortGroupAdapter()
    }

    val mPresenter: SortGroupPresenter<SortGroupActivity> by lazy {
        SortGroupPresenter<SortGroupActivity>().apply {
            // Binds the presenter to this activity's lifecycle and view callbacks; being lazy,
            // this first happens at the loadData call in onCreate.
            attach(lifecycleListener, this@SortGroupActivity)
        }
    }

    override fun getTitleText(): String = "分组管理"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_sort_group)
        // initData must come first so guildId is set before loadData.
        initData()
        initView()
        loadLayout.initViews()
        mPresenter.loadData(guildId ?: "")
    }

    private fun initData() {
        guildId = intent.getStringExtra("guildId")
    }

    fun initView() {
        actionBarView.setRightText("保存").setRightClickListener(View.OnClickListener {
            loadStatusDialog.showLoadingWithMessage("保存中...")
            // Saves the adapter's current order, which drags may have changed; a null list is sent
            // as empty.
            mPresenter.saveGroups(guildId ?: "", mAdapter.data ?: ArrayList())
        })
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_view.adapter = mAdapter
        val callback = GroupItemTouchCallback(mAdapter)
        // Drag gestures on the list are routed through GroupItemTouchCallback to mAdapter.
        ItemTouchHelper(callback).attachToRecyclerView(recycler_view)
    }

    override fun loadDataSuc(groups: List<UnionGroupEntity>) {
        loadLayout.hideStatus()
        this.groups.addAll(groups)
        // onEach hides the delete control on every entity and returns the same list for the
        // adapter.
        mAdapter.data = groups.onEach {
            it.isShowDelete = false
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun loadDataFail() {
        // Retry resets the status layout and repeats the load with the same guildId.
        loadLayout.showLoadError(-1, View.OnClickListener {
            loadLayout.initViews()
            mPresenter.loadData(guildId ?: "")
        })
    }

    override fun sortGroupSuc() {
        loadStatusDialog.showSuccess("保存成功")
        EventBusUtils.post(GroupRefreshEvent(2))
        // Closing 1500 ms later leaves the success message visible.
        ThreadUtils.runDelayed(Runnable {
            finish()
        }, 1500)
    }

    override fun sortGroupFail() {
        loadStatusDialog.showErrorWithMessage("保存失败，请重试")
    }
}
