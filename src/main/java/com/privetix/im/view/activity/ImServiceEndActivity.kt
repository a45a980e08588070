/*
 * Shows a screen where the provider describes how a service order was completed and submits that
 * text for the order id passed in the launching intent. initView wires the input's text watcher,
 * which keeps the character counter and the submit button's enabled state in step with the text.
 * Clicking submit hands the order id and text to the presenter. Only submitSuc and
 * loadOrderInfoFail act, finishing the screen or showing a toast.
 */
package com.privetix.im.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.im.R
import com.privetix.im.view.entity.EstimateTagEntity
import com.privetix.im.view.entity.OrderParseEntity
import com.privetix.im.view.contract.ImEstimateView
import com.privetix.im.view.presenter.ImServiceEndPresenter
import com.privetix.skeleton.SkeletonLocator

class ImServiceEndActivity : BaseActivity(), ImEstimateView {

    private var submit: Button? = null
    private var contentView: TextView? = null
    private var descriView: TextView? = null
    private var fontCountView: TextView? = null
    private var orderId = ""
    /**
     * Created and attached on first access, which in this class happens only when submit is
     * clicked.
     */
    private val mPresenter: ImServiceEndPresenter by lazy {
        ImServiceEndPresenter().apply { attach(lifecycleListener, this@ImServiceEndActivity) }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_service_end)
        // Throws if the launching intent carries no orderId extra, so the screen cannot open
        // without one.
        orderId = intent.getStringExtra("orderId")!!
        initView()
    }

    fun initView() {
        submit = findViewById<Button>(R.id.im_submit)
        contentView = findViewById<TextView>(R.id.im_des)
        descriView = findViewById<TextView>(R.id.im_content)
        fontCountView = findViewById<TextView>(R.id.id_editor_detail_font_count)
        contentView?.text = "1.请如实说明服务完成的交付方式或服务结果。虚假、不全的信息可能导致客户投诉，影响您的信用。\n" +
                "2.如需向客户交付文件，请上传至网盘，并将相关链接在聊天页面发送给客户。\n" +
                "3.提交后将无法修改。"
        descriView?.addTextChangedListener(object : TextWatcher {


            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // count is the number of characters inserted by this one edit, not the total;
                // afterTextChanged then overwrites the label with the full length, e.g. typing c
                // after ab shows 1/100, then 3/100.
                fontCountView?.text = "$count/100"

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val integer = descriView?.text?.length
                if (submit != null) {
                    // Submit is enabled only while the text is non-empty; the 100 in the label is
                    // shown, not enforced here.
                    submit!!.isEnabled = integer!! > 0
                }
                if (fontCountView != null)
                    fontCountView!!.text = "" + descriView?.text?.length + "/100"
            }
        }
        )
        submit?.setOnClickListener { mPresenter.submitData(orderId, descriView?.text.toString()) }
    }

    override fun getTitleText(): String {
        return "确认完成服务"
    }

    override fun loadDataSuc(taglist: MutableList<EstimateTagEntity>, isMore: Boolean) {

    }

    override fun loadDataFail(errorCode: String, isMore: Boolean) {

    }

    override fun loadDataEmpty() {

    }

    override fun loadOrderInfoSuc(orderEntity: OrderParseEntity) {

    }

    override fun loadOrderInfoFail(msg: String) {
        SkeletonLocator.getLiveModule().getToaster().showToast(msg)
    }

    override fun pageEnd() {

    }

    override fun submitSuc() {//提交成功
        finish()
    }
}
