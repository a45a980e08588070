/*
 * Runs the payment screen for one order. It loads the order detail, fills in the views, lets the
 * user combine wallet balance with WeChat or Alipay, counts down the time left to pay, and starts
 * the payment. Control flows from onCreate to the presenter, which calls back
 * getPayOrderDetailSucceed or getPayOrderDetailFail. setViewData then stores the entity, binds the
 * listeners and starts the timer. pay() leads to payOrderSucceed, which hands off to the pay
 * manager with payCallback and ends in paySucceed or a failure toast. The chosen channel exists
 * only as the visibility of iv_wx_select and iv_zfb_select, which pay() and payOrderSucceed read
 * back.
 */
package com.privetix.order.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.im.view.activity.OrderImActivity
import com.privetix.order.R
import com.privetix.order.view.iview.IOrderPayView
import com.privetix.order.view.complaint.OrderPayPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.order.entity.ServicePayEntity
import com.privetix.skeleton.module.pay.PayCallback
import com.privetix.skeleton.module.pay.PayType
import com.privetix.skeleton.module.pay.entity.OrderPayEntity
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder
import com.privetix.skeleton.utils.DateTimeUtils
import com.privetix.skeleton.utils.PackageUtils
import com.privetix.skeleton.utils.ScoreFormatUtil
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import kotlinx.android.synthetic.main.order_activity_order_pay.*
import org.jetbrains.anko.toast

/**
 * description              订单支付页面
 */
class OrderPayActivity : BaseActivity(), IOrderPayView {
    private val presenter by lazy { OrderPayPresenter() }
    private var servicePayInfo: ServicePayEntity? = null
    /**
     * The `!!` throws on first access, in onCreate, if the order id extra is missing.
     */
    private val orderId by lazy { intent.getStringExtra(OrderPayExtras.orderIdKey())!! }
    private val callback by lazy { intent.getStringExtra(OrderPayExtras.callbackKey()) }
    /**
     * Defaults to true when the extra is absent; false makes leaving through the close dialog open
     * the order page first.
     */
    private val isFinish: Boolean by lazy { intent.getBooleanExtra(OrderPayExtras.isFinishKey(), true) }
    private val loadDialog by lazy { SkeletonLocator.getComponent().toolsModule().toolsBrowser.createProgressDialog(this) }
    /**
     * The first access registers payCallback on the pay helper. The helper is initialised in
     * onCreate and released in onDestroy.
     */
    private val wxReceiverHelper by lazy { SkeletonLocator.getPayModule().payManager.payHelper.apply { setPayCallback(payCallback) } }

