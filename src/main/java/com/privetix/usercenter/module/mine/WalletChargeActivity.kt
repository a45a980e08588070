/*
 * Lets the user top up the wallet. The preset amounts load into a three-column grid with one cell
 * selected at a time, and the charge button turns the selection into a fen amount, creates an
 * order and hands it to the pay module. The faces list is shared by the activity and its adapter,
 * and after a load it ends with one OTHER cell whose typed text is mirrored in customAmount. Both
 * requests store their subscription handles in disposables, which onDestroy runs through.
 */
package com.privetix.usercenter.module.mine

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.activity.BaseActivity
import com.privetix.commonuilibrary.recyclerview.adapter.base.BaseRecyclerAdapter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.pay.PayCallback
import com.privetix.skeleton.module.pay.PayType
import com.privetix.skeleton.module.pay.entity.WalletOrderEntity
import com.privetix.usercenter.R
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.data.entity.ChargeFace
import com.privetix.usercenter.data.entity.ChargeType
import com.privetix.usercenter.data.remote.AccountMessenger
import com.privetix.usercenter.module.mine.adapter.AnotherRechargeItem
import com.privetix.usercenter.module.mine.adapter.RechargeItem
import io.reactivex.rxkotlin.subscribeBy
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 零钱充值: preset amounts from wallet/charge_page plus a typed amount; wallet/charge makes
 * the order, which the pay module then pays.
 */
class WalletChargeActivity : BaseActivity() {

    /** The preset faces (SYSTEM, money in fen) followed by the typed-amount cell (OTHER). */
    val faces = ArrayList<ChargeFace>()

    /** The typed amount in yuan, as entered. */
    var customAmount: String = ""

    /**
     * Holds one handle per request started by loadChargePage or charge, and is run through in
     * onDestroy.
     */
    private val disposables = ArrayList<DisposableHandle>()

    /**
     * Wraps the faces list itself rather than a copy, so changes made in loadChargePage and select
     * only need a notify. Both cell types report a tapped position to select, and the typed cell's
     * watcher copies every edit into customAmount.
     */
    private val adapter by lazy {
        object : BaseRecyclerAdapter<ChargeFace>(this, faces) {
            init {
                delegateManager.addItemViewDelegate(RechargeItem { select(it) })
                delegateManager.addItemViewDelegate(AnotherRechargeItem({ select(it) }, object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        customAmount = s?.toString() ?: ""
                    }
                }))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_charge)
        // The !! makes a layout without these ids fail at once in onCreate.
        val list = findViewById<RecyclerView>(R.id.rv_charge_faces)!!
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        findViewById<Button>(R.id.btn_charge)!!.setOnClickListener { charge() }
        loadChargePage()
    }

    override fun getTitleText(): String {
        return "零钱充值"
    }

    /** wallet/charge_page: data.faces holds the preset amounts in fen; the first is selected. */
    fun loadChargePage() {
        // On code 0 with data, faces is rebuilt from scratch; for example, faces [600, 1200, 3000]
        // gives three SYSTEM cells with 600 selected, followed by the OTHER cell.
        val disposable = UserCenterComponents.getComponent().tutorRepository().requestDefault().subscribeBy(
                onError = { AccountMessenger.showMessage("数据加载失败") },
                onNext = {
                    if (it.code != 0 || it.data.isNullOrEmpty()) {
                        // A non-zero code or empty data leaves the current faces unchanged and
                        // shows the server's message, or a default.
                        AccountMessenger.showMessage(it.message ?: "数据加载失败")
                        return@subscribeBy
                    }
                    val array = JSONObject(it.data).optJSONArray("faces")
                    faces.clear()
                    for (i in 0 until (array?.length() ?: 0)) {
                        // array cannot be null here, because the loop runs zero times when it is;
                        // only index 0 starts selected. If the faces key is missing, only the
                        // OTHER cell is added and nothing is selected.
                        faces.add(ChargeFace(ChargeType.SYSTEM, array!!.getInt(i), i == 0))
                    }
                    faces.add(ChargeFace(ChargeType.OTHER, 0, false))
                    adapter.notifyDataSetChanged()
                })
        disposables.add(DisposableHandle(disposable))
    }

    /**
     * Marks only the cell at position as selected, so at most one face is selected at any time;
     * amount depends on this when it takes the first selected face.
     */
    fun select(position: Int) {
        faces.forEachIndexed { index, face -> face.select = index == position }
        // Picking a preset clears the amount field without telling its watcher, so the typed amount goes here.
        if (faces[position].type != ChargeType.OTHER) customAmount = ""
        // Redraws every cell so that the old selection is also cleared on screen.
        adapter.notifyDataSetChanged()
    }

    /** The amount to pay in fen: the selected preset, or the typed yuan amount; 0 when there is none. */
    fun amount(): Int {
        // Before the page loads, or when no face is selected, the amount is 0.
        val face = faces.firstOrNull { it.select == true } ?: return 0
        if (face.type == ChargeType.SYSTEM) return face.money
        // The typed text is in yuan; for example, "12.34" gives about 1234.0 fen, and adding 0.5
        // before truncating keeps a product such as 1233.9999 from losing a fen, so the result is
        // 1234. Text that is not a number counts as 0.
        return ((customAmount.toDoubleOrNull() ?: 0.0) * 100 + 0.5).toInt()
    }

    /** wallet/charge (payMoney, chargeMoney) makes the order; the pay module's converter makes its pay info (sign, pay centre id, time). */
    fun charge() {
        val money = amount()
        // Zero, a negative amount, or an empty or unparsable typed value never reaches the server;
        // each tap that passes this check starts a new request.
        if (money <= 0) {
            AccountMessenger.showMessage("请选择充值金额")
            return
        }
        // The same fen amount is passed as both arguments. The order comes back as JSON in data
        // and is parsed with Gson before the pay module converts it.
        val disposable = UserCenterComponents.getComponent().tutorRepository().requestByIds(money, money).subscribeBy(
                onError = { AccountMessenger.showMessage("充值失败") },
                onNext = {
                    if (it.code != 0 || it.data.isNullOrEmpty()) {
                        AccountMessenger.showMessage(it.message ?: "充值失败")
                        return@subscribeBy
                    }
                    val order = Gson().fromJson(it.data, WalletOrderEntity::class.java)
                    val info = SkeletonLocator.getPayModule().getPayChannel().convertWalletChargeOrder(order)
                    SkeletonLocator.getPayModule().getPayManager().pay(this, info, PayType.WECHAT, object : PayCallback {
                        // Result code 0 counts as success; any other code shows the pay module's
                        // message, or 支付未完成 when there is none.
                        override fun onPayResult(resultCode: Int, errorMsg: String?, payType: PayType?, orderNumber: String?) {
                            AccountMessenger.showMessage(if (resultCode == 0) "充值成功" else (errorMsg ?: "支付未完成"))
                        }

                        // Nothing happens when the order is created; only the final pay result is
                        // shown.
                        override fun onOrderCreated(payType: PayType?, orderNumber: String?) {
                        }
                    })
                })
        disposables.add(DisposableHandle(disposable))
    }

    override fun onDestroy() {
        // Runs every handle collected by the two requests before the activity is torn down.
        disposables.forEach { it.execute() }
        super.onDestroy()
    }
}
