/*
 * Lets the user edit a QQ number and save it through the presenter. onCreate attaches the
 * presenter, reads the current value from the "qq" extra and fills the edit field. The action
 * bar's right button checks the input and asks the presenter to submit it only when it differs
 * from the old value. The presenter reports back through modifyQQSuccess, which finishes with
 * result code 1000, or modifyQQFailed, which shows the message. The back button and an unchanged
 * save both finish with RESULT_OK instead.
 */
package com.privetix.usercenter.module.userinfo.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.usercenter.R
import com.privetix.usercenter.data.remote.AccountMessenger
import com.privetix.usercenter.module.userinfo.iview.IModifyTutorQQView
import com.privetix.usercenter.module.userinfo.presenter.ModifyTutorQQPresenter
import kotlinx.android.synthetic.main.uc_activity_modify_tutor_qq.*

class ModifyTutorQQActivity : BaseActivity(), IModifyTutorQQView {
    private val mPresenter by lazy { ModifyTutorQQPresenter() }
    // Holds the value the screen opened with, so a save can compare against it and skip the
    // request when nothing changed.
    private var oldQQ = ""

    private val loadingStatusDialog by lazy {
        SkeletonLocator.getComponent().toolsModule().getToolsBrowser()
                .createProgressDialog(this).apply {
                    setDelay(1000)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_modify_tutor_qq)
        // Attaching here, before any save click, means the view is set by the time the presenter
        // reports a result.
        mPresenter.attach(lifecycleListener, this)
        // The caller must pass a "qq" string extra; if it is absent, the !! throws and the screen
        // never opens.
        oldQQ = intent.getStringExtra("qq")!!
        initView()
    }

    override fun getTitleText(): String {
        return "联系QQ"
    }

    private fun initView() {
        getActionBarView()
                .setLeftClickListener(View.OnClickListener {
                    setResult(Activity.RESULT_OK)
                    finish()
                })
        et_modify_qq.setText(oldQQ)
        focusEditText(et_modify_qq)
        getActionBarView()
                .setRightText("保存")
                .setRightTextColor(Color.parseColor("#4a90e2"))
                .setRightClickListener(View.OnClickListener {
                    val newQQ = et_modify_qq.text.toString()
                    if (TextUtils.isEmpty(newQQ)) {
                        SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("你还没有填写QQ号")
                        return@OnClickListener
                    }
                    // QQ numbers longer than 13 characters are rejected
                    if (newQQ.length > 13) {
                        SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("字数超过限制")
                        return@OnClickListener
                    }
                    // Unchanged value: close without a request
                    if (newQQ == oldQQ) {
                        setResult(Activity.RESULT_OK)
                        finish()
                        return@OnClickListener
                    }
                    mPresenter.modifyTutorQQ(newQQ)
                })
    }

    override fun modifyQQSuccess() {
        // Code 1000 lets the caller tell a saved change apart from the RESULT_OK closes used
        // elsewhere.
        setResult(1000)
        finish()
    }

    override fun modifyQQFailed(msg: String) {
        AccountMessenger.showMessage(msg)
    }
}
