/*
 * Leads a guild manager into the management area in three stages. First, loadData fetches the
 * manager status. Status 1 then reveals the SMS check for the returned mobile. Finally, a
 * successful check loads the guild permission, which hides the check and shows the entry buttons.
 * The mobile and guild id are kept in fields and used by the SMS requests and every entry route.
 * Presenter results return through the IUnionManagementView callbacks, which only toast, set text
 * or switch visibility.
 */
package com.privetix.union.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.UrlPaths
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import com.privetix.union.R
import com.privetix.union.activity.PositionPublishActivity
import com.privetix.union.view.entity.GuildManagerStatus
import com.privetix.union.view.entity.GuildPermissionEntity
import com.privetix.union.view.iview.IUnionManagementView
import com.privetix.union.view.presenter.UnionManagementPresenter

/**
 * 公会管理 entry: the manager status, then an SMS check of the manager's mobile, then the guild's
 * management pages.
 */
class UnionManageActivity : BaseActivity(), IUnionManagementView {

    private val mPresenter by lazy { UnionManagementPresenter().apply { attach(lifecycleListener, this@UnionManageActivity) } }

    /**
     * Stays empty until status 1 arrives, so pressing send before then requests a code for an
     * empty mobile.
     */
    private var mobile = ""
    /**
     * Set from the status first, then replaced by the permission's guildId when that value is
     * non-null.
     */
    private var guildId = ""

    override fun getTitleText(): String = "公会管理"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_manage)
        findViewById<TextView>(R.id.tv_send_ums)!!.setOnClickListener { mPresenter.requestUms(mobile) }
        findViewById<Button>(R.id.btn_verify)!!.setOnClickListener {
            val code = findViewById<EditText>(R.id.et_ums_code)!!.text.toString().trim()
            // The code is trimmed, so only blank input is caught here. Whether the code is right
            // is decided through the presenter's verifyUnionManager call.
            if (code.isEmpty()) {
                SkeletonLocator.getLiveModule().toaster.showToast("验证码不能为空")
            } else {
                mPresenter.verifyUnionManager(mobile, code)
            }
        }
        bindEntry(R.id.btn_union_members, UrlPaths.UnionPaths.UNION_MEMBERS)
        bindEntry(R.id.btn_union_notices, UrlPaths.UnionPaths.BROADCAST_NOTIFICATION)
        bindEntry(R.id.btn_union_positions, UrlPaths.UnionPaths.POSITION_MANAGER)
        bindEntry(R.id.btn_union_resumes, UrlPaths.UnionPaths.RESUME_MANAGER)
        bindEntry(R.id.btn_union_info, UrlPaths.UnionPaths.EDIT_INFO)
        bindEntry(R.id.btn_union_messages, UrlPaths.UnionPaths.UNION_MESSAGE)
        bindEntry(R.id.btn_union_notifications, UrlPaths.UnionPaths.UNION_NOTIFICATION)
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.initViews()
        mPresenter.loadData()
    }

    /**
     * Each listener reads guildId when clicked, so entries opened after verification use the id
     * set by showGuildPermission.
     */
    private fun bindEntry(viewId: Int, path: String) {
        findViewById<View>(viewId)!!.setOnClickListener {
            // The job-post screens take the guild id as an Int extra, the others as a String.
            val request = SkeletonLocator.getRoute(path).withString("guildId", guildId)
            // For example, a guildId of "25" adds "25" as a String and 25 as an Int. A non-numeric
            // or empty id adds only the String.
            guildId.toIntOrNull()?.let { request.withInt(PositionPublishActivity.unionIdKey, it) }
            request.navigate(this)
        }
    }

    override fun showManagerStatus(status: GuildManagerStatus?) {
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.hideStatus()
        // A null status, or any value other than 1, counts as no permission and hides the SMS
        // check.
        if (status?.status == 1) {
            mobile = status.mobile ?: ""
            guildId = status.guildId ?: ""
            findViewById<TextView>(R.id.tv_manage_status)!!.text = "验证手机号 $mobile"
            findViewById<View>(R.id.ll_verify)!!.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_manage_status)!!.text = "您没有公会管理权限"
            findViewById<View>(R.id.ll_verify)!!.visibility = View.GONE
        }
    }

    override fun showLoadFailed() {
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.showLoadError(-1, View.OnClickListener {
            // Unlike the group screen, the retry resets the status layout before it reloads.
            findViewById<AllStatusLayout>(R.id.loadLayout)!!.initViews()
            mPresenter.loadData()
        })
    }

    override fun onUmsRequestSucceeded() {
        SkeletonLocator.getLiveModule().toaster.showToast("验证码已发送")
    }

    override fun onUmsRequestFailed() {
        SkeletonLocator.getLiveModule().toaster.showToast("发送失败，请稍后重试")
    }

    override fun onVerifySucceeded() {
        // A correct code opens nothing by itself. The entries appear only once the permission load
        // reaches showGuildPermission.
        mPresenter.loadGuildPermission()
    }

    override fun onVerifyFailed() {
        SkeletonLocator.getLiveModule().toaster.showToast("验证码错误")
    }

    override fun showGuildPermission(entity: GuildPermissionEntity?) {
        // A null entity keeps the id taken from the status and shows an empty title, yet still
        // hides the check and opens the entries.
        guildId = entity?.guildId ?: guildId
        findViewById<TextView>(R.id.tv_manage_status)!!.text = entity?.guildName ?: ""
        findViewById<View>(R.id.ll_verify)!!.visibility = View.GONE
        findViewById<View>(R.id.ll_manage_entries)!!.visibility = View.VISIBLE
    }

    override fun showError(msg: String?) {
        // A null message shows an empty toast.
        SkeletonLocator.getLiveModule().toaster.showToast(msg ?: "")
    }
}
