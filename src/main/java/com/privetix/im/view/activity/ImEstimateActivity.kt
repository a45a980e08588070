/*
 * Lets the user rate an order. It reads the order id from the intent, asks the presenter for the
 * order, and then loads rating tags for that order's type. The user's star rating, selected tag
 * ids and free text are kept in fields as they change. The submit button sends all of them to the
 * presenter, and the screen closes when the presenter reports success.
 */
package com.privetix.im.view.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.commonuilibrary.recyclerview.manager.FlowLayoutManager
import com.privetix.im.R
import com.privetix.im.view.MyRatingBar
import com.privetix.im.view.adapter.ImEstimateViewBinder
import com.privetix.im.view.contract.ImEstimateView
import com.privetix.im.view.entity.EstimateTagEntity
import com.privetix.im.view.entity.OrderParseEntity
import com.privetix.im.view.presenter.ImEstimatePresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.im.interfaces.OnStatusChangeListener

class ImEstimateActivity : BaseActivity(),View.OnClickListener,MyRatingBar.OnRatingBarChangeListener,ImEstimateView, OnStatusChangeListener {

    override fun getTitleText(): String {
        return "评价"
    }
    /**
     * Created on first use in initData and attached with the activity as its view, so presenter
     * callbacks arrive in the overridden view methods below.
     */
    private val mPresenter : ImEstimatePresenter by lazy {
        ImEstimatePresenter().apply { attach(lifecycleListener,this@ImEstimateActivity) }
    }
    private var submit: Button ? = null
    private var detailView: TextView ? = null
    private var contentView: TextView?=null
    private var fontCountView: TextView?= null
    private var ratingBar: MyRatingBar? = null
    private var tagView: RecyclerView? = null
    private var mAdapter: ImEstimateViewBinder? = null
    private var rate: Float=0.toFloat()
    /**
     * Selected tag ids. onStatusChange replaces the whole list, and submit sends its toString
     * form, e.g. "[2, 5]".
     */
    private var contentlist = mutableListOf<Int>()
    /**
     * The same instance is handed to the adapter, so loadDataSuc refills it in place rather than
     * reassigning it.
     */
    private var tagList: ArrayList<EstimateTagEntity> = kotlin.collections.ArrayList()
    private var strContent = ""
    private var detail = ""
    private var id = ""
    /**
     * Defaults to 1 until loadOrderInfoSuc replaces it with the order's type.
     */
    private var type :Int = 1
    private var orderId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_estimate_layout)
        initData()
        initView()
    }

    fun initData(){
        // The !! throws if the "orderId" extra is absent.
        orderId = intent.getStringExtra("orderId")!!
        // Runs before initView, so the adapter may not exist yet when results come back;
        // loadDataSuc uses mAdapter?. for that case.
        mPresenter.getOrderInfo(orderId)
    }
    fun initView(){
        submit = findViewById(R.id.im_estimate_submit) as Button?
        detailView = findViewById(R.id.im_estimate_detail) as TextView?
        contentView = findViewById(R.id.im_estimate_content) as TextView?
        fontCountView = findViewById(R.id.im_editor_detail_font_count) as TextView?
        ratingBar = findViewById(R.id.im_ratingBar) as MyRatingBar?
        tagView = findViewById(R.id.im_estimate_tag) as RecyclerView?
        mAdapter = ImEstimateViewBinder(this,tagList)
        tagView?.layoutManager = FlowLayoutManager()
        tagView?.adapter = mAdapter
        mAdapter!!.setOnStatusChangeListener(this)
        ratingBar?.setOnRatingBarChangeListener(this)
        submit?.setOnClickListener(this)
        contentView?.addTextChangedListener(object :TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // count is only the number of characters inserted by this edit; afterTextChanged
                // then overwrites the label with the total length.
                fontCountView?.text = "$count/200"
            }
            override fun afterTextChanged(s: Editable) {
                fontCountView?.text = "" + contentView?.text?.length + "/200"
                // Kept current on every edit so submit sends the latest text.
                detail = contentView?.text?.toString()!!
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

        })
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.im_estimate_submit -> {
                strContent = contentlist.toString()
                mPresenter.submitData(id,orderId,rate,strContent,detail)
            }
        }
    }

    override fun onStatusChange(obj: MutableList<Any>) {
        // The adapter's list is taken as a list of tag ids without checking its element types.
        contentlist = obj as MutableList<Int>
    }

    override fun onRatingChanged(rating: Float) {
        rate = rating
        var s = ""
        // Float matching hits only whole values, so a rating such as 2.5 leaves s empty and clears
        // the label.
        when (rate) {
            0f -> s = "请打分"
            1f -> s = "不满意"
            2f -> s = "较差"
            3f -> s = "一般"
            4f -> s = "满意"
            5f -> s = "超赞"
        }
        detailView?.text = s
        // Submitting needs a rating above zero; a rating of 0 disables the button.
        submit?.isEnabled = rate > 0
    }

    override fun onClick(obj: Any) {
    }

    override fun loadDataSuc(taglist: MutableList<EstimateTagEntity>, isMore: Boolean) {
        tagList.clear()
        tagList.addAll(taglist)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadDataFail(errorCode: String, isMore: Boolean) {
    }

    override fun loadDataEmpty() {
    }

    override fun pageEnd() {
    }

    override fun loadOrderInfoSuc(orderEntity: OrderParseEntity) {
        type = orderEntity.orderInfo.orderType
        // Integer.parseInt throws NumberFormatException if orderId is not a decimal integer.
        mPresenter.loadTagData(type, Integer.parseInt(orderId))
    }

    override fun loadOrderInfoFail(msg: String) {
        SkeletonLocator.getLiveModule().getToaster().showToast(msg)
    }

    override fun submitSuc() {
        finish()
    }

}
