/*
 * Lists a guild's member groups, each with delete enabled, and lets the user add a group by name
 * or open the sort screen. Every change goes through the presenter. The list reloads on start, on
 * a GroupRefreshEvent from the event bus, and on retry after a failed load. The guild id comes
 * from the intent and is passed to each presenter call and to the sort route.
 */
package com.privetix.union.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.UrlPaths
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import com.privetix.union.R
import com.privetix.union.view.adapter.GroupItemBinder
import com.privetix.union.view.entity.UnionGroupEntity
import com.privetix.union.view.event.GroupRefreshEvent
import com.privetix.union.view.iview.IUnionGroupView
import com.privetix.union.view.presenter.UnionGroupPresenter
import com.welretra.tools.bus.EventBusUtils
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 分组管理: the guild's member groups; create one, delete one, or open the sort screen.
 */
class UnionGroupActivity : BaseActivity(), IUnionGroupView {

    /**
     * Empty when the intent carries no guildId. The presenter and the sort route are still called
     * with the empty value.
     */
    private var guildId = ""

    /**
     * Created on first use and attached with this activity's lifecycleListener. Its results come
     * back through the IUnionGroupView methods below.
     */
    private val mPresenter by lazy { UnionGroupPresenter().apply { attach(lifecycleListener, this@UnionGroupActivity) } }

    private val mAdapter by lazy {
        MultiTypeAdapter().apply {
            // A group with no groupId is deleted with an empty id. The lambda reads guildId when
            // it is clicked, so it uses the value set in onCreate.
            register(UnionGroupEntity::class.java, GroupItemBinder { mPresenter.deleteGroup(guildId, it.group?.groupId ?: "") })
        }
    }

    override fun getTitleText(): String = "分组管理"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_group)
        guildId = intent.getStringExtra("guildId") ?: ""
        // Registered before the first load so that onGroupRefresh can reload the list. onDestroy
        // unregisters it.
        EventBusUtils.register(this)
        actionBarView.setRightText("排序").setRightClickListener(View.OnClickListener {
            SkeletonLocator.getRoute(UrlPaths.UnionPaths.SORT_GROUP).withString("guildId", guildId).navigate(this)
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        findViewById<View>(R.id.btn_add_group)!!.setOnClickListener {
            // The name is trimmed, so a whitespace-only name becomes empty and is rejected with a
            // toast.
            val name = findViewById<EditText>(R.id.et_group_name)!!.text.toString().trim()
            if (name.isEmpty()) {
                SkeletonLocator.getLiveModule().toaster.showToast("请输入分组名称")
            } else {
                // The field is cleared before the request is sent, so the typed name is gone even
                // if creation fails.
                findViewById<EditText>(R.id.et_group_name)!!.setText("")
                mPresenter.createGroup(guildId, name)
            }
        }
        // Prepared before the first load. loadDataSuc hides it, and loadDataFail replaces it with
        // an error that offers a retry.
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.initViews()
        mPresenter.loadGroups(guildId)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusUtils.isRegistered(this)) EventBusUtils.unregister(this)
    }

    /**
     * Main thread, because the handler goes straight to the presenter, whose results update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupRefresh(event: GroupRefreshEvent) {
        mPresenter.loadGroups(guildId)
    }

    override fun loadDataSuc(groups: List<UnionGroupEntity>) {
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.hideStatus()
        // Every item shows its delete control on this screen. The flag is set on the presenter's
        // objects before they reach the adapter.
        groups.forEach { it.isShowDelete = true }
        // The adapter list is replaced wholesale and fully redrawn on each load, so no item-level
        // diffing happens.
        mAdapter.items = groups
        mAdapter.notifyDataSetChanged()
    }

    override fun loadDataFail() {
        // The retry reloads the groups without calling initViews again.
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.showLoadError(-1, View.OnClickListener {
            mPresenter.loadGroups(guildId)
        })
    }

    override fun showMessage(msg: String) {
        SkeletonLocator.getLiveModule().toaster.showToast(msg)
    }
}
