/*
 * Shows one guild member's details and lets the viewer open their user page, move them to another
 * group or dismiss them. Ids come from the launching intent in onCreate, then the presenter loads
 * the member and reports back through the IManageMemberView callbacks below. Dismissal runs
 * through a SendUmsDialog: its first callback asks the presenter for a code for the current user's
 * phone, and its second sends the entered code to removeMember. A regroup result comes back
 * through onActivityResult, which updates the label and reloads.
 */
package com.privetix.union.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.utils.DateTimeUtils
import com.privetix.union.R
import com.privetix.union.di.UnionDI
import com.privetix.union.view.entity.MemberDetailEntity
import com.privetix.union.view.event.GroupRefreshEvent
import com.privetix.union.view.iview.IManageMemberView
import com.privetix.union.view.presenter.ManageMemberPresenter
import com.privetix.union.view.widget.SendUmsDialog
import com.welretra.tools.bus.EventBusUtils
import com.welretra.tools.thread.ThreadUtils
import kotlinx.android.synthetic.main.union_activity_manage_member.*

class ManageMemberActivity : BaseActivity(), IManageMemberView {

    // Read once from the intent; wherever they are passed on, null becomes an empty string.
    // guildBid is also the id of the member's user page and is compared with the current user's
    // bid.
    private var guildId: String? = null
    private var guildBid: String? = null
    // Null until loadDataSuc runs, so opening the group page before then passes an empty group id.
    private var memberDetail: MemberDetailEntity? = null

    // Replaced on each dismiss tap; the callbacks read through this field, so they always use the
    // newest dialog.
    private var sendUmsDialog: SendUmsDialog? = null
    // Built on first use only, when the first result message is shown.
    private val loadStatusDialog by lazy {
        SkeletonLocator.getComponent().toolsModule().toolsBrowser.createProgressDialog(this).apply { setDelay(1000) }
    }

    // Lazily created and attached with lifecycleListener on first access, which is the loadData
    // call in onCreate.
    val mPresenter by lazy {
        ManageMemberPresenter().apply { attach(lifecycleListener, this@ManageMemberActivity) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_manage_member)
        initData()
        initView()
        // Must run after initData, because the ids are only set there.
        mPresenter.loadData(guildId ?: "", guildBid ?: "")
    }

    override fun getTitleText() = "管理"

    private fun initData() {
        guildId = intent.getStringExtra("guildId")
        guildBid = intent.getStringExtra("guildBid")
    }

    private fun initView() {
        fl_personal_page.setOnClickListener {
            SkeletonLocator.getMediaModule().navigator.openUserPage(this, guildBid ?: "")
        }
        fl_member_group.setOnClickListener {
            UnionDI.cmp.pageManager().gotoMemberGroupPage(this, guildId ?: "", guildBid ?: "",
                    memberDetail?.guildMember?.groupId ?: "")
        }
        btn_dismiss.setOnClickListener {
            showDismissDialog()
        }

        // the current user cannot regroup or dismiss themselves
        if (guildBid == SkeletonLocator.getUserCenter().bid) {
            btn_dismiss.visibility = View.GONE
            fl_member_group.isEnabled = false
        }

    }

    private fun showDismissDialog() {
        val phone = SkeletonLocator.getUserCenter().userInfo?.mobile ?: ""

        // Stops the previous dialog's timer before the reference to that dialog is overwritten.
        sendUmsDialog?.stopTimer()
        sendUmsDialog = SendUmsDialog(this, null, {
            mPresenter.requestUms(phone)
        }) {
            // The code is read when the user confirms, not when the dialog is built.
            val code = sendUmsDialog?.getUmsCode() ?: ""
            mPresenter.removeMember(guildId ?: "", guildBid ?: "", code, phone)
        }
        sendUmsDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // result of the member group page
            137 -> {
                val groupName = data?.getStringExtra("group") ?: ""
                tv_union_member_group.text = groupName
                // Reloads so memberDetail holds the new groupId the next time the group page
                // opens.
                mPresenter.loadData(guildId ?: "", guildBid ?: "")
                SkeletonLocator.getLiveModule().toaster.showToast("分组成功")
            }
        }
    }

    override fun loadDataSuc(memberDetail: MemberDetailEntity?) {
        loadLayout.hideStatus()
        this.memberDetail = memberDetail

        tv_union_member_name.text = memberDetail?.user?.nickname
        // A null createTime becomes 0 and is multiplied by 1000 before formatting.
        tv_union_member_join_time.text = DateTimeUtils.formatDate((memberDetail?.guildMember?.createTime ?: 0L) * 1000)
        tv_union_member_group.text = memberDetail?.guildGroup?.groupName
        // members with status -1 can no longer be regrouped or dismissed
        if (memberDetail?.guildMember?.status == -1) {
            fl_member_group.isEnabled = false
            btn_dismiss.visibility = View.GONE
        }
    }

    override fun removeMemberSuc() {
        // Posts GroupRefreshEvent(1) on the event bus first, then shows the message and closes
        // this screen after a delay.
        EventBusUtils.post(GroupRefreshEvent(1))
        loadStatusDialog.showErrorWithMessage("该成员已被移除出公会")
        ThreadUtils.runDelayed({
            finish()
        }, 1500)
    }

    override fun sendUmsFail(errorMsg: String) {
        loadStatusDialog.showSuccess(errorMsg)
    }

    override fun removeMemberFail(errorMsg: String) {
        loadStatusDialog.showSuccess(errorMsg)
        // Releases the code dialog only if it is still on screen.
        sendUmsDialog?.apply {
            if (isShowing) {
                release()
            }
        }
    }

    override fun loadDataFail() {
        // The retry handler reloads with the same ids.
        loadLayout.showLoadError(1, View.OnClickListener {
            mPresenter.loadData(guildId ?: "", guildBid ?: "")
        })
    }

    override fun sendUmsSuc() {
        // Once a code has been requested, the dialog brings up its keyboard so the code can be
        // entered.
        sendUmsDialog?.showUmsKeyboard()
    }
}
