/*
 * Shows the coin charge options in a three-column grid and keeps exactly one of them selected.
 * faces is the same list the adapter shows, so showChargePage and select change it in place and
 * then notify the adapter. The presenter is created and attached on first use, which is the
 * chargePage call at the end of onCreate. The charge button asks the presenter for an order.
 */
package com.privetix.usercenter.module.mine

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import com.privetix.base.view.activity.BaseActivity
import com.privetix.commonuilibrary.recyclerview.adapter.base.BaseRecyclerAdapter
import com.privetix.usercenter.R
import com.privetix.usercenter.data.entity.CoinChargeFace
import com.privetix.usercenter.data.entity.CoinChargePage
import com.privetix.usercenter.data.remote.AccountMessenger
import com.privetix.usercenter.module.mine.adapter.CoinExchangeItem
import com.privetix.usercenter.module.mine.iview.ICoinExchangeView
import com.privetix.usercenter.module.mine.presenter.CoinExchangePresenter

/**
 * 虚拟币充值: the coin faces from CoinExchangePresenter; the charge button asks the presenter
 * for the order.
 */
class CoinChargeActivity : BaseActivity(), ICoinExchangeView {

    /**
     * Shared with the adapter, so it is only cleared and refilled; giving it a new list would
     * leave the adapter on the old one.
     */
    val faces = ArrayList<CoinChargeFace>()

    private val presenter by lazy {
        CoinExchangePresenter().apply { attach(lifecycleListener, this@CoinChargeActivity) }
    }

    /**
     * Built on first use in onCreate, and each tapped cell calls select with its position.
     */
    private val adapter by lazy {
        object : BaseRecyclerAdapter<CoinChargeFace>(this, faces) {
            init {
                delegateManager.addItemViewDelegate(CoinExchangeItem { select(it) })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_charge)
        val list = findViewById<RecyclerView>(R.id.rv_charge_faces)!!
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        findViewById<Button>(R.id.btn_charge)!!.setOnClickListener { presenter.requestOrder() }
        presenter.chargePage()
    }

    override fun getTitleText(): String {
        return "虚拟币充值"
    }

    fun select(position: Int) {
        // For example, position 2 of 4 faces leaves only faces[2] selected, while a position
        // outside the list clears every selection.
        faces.forEachIndexed { index, face -> face.select = index == position }
        adapter.notifyDataSetChanged()
    }

    /**
     * Nothing is shown while loading.
     */
    override fun loading() {
    }

    override fun showError(msg: String) {
        AccountMessenger.showMessage(msg)
    }

    /** The page's faces, with the default face selected. */
    override fun showChargePage(chargePage: CoinChargePage) {
        // Clearing and then adding keeps the same list object the adapter holds.
        faces.clear()
        // The selection follows defaultFaceId: if no face has that id none is selected, and if
        // several faces share it they are all selected.
        chargePage.faces.forEach { it.select = it.id == chargePage.defaultFaceId }
        faces.addAll(chargePage.faces)
        adapter.notifyDataSetChanged()
    }
}
