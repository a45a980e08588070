/*
 * Shows a vertical list of receivers for the guild and notification ids taken from the launching
 * intent. onCreate reads the extras, binds the recycler view to the adapter, shows the loading
 * state and asks the presenter for members. The presenter answers through loadDataSuc or
 * loadDataFail. On success the list is replaced, sorted and redrawn; on failure an error view
 * offers a retry with the same ids.
 */
package com.privetix.union.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.union.R
import com.privetix.union.view.adapter.ReceiverItemBinder
import com.privetix.union.view.entity.Receiver
import com.privetix.union.view.iview.IUnionReceiverView
import com.privetix.union.view.presenter.UnionReceiverPresenter
import kotlinx.android.synthetic.main.union_activity_union_receiver.*
import me.drakeet.multitype.MultiTypeAdapter

class UnionReceiverActivity : BaseActivity(), IUnionReceiverView {


    /**
     * Holds the latest result; it is cleared and refilled on each success, and this same list
     * object becomes the adapter's items.
     */
    private val receivers = mutableListOf<Receiver>()
    private var guildId: String? = null
    private var notifyId: String? = null

    override fun loadDataSuc(receivers: List<Receiver>) {
        loadLayout.hideStatus()
        this.receivers.clear()
        this.receivers.addAll(receivers)
        // Sorted in place by first spelling, then handed to the adapter
        mAdapter.items = this.receivers.apply {
            // Returns 0 for equal firstSpell, otherwise the sign of compareTo, e.g. "b" against
            // "c" gives -1, so the list ends in ascending firstSpell order.
            sortWith(Comparator { o1, o2 ->
                if (o1.firstSpell == o2.firstSpell) 0 else {
                    if (o1.firstSpell.compareTo(o2.firstSpell) < 0) -1 else 1
                }
            })
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun loadDataFail() {
        // The retry resets the status layout and repeats the original request, sending any missing
        // id as an empty string.
        loadLayout.showLoadError(-1, View.OnClickListener {

            loadLayout.initViews()
            mPresenter.getMemberData(guildId ?: "", notifyId ?: "")
        })
    }

    override fun getTitleText() = "接收人"

    /**
     * Created on first use, which is in onCreate, and attached there to the lifecycle listener
     * with this activity as the view.
     */
    private val mPresenter: UnionReceiverPresenter by lazy {
        UnionReceiverPresenter().apply {
            attach(lifecycleListener, this@UnionReceiverActivity)
        }
    }
    private val mAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(Receiver::class.java, ReceiverItemBinder())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_union_receiver)
        // Must run before the request below so the ids are read; initView binds the adapter before
        // any result can arrive.
        initData()
        initView()
        loadLayout.initViews()
        mPresenter.getMemberData(guildId ?: "", notifyId ?: "")
    }

    private fun initData() {
        guildId = intent.getStringExtra("guildId")
        notifyId = intent.getStringExtra("notifyId")
    }

    private fun initView() {
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_view.adapter = mAdapter
    }
}
