/*
 * Runs the complaint screen: the user picks a reason tag, can pick an order, types up to 200
 * characters and attaches pictures. A presenter loads the tutor info, tags and orders, submits the
 * complaint and reports back through the view callbacks below. On success the activity builds a
 * message text and a list of attachment maps, sends them through the message module and finishes.
 * The commit button is enabled only when there is text and the chosen tag is selected. Picture
 * picks come back through onActivityResult, where indexClick decides whether a slot is replaced or
 * new pictures are inserted.
 */
package com.privetix.order.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText

import com.privetix.commonuilibrary.recyclerview.adapter.base.BaseRecyclerAdapter
import com.privetix.commonuilibrary.recyclerview.manager.FlowLayoutManager
import com.privetix.im.data.entity.TalkUserInfo
import com.privetix.im.view.activity.ImBaseActivity
import com.privetix.order.R
import com.privetix.order.constants.OrderIntentKeys
import com.privetix.order.entity.ComplaintTagEntity
import com.privetix.order.view.ComplaintView
import com.privetix.order.view.adapter.ComplaintTagViewBinder
import com.privetix.order.view.complaint.ComplaintPresenter
import com.privetix.order.view.dialog.SelectOrderDialog
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.module.softinput.SoftInputAdjuster
import com.privetix.skeleton.module.im.interfaces.OnStatusChangeListener
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity
import com.privetix.skeleton.module.order.entity.OrderEntity
import com.privetix.skeleton.utils.DateTimeUtils
import com.welretra.tools.log.Logger
import kotlinx.android.synthetic.main.im_activity_order_complaint.*

class ComplaintActivity : ImBaseActivity(), ComplaintView, OnStatusChangeListener {
    override fun getTitleText(): String {
        return "客服中心"
    }

    private val tag = "ComplaintActivity"
    private var nickname: String = ""
    private val imageCount: Int = 3
    private var spanCount: Int = 4

    // Falls back to the current user's bid when the intent has none. Both bid and tutorBid are
    // later parsed with toInt, so they must hold numeric text.
    private val bid: String by lazy {
        intent.getStringExtra(OrderIntentKeys.Keys.bidKey) ?: SkeletonLocator.getUserCenter().bid
    }
    private val tutorBid: String by lazy {
        intent.getStringExtra(OrderIntentKeys.Keys.tutorBidKey) ?: ""
    }
    // Picture slot being replaced, or -1 to add new pictures. It is set through the companion
    // object and reset after every activity result.
    private var indexClick = -1
    // Stays "0" until the intent or the order dialog supplies an id, and is parsed with toInt on
    // submit.
    private var orderId: String = "0"
    private var complaintOrder: OrderEntity? = null
    private val presenter: ComplaintPresenter by lazy {
        ComplaintPresenter()
    }

    private val orderDialog: SelectOrderDialog by lazy {
        createSelectOrderDialog()
    }

    private val imageAdapter:BaseRecyclerAdapter<LocalMediaEntity> by lazy {
        PictureAdapterFactory(this).createAdapter()
    }

    private var tagAdapter: ComplaintTagViewBinder? = null
    private val tagList = arrayListOf<ComplaintTagEntity>()

    // Keeps the counter in step with the 200-character filter and recomputes the button state on
    // every edit.
    private val textWatcher:TextWatcher by lazy {
        object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                tv_text_count.text = "${s?.length}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                hideNavigationBar()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_order_complaint)
        SoftInputAdjuster.attach(this)
        // The presenter must be attached before initData starts the loads, because their results
        // come back through this activity.
        presenter.attach(lifecycleListener, this)
        initView()
        initData()
        // getComplainOrderListSucceed later compares each order against this id to preselect the
        // matching order.
        orderId = intent.getStringExtra(OrderIntentKeys.Keys.orderIdKey) ?: "0"
    }

