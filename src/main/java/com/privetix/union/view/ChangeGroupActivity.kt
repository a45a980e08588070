/*
 * Lets the user move a guild member to another group. onCreate reads the guild and group ids from
 * the launching intent, connects the list to the adapter, and asks the presenter for the guild's
 * groups. The presenter answers through the view callbacks: loadDataSuc fills the list and marks
 * the current group, and loadDataFail offers a retry. Tapping a row asks the presenter to change
 * group. On success, the chosen group's name goes back to the caller as the "group" extra and the
 * screen closes.
 */
package com.privetix.union.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.privetix.base.view.activity.BaseActivity
import com.privetix.commonuilibrary.loadstatus.LoadStatusController
import com.privetix.skeleton.SkeletonLocator
import com.privetix.union.R
import com.privetix.union.view.adapter.ChangeGroupItemBinder
import com.privetix.union.view.entity.UnionGroupEntity
import com.privetix.union.view.iview.IChangeGroupView
import com.privetix.union.view.presenter.ChangeGroupPresenter
import kotlinx.android.synthetic.main.union_activity_change_group.*
import me.drakeet.multitype.MultiTypeAdapter

class ChangeGroupActivity : BaseActivity(), IChangeGroupView {
    private var guildBid: String? = null
    private var guildId: String? = null
    private var groupId: String? = null
    private val groups : MutableList<UnionGroupEntity> = arrayListOf()
    /**
     * Built on first use. changeGroupSuc cancels it, and changeGroupFail shows an error message on
     * it.
     */
    private val loadStatusDialog: LoadStatusController by lazy {
        SkeletonLocator.getComponent().toolsModule().toolsBrowser.createProgressDialog(this).apply {
            setDelay(1000)
        }
    }

    /**
     * On first use, attaches to this activity's lifecycle listener and to this activity as the
     * view. That first use happens in onCreate's loadGroups call.
     */
    private val presenter: ChangeGroupPresenter by lazy {
        ChangeGroupPresenter().apply {
            attach(lifecycleListener, this@ChangeGroupActivity)
        }
    }

    private val mAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            // Each tapped row asks the presenter to switch to that row's group. Missing ids are
            // sent as empty strings, not null.
            register(UnionGroupEntity::class.java, ChangeGroupItemBinder {
                presenter.changeGroup(guildBid ?: "", guildId ?: "", it.group?.groupId ?: "")
            })
        }
    }

    override fun loadDataSuc(groups: List<UnionGroupEntity>) {
        // Refills the cached copy so that changeGroupSuc can later look up the group name by id.
        this.groups.clear()
        this.groups.addAll(groups)
        // mark the group the member currently belongs to
        groups.firstOrNull { it.group?.groupId == groupId }?.select = true

        // Every row is redrawn, so the newly marked selection shows up.
        mAdapter.setItems(groups)
        mAdapter.notifyDataSetChanged()
    }

    override fun loadDataFail() {
        // The retry reloads the groups for the same guild id.
        loadLayout.showLoadError(-1) {
            presenter.loadGroups(guildId ?: "")
        }
    }

    override fun changeGroupSuc(groupId: String) {
        loadStatusDialog.cancel()
        val intent = Intent()
        // If no cached group has this id, the "group" extra is null.
        val group = groups.firstOrNull { it.group?.groupId == groupId }?.group?.groupName
        setResult(Activity.RESULT_OK, intent.putExtra("group", group))
        finish()
    }

    override fun changeGroupFail() {
        loadStatusDialog.showErrorWithMessage("切换分组失败，请重试")
    }

    override fun getTitleText(): String {
        return "分组调整"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.union_activity_change_group)
        readIntentExtras()
        initRecyclerView()

        // Runs after the list is set up, so the results always have an adapter to land in.
        presenter.loadGroups(guildId ?: "")
    }

    private fun readIntentExtras() {
        guildBid = intent.getStringExtra("guildBid")
        guildId = intent.getStringExtra("guildId")
        groupId = intent.getStringExtra("groupId")
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_view.adapter = mAdapter
    }
}