    override fun getTitleText(): String = "支付订单"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_order_pay)
        // The loading status stays until a success hides it or a failure replaces it with an error
        // view.
        statusLayout.showLoadingStatus()
        presenter.attach(lifecycleListener, this)
        // The false flag marks the first load, so failures use the status layout rather than the
        // dialog.
        presenter.getPayOrderDetail(orderId, false)
        wxReceiverHelper.init(this)
    }

    /**
     * 获取订单数据成功
     */
    override fun getPayOrderDetailSucceed(payEntity: ServicePayEntity, isRefresh: Boolean) {
        loadDialog.cancel()
        statusLayout.hideStatus()
        setViewData(payEntity)
    }

    /**
     * 获取订单数据失败
     */
    override fun getPayOrderDetailFail(code: Int, isRefresh: Boolean) {
        // A failed refresh keeps the current content and shows the error in the dialog. A failed
        // first load shows an error status whose retry repeats the non-refresh request.
        if (isRefresh) {
            loadDialog.showErrorWithMessage("刷新失败")
        } else {
            loadDialog.cancel()
            statusLayout.showLoadError(code) { presenter.getPayOrderDetail(orderId, false) }
        }
    }

    private fun setViewData(payEntity: ServicePayEntity) {
        // Kept so the balance switch listener, startCountDown and startImPage can read it later.
        servicePayInfo = payEntity
        SkeletonLocator.getImageLoader().displayImageWithOptions(payEntity.userInfo.portraits.getPortrait(3), iv_avatar, ImageRequestFactory.defaultOptions())
        tv_title.text = payEntity.orderInfo.serviceName
        // serviceType 1 labels the quantity as a duration.
        tv_units_text.text = if (payEntity.orderInfo.serviceType == 1) "时长：" else "数量："
        tv_unit_price.text = "￥${payEntity.orderInfo.unitPriceFormat}/${payEntity.orderInfo.unit}"
        tv_number.text = "${payEntity.orderInfo.number}${payEntity.orderInfo.unit}"
        tv_price.text = "￥${payEntity.orderInfo.payMoneyFormat}"
        // The balance row is shown, and the switch starts on, only when the wallet money is
        // positive.
        rl_balance.visibility = if (payEntity.wallet.money > 0) View.VISIBLE else View.GONE
        tv_balance.text = "￥${payEntity.wallet.moneyFormat}"
        sbtn_balance.isChecked = payEntity.wallet.money > 0
        // WeChat is preselected unless balanceGtPrice() is true, in which case no channel mark
        // starts visible.
        iv_wx_select.visibility = if (!presenter.balanceGtPrice()) View.VISIBLE else View.GONE

        tv_pay.setOnClickListener {
            pay()
        }

        // servicePayInfo was set above before this listener was attached, so the `!!` holds here.
        sbtn_balance.setOnCheckedChangeListener { button, isChecked ->
            needPayPriceUpdate(servicePayInfo!!)
        }

        rl_wx.setOnClickListener {
            iv_wx_select.visibility = View.VISIBLE
            iv_zfb_select.visibility = View.GONE
            // Choosing an external channel while balanceGtPrice() is true turns the balance switch
            // off, which fires the listener and recomputes the total.
            if (presenter.balanceGtPrice()) sbtn_balance.isChecked = false
        }

        rl_zfb.setOnClickListener {
            iv_wx_select.visibility = View.GONE
            iv_zfb_select.visibility = View.VISIBLE
            if (presenter.balanceGtPrice()) sbtn_balance.isChecked = false
        }

        actionBarView.setLeftClickListener {
            showCloseDialog()
        }

        // Runs after the switch and channel marks are set, so the first total matches them.
        needPayPriceUpdate(payEntity)

        // Started only after servicePayInfo is assigned, because the countdown reads its times.
        startCountDown()
    }

    override fun onBackPressed() {
        showCloseDialog()
    }

    private fun showCloseDialog() {
        val dialogBuilder = DialogBuilder().setSubTitle("订单还没有支付，确定离开？").setLeftText("离开").setRightText("继续支付")
        SkeletonLocator.getComponent().toolsModule().toolsBrowser.createDialog(this, dialogBuilder).setLeftClickListener {
            if (!isFinish) {
                SkeletonLocator.getWebViewModule().pageManager().openOrderPage(activity, orderId)
            }
            finish()
        }.show()
    }

    private fun needPayPriceUpdate(entity: ServicePayEntity) {
        // When balanceGtPrice() is true, switching balance on hides both channel marks and shows a
        // total of "0". Switching it off with no mark visible restores WeChat, so a channel is
        // selected again. Otherwise the presenter returns the wallet share and the remainder that
        // is shown.
        if (presenter.balanceGtPrice()) {
            if (sbtn_balance.isChecked) {
                iv_wx_select.visibility = View.GONE
                iv_zfb_select.visibility = View.GONE
            } else if (iv_wx_select.visibility == View.GONE && iv_zfb_select.visibility == View.GONE) {
                iv_wx_select.visibility = View.VISIBLE
            }
            tv_total_price.text = if (sbtn_balance.isChecked) "0" else entity.orderInfo.payMoneyFormat
        } else {
            val balancePrice = presenter.getWalletPayMoney(sbtn_balance.isChecked)
            val needPayPrice = presenter.getOrderNeedPayMoney(balancePrice)
            tv_total_price.text = "￥${ScoreFormatUtil.formatScore(needPayPrice)}"
        }
    }

    private fun startCountDown() {
        val payRemainingEndTime = servicePayInfo?.orderInfo?.payRemainingEndTime ?: 0
        val payRemainingStartTime = servicePayInfo?.orderInfo?.payRemainingStartTime ?: 0
        // The times are in seconds, as onTick divides by 1000 before formatting. For example, end
        // 1800 and start 600 show 20 minutes and run a timer of 1,200,000 ms.
        val differTime = payRemainingEndTime - payRemainingStartTime
        tv_count_down.text = DateTimeUtils.formatDurationFixed(differTime)
        // Cancelling first keeps a repeated setViewData from leaving two timers writing the same
        // text.
        orderCountDown?.cancel()
        orderCountDown = OrderCountDown(differTime * 1000)
        orderCountDown?.start()
    }

    private fun pay() {
        // A visible WeChat mark requires the app to be installed. The check runs before the
        // loading dialog appears.
        if (iv_wx_select.visibility == View.VISIBLE && !PackageUtils.isWeChatInstalled(this)) {
            toast("请先下载微信")
            return
        }
        loadDialog.showLoadingWithMessage("加载中...")
        // Only the balance choice goes to the presenter; payOrderSucceed reads the channel from
        // the views later.
        presenter.payOrder(sbtn_balance.isChecked)
    }

    /**
     * 显示进度条加载框
     */
    override fun showLoadDialog() {
        loadDialog.showLoadingWithMessage("刷新中...")
    }

    override fun payOrderSucceed(entity: OrderPayEntity?) {
        // A null entity is treated as already paid. Otherwise the order is launched on WeChat if
        // its mark is visible, and on Alipay in every other case.
        if (entity != null) {
            val info = SkeletonLocator.getPayModule().payChannel.convertPayOrder(entity)
            val type = if (iv_wx_select.visibility == View.VISIBLE) PayType.WECHAT else PayType.ALIPAY
            SkeletonLocator.getPayModule().payManager.pay(this, info, type, payCallback)
        } else {
            paySucceed()
        }
    }

    private fun paySucceed() {
        loadDialog.cancel()
        SkeletonLocator.getLiveModule().toaster.showToast("支付成功")
        // The caller's callback extra is returned unchanged.
        setResult(Activity.RESULT_OK, Intent().putExtra("callback", callback))
        finish()
        startImPage()
    }

    private fun startImPage() {
        val list = SkeletonLocator.getComponent().toolsModule().toolsFactory.activities
        // Index 1 of the tools factory's activity list is checked. The chat starts only if that
        // entry is not OrderImActivity, and with fewer than two entries nothing happens.
        val lastActivity = if (list.size > 1) list[1] else null
        lastActivity?.let {
            if (it !is OrderImActivity) {
                SkeletonLocator.getMessageModule().contacts.startCall(this, servicePayInfo?.orderInfo?.tutorBid, null, null)
            }
        }
    }

    override fun payOrderFail(msg: String?) {
        loadDialog.cancel()
        SkeletonLocator.getLiveModule().toaster.showToast(msg)
    }

    private var orderCountDown: OrderCountDown? = null

    /**
     * Ticks every second; the total comes from startCountDown in milliseconds.
     */
    private inner class OrderCountDown(totalTime: Long) : CountDownTimer(totalTime, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            tv_count_down.text = DateTimeUtils.formatDurationFixed(millisUntilFinished / 1000)
        }

        override fun onFinish() {
            // On expiry the pay button is disabled and the countdown labels give way to an expiry
            // message.
            tv_pay.isEnabled = false
            tv_count_down_left_text.visibility = View.GONE
            tv_count_down_right_text.visibility = View.GONE
            tv_count_down.text = "订单已失效，请重新下单"
        }

    }

    private val payCallback by lazy {
        object : PayCallback {
            /**
             * Any onPayResult, whatever its code, is reported as a failure; only onOrderCreated
             * counts as success.
             */
            override fun onPayResult(code: Int, message: String?, type: PayType?, result: String?) {
                loadDialog.cancel()
                SkeletonLocator.getLiveModule().toaster.showToast("支付失败")
            }

            override fun onOrderCreated(type: PayType?, orderNumber: String?) {
                paySucceed()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the timer here keeps ticks from touching views after the activity is destroyed.
        loadDialog.cancel()
        orderCountDown?.cancel()
        wxReceiverHelper.release(this)
    }

}