    private fun initView() {
        im_complaint_name.text = nickname

        im_complaint_btn_commit.setOnClickListener {
            // Disabled at once so a second tap cannot submit twice. complaintFail enables it
            // again.
            im_complaint_btn_commit.isEnabled = false
            submitComplaint()
        }

        tv_select_order.setOnClickListener {
            orderDialog.show()
        }


        ll_online_cs.setOnClickListener {
            SkeletonLocator.getRoute(UrlPaths.ImPaths.CS_CHAT).navigate(this)
        }
        ll_cs_hot_line.setOnClickListener {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:")))
        }

        tagAdapter = ComplaintTagViewBinder(this, tagList)
        im_complaint_tag?.layoutManager = FlowLayoutManager()
        im_complaint_tag?.adapter = tagAdapter
        // Tag clicks arrive in this activity's onClick, which keeps only one tag selected.
        tagAdapter?.setOnItemClickListener(this)

        et_input_review.addTextChangedListener(textWatcher)
        et_input_review.filters = arrayOf(InputFilter.LengthFilter(200))

        im_complaint_image.layoutManager = GridLayoutManager(this, spanCount)
        im_complaint_image.adapter = imageAdapter

        // While the field can scroll, the parent is told not to intercept touches, so the text
        // scrolls instead of the outer container. The lock is released on ACTION_UP. Returning
        // false leaves the EditText's own touch handling in place.
        et_input_review.setOnTouchListener { v, event ->
            // 处理多层嵌套滚动导致的滚动异常
            if (canVerticalScroll(et_input_review)) {
                v?.parent?.requestDisallowInterceptTouchEvent(true)
                if (event?.action == MotionEvent.ACTION_UP) {
                    v?.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }

            false
        }
    }


    /**
     * 判断editText能否竖向滚动
     */
    private fun canVerticalScroll(editText: EditText): Boolean {
        //滚动的距离
        val scrollY = editText.scrollY
        //控件内容的总高度
        val scrollRange = editText.layout.height
        //控件实际显示的高度
        val scrollExtent = editText.height - editText.compoundPaddingTop -
                editText.compoundPaddingBottom
        //控件内容总高度与实际显示高度的差值
        val scrollDifference = scrollRange - scrollExtent

        // Example: content 300 px tall in a 200 px view gives a difference of 100, and at scrollY
        // 0 the check 0 < 99 is true, so the field counts as scrollable. A difference of 0 or less
        // with scrollY 0 gives false.
        return if (scrollDifference == 0) {
            false
        } else scrollY > 0 || scrollY < scrollDifference - 1
    }

    // A selection updates the label and orderId through setOrderView and is stored in
    // complaintOrder. A null selection is ignored.
    private fun createSelectOrderDialog(): SelectOrderDialog {
        var dialog = SelectOrderDialog(this)
        dialog.setOnSelectListener(object : SelectOrderDialog.OrderSelectListener {
            override fun onSelected(orderEntify: OrderEntity?, index: Int) {
                orderEntify?.let {
                    setOrderView(it)
                    complaintOrder = it
                }
            }
        })
        return dialog
    }

    private fun initData() {
        presenter.loadTutorInfo(tutorBid)
        presenter.loadComplainTags()
        presenter.loadOrderList(bid.toInt(), tutorBid.toInt())
    }

    // reason must already be set by a tag click. The button state from hideNavigationBar only
    // allows submission once a selected tag exists.
    private fun submitComplaint() {
        presenter.submitComplaint(
                nickname,
                bid.toInt(),
                tutorBid.toInt(),
                orderId.toInt(),
                reason!!,
                et_input_review?.text.toString(),
                imageAdapter.data
        )
    }

    private fun setOrderView(orderEntify: OrderEntity) {
        orderId = orderEntify.orderId
        val date = DateTimeUtils.formatDateMinute(orderEntify.orderTime)
        // The formatted time is followed by service name, type, number and unit, which are joined
        // with no separators.
        tv_select_order.text = "${date} ${orderEntify.serviceName}${orderEntify.serviceType}${orderEntify.number}${orderEntify.unit}"
    }

    override fun getComplainOrderListSucceed(orders: ArrayList<OrderEntity>) {
        // The current orderId is passed so the dialog can mark that order. The matching order, if
        // any, is also shown in the label.
        orderDialog.setOrders(orders, orderId)
        val entity = orders.firstOrNull {
            TextUtils.equals(it.orderId, orderId)
        }

        entity?.let {
            setOrderView(it)
        }
    }

    override fun updateUserInfo(userInfo: TalkUserInfo) {
        im_complaint_name.text = userInfo.nickname
        // Stored so it is sent with the submission and appears in the success message.
        nickname = userInfo.nickname
    }

    override fun getComplainOrderListFail() {
        Logger.error(tag, "获取可投诉订单失败")
    }

    override fun complaintSucceed(nickname: String, tutorBid: Int, complaintNumber: ComplaintTagEntity, content: String, orderId: Int, attList: List<LocalMediaEntity>?, resArray: List<String>?) {
        cancelLoading()
        SkeletonLocator.getLiveModule().toaster.showToast("投诉成功")
        var messageText = getString(R.string.complaint_text_message)
        // The main message is filled from the complaint template with nickname, tutor bid, the
        // reason text and the content. The order line is then appended.
        messageText = String.format(messageText, nickname, tutorBid.toString(), complaintNumber.reason, content)

        messageText += String.format(getString(R.string.complaint_text_message_order), orderId)

        var attListStr = ArrayList<Map<String, Any?>>()

        if (attList != null) {
            // k indexes resArray. A picture with an empty path still advances k but adds no map,
            // so each picture takes the name at its own position. When resArray is too short, its
            // last entry is reused. Example: paths [a, "", b] with names [r0, r1, r2] give a→r0
            // and b→r2.
            var k: Int = 0

            for (m in attList) {

                if (m.path.isNullOrEmpty()) {
                    k++
                    continue
                }


                val att: Map<String, Any?> = mapOf(
                        OrderIntentKeys.Keys.imagePathKey to m.path!!,
                        OrderIntentKeys.Keys.imageNameKey to (if (resArray!!.size > k) resArray[k++] else resArray[resArray.size - 1]),
                        OrderIntentKeys.Keys.widthKey to m.width,
                        OrderIntentKeys.Keys.heightKey to m.height
                )
                attListStr.add(att)
            }
        }

        // The complaint goes to customer service through its chat page
        SkeletonLocator.getMessageModule().getContacts().sendBatchMessages(this, messageText, attListStr)

        // The screen closes only after the message has been handed to the message module.
        finish()
    }

    override fun complaintFail(msg: String?) {
        cancelLoading()
        // Enabled again so the user can retry after the error toast.
        im_complaint_btn_commit.isEnabled = true
        SkeletonLocator.getLiveModule().toaster.showToast(msg)
    }

    override fun getTagDataSucceed(tags: ArrayList<ComplaintTagEntity>?) {
        tagList.clear()
        // Existing tags are replaced rather than merged, so a repeated load shows no duplicates.
        tagList.addAll(tags!!)
        tagAdapter?.notifyDataSetChanged()
    }

    override fun onStatusChange(obj: MutableList<Any>) {

    }

    override fun getTagDataFail() {
        // On failure the adapter's own list is emptied, so no tags are shown.
        tagAdapter?.tags?.clear()
        tagAdapter?.notifyDataSetChanged()
    }

    private var reason: ComplaintTagEntity? = null

    override fun onClick(obj: Any) {
        // The clicked tag becomes the reason and all other tags are deselected. The clicked tag's
        // isSelected is left as the adapter set it, which is why the button check reads
        // reason?.isSelected.
        reason = obj as ComplaintTagEntity
        for (m in tagList) {
            if (m.id != reason?.id) {
                m.isSelected = false
            }
        }
        tagAdapter?.notifyDataSetChanged()
        hideNavigationBar()
    }

    /**
     * 设置投诉按钮状态
     */
    fun hideNavigationBar() {
        // Example: text "abc" with a selected reason enables the button. Empty text, or a reason
        // that was clicked off, disables it.
        im_complaint_btn_commit.isEnabled = !TextUtils.isEmpty(et_input_review.text) && reason?.isSelected == true
    }

    override fun loadingStatus(status: Int) {
        var message = ""
        // Status 1 is the image upload and 2 is the submission. Any other status shows nothing.
        when (status) {
            1 -> {
                message = "正在上传图片..."
                showLoading(message)
            }
            2 -> {
                message = "投诉中..."
                showLoading(message)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick clears indexClick, so the next pick adds pictures instead of replacing
        // a slot.
        if (resultCode != RESULT_OK) {
            indexClick = -1
            return
        }

        when (requestCode) {
            // Results from the picture selector return under request code 101.
            101 -> {
                if (data != null) {
                    // 获取选择结果
                    val listSelect = SkeletonLocator.getMediaModule().pictureSelector.getSelectedMedia(data)
                    if (listSelect.isNotEmpty()) {
                        // A set indexClick replaces that slot with the first pick. Below
                        // imageCount items, all picks are inserted before the last item; at
                        // imageCount items, the last slot is replaced. Example: [p1, x] (size 2,
                        // below 3) becomes [p1, new, x].
                        if (indexClick != -1) {
                            imageAdapter.data[indexClick] = listSelect[0]
                        } else if (imageAdapter.data.size != imageCount) {
                            imageAdapter.data.addAll(imageAdapter.data.size - 1, listSelect)
                        } else {
                            imageAdapter.data[imageCount - 1] = listSelect[0]
                        }
                        // 添加img数据

                        imageAdapter.notifyDataSetChanged()
                    }
                }
                indexClick = -1
            }
        }
    }

    companion object {
        /**
         * These give code outside the activity access to the private imageCount and indexClick.
         */
        fun getImageCount(activity: ComplaintActivity): Int = activity.imageCount

        fun setImageIndex(activity: ComplaintActivity, index: Int) {
            activity.indexClick = index
        }
    }
}
