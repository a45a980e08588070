/*
 * Shows a guild's members in an expandable list of groups, loaded through a presenter that reports
 * back via loadDataSuc or loadDataFail. A load starts on every resume, on pull-to-refresh and on
 * error retry, each using the guild ID read from the launching intent, with an empty string when
 * it is absent. The adapter and the activity share one member list.
 */
package com.privetix.union.view

import android.os.Bundle
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.union.R
import com.privetix.union.di.UnionDI
import com.privetix.union.view.adapter.ExpandMemberAdapter
import com.privetix.union.view.entity.MemberGroup
import com.privetix.union.view.iview.IUnionMemberView
import com.privetix.union.view.presenter.UnionMembersPresenter
import kotlinx.android.synthetic.main.union_activity_union_members.*

class UnionMembersActivity : BaseActivity(), IUnionMemberView {

    // Clears and refills the shared list before handing it to the adapter, expands every group,
    // and shows a total that sums each group's size; groups of 3 and 5 show 8.
    override fun loadDataSuc(members: List<MemberGroup>) {
        refreshLayout.finishRefresh()
        loadLayout.hideStatus()

        // 准备数据
        memberList.clear()
        memberList.addAll(members)
        mAdapter.setData(memberList)

        // 展开所有分组
        val groupCount = mAdapter.groupCount
        for (i in 0 until groupCount) {
            expandable_list.expandGroup(i)
        }

        // 显示成员总数
        tv_union_members_count.text = "总成员:" + members.sumBy { it.members.size } + "人"
    }

    /**
     * 显示加载失败
     */
    override fun loadDataFail(errorMsg: String) {
        refreshLayout.finishRefresh()
        // Retry resets the load layout, then reloads.
        loadLayout.showLoadError(-1, View.OnClickListener {
            loadLayout.initViews()
            mPresenter.loadMembers(guildId ?: "")
        })
    }

    override fun getTitleText(): String {
        return "成员管理"
    }

    // Created and attached on first use, which is in onResume.
    val mPresenter: UnionMembersPresenter by lazy {
        UnionMembersPresenter().apply {
            attach(lifecycleListener, this@UnionMembersActivity)
        }
    }
    private var guildId: String? = null

    private val memberList = mutableListOf<MemberGroup>()
    // A member without a bid opens member info with an empty ID.
    private val mAdapter: ExpandMemberAdapter by lazy {
        ExpandMemberAdapter { group, member ->
            UnionDI.cmp.pageManager().openMemberInfo(this, guildId ?: "", member.user?.bid ?: "")
        }.apply {
            setData(memberList)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_union_members)
        initData()
        initView()
        loadLayout.initViews()
    }

    private fun initData() {
        guildId = intent.getStringExtra("guildId")
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the list after returning from group management.
        mPresenter.loadMembers(guildId ?: "")
    }

    private fun initView() {
        actionBarView.setRightText("分组管理").setRightClickListener(View.OnClickListener {
            UnionDI.cmp.pageManager().openGroupManagement(this, guildId ?: "")
        })

        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            loadLayout.initViews()
            mPresenter.loadMembers(guildId ?: "")
        }

        expandable_list.setAdapter(mAdapter)
    }
}
