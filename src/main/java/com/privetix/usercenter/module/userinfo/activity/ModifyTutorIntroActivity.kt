/*
 * Lets a tutor view and edit their introduction text, then send changes for review. onCreate
 * attaches the presenter, seeds the editor from the "intro" extra, wires the counter and submit
 * button, then asks the presenter to load the intro. The overridden view methods below switch the
 * screen between a locked verifying state and an editable state, and replace the baseline text.
 * Submission goes through local checks, a confirm dialog and presenter.modifyIntro. The shared
 * field currentIntro is the baseline both for the "no change" check and for the old value sent
 * with a change.
 */
package com.privetix.usercenter.module.userinfo.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import com.privetix.base.network.NetworkUtils2
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.softinput.SoftInputAdjuster
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent
import com.privetix.usercenter.R
import com.privetix.usercenter.data.remote.AccountMessenger
import com.privetix.usercenter.module.userinfo.presenter.ModifyTutorIntroPresenter
import com.privetix.usercenter.module.userinfo.iview.IModifyTutorIntroView
import com.welretra.tools.bus.EventBusUtils
import kotlinx.android.synthetic.main.uc_activity_modify_tutor_intro.*
import java.util.Locale

class ModifyTutorIntroActivity : BaseActivity(), IModifyTutorIntroView {

    private val presenter by lazy { ModifyTutorIntroPresenter() }
    /**
     * One limit serves both the counter text and the submit length check.
     */
    private val maxCount = 500

    /**
     * Starts as the intent extra and is replaced by setIntroPassed or setIntroReject; it is never
     * updated from user typing.
     */
    private var currentIntro = ""

    private val loadingDialog by lazy {
        val dialog = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createProgressDialog(this)
        dialog.setDelay(1000)
        dialog
    }

    override fun getTitleText(): String = "导师简介"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_modify_tutor_intro)

        // Must run before loadIntro at the end of onCreate, so the presenter has this view to
        // answer to.
        presenter.attach(lifecycleListener, this)

        SoftInputAdjuster.attach(this)

        // A missing extra leaves the baseline empty, so any non-empty text counts as changed.
        currentIntro = intent.getStringExtra("intro") ?: ""

        initView()

        presenter.loadIntro()
    }

    private fun initView() {
        actionBarView.setLeftClickListener {
            // Returns RESULT_OK unless the presenter status is -1; in that case it returns 1000,
            // the same code modifyIntroSuccess uses.
            setResult(if (presenter.getStatus() != -1) Activity.RESULT_OK else 1000)
            finish()
        }

        et_modify_tutor_intro.setText(currentIntro)
        et_modify_tutor_intro.setSelection(currentIntro.length)
        et_modify_tutor_intro.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Recomputed on every edit, including later setText calls from the view methods. For
            // example, 12 characters give "12/500", and the red span covers offsets 0 to 2, only
            // the current count.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val textLength = et_modify_tutor_intro.text.length
                val textContent = String.format(Locale.getDefault(), "%d/%d", textLength, maxCount)
                val spannableString = SpannableString(textContent)
                val redColor = Color.parseColor("#f93a3a")
                val what = ForegroundColorSpan(redColor)
                spannableString.setSpan(what, 0, textLength.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_input_count.text = spannableString
            }

        })

        actionBarView.setRightText("提交")
                .setRightTextColor(Color.parseColor("#4a90e2"))
                .setRightClickListener(View.OnClickListener {
                    val intro = et_modify_tutor_intro.text.toString()
                    // Checks run in order: empty, over 500 characters, identical to the baseline,
                    // then network. Each failing check yields a message that is passed to
                    // copyToClipboard at the end.
                    val msg = if (TextUtils.isEmpty(intro)) {
                        "导师简介内容为空，请勿提交"
                    } else if (intro.length > maxCount) {
                        "字数超过显示"
                    } else if (intro == currentIntro) {
                        "导师简介内容无变化，请勿提交"
                    } else {
                        if (NetworkUtils2.isNetworkAvailable(this)) {
                            val dialogs = SkeletonLocator.getComponent().toolsModule().getToolsBrowser()
                            // Only the dialog's right button calls modifyIntro, passing the
                            // baseline as the old text and the edited text as the new one.
                            dialogs.createDialog(this@ModifyTutorIntroActivity,
                                            dialogs.newDialogConfig(this@ModifyTutorIntroActivity)
                                                    .setClickOutsideCancel(true)
                                                    .setLeftText("我再想想")
                                                    .setRightText("确定提交审核")
                                                    .setLeftTextColor(resources.getColor(com.privetix.uilibrary.R.color.dialog_button_def_text_color))
                                                    .setRightTextColor(resources.getColor(com.privetix.uilibrary.R.color.dialog_button_def_text_color))
                                                    .setSubTitle("本次导师简介修改，需要通过审核才能生效，是否确定保存并提交审核？")
                                                    .setTitle(""))
                                    .setRightClickListener(View.OnClickListener {
                                        presenter.modifyIntro(currentIntro, intro)
                                    }).show()
                            // Returns early so that the clipboard call is skipped when the confirm
                            // dialog is shown.
                            return@OnClickListener
                        } else {
                            "与网络君失联了，点击重试"
                        }
                    }
                    SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard(msg)
                })

        tv_input_count.text = String.format(Locale.getDefault(), "%d/%d", currentIntro.length, maxCount)
    }

    /**
     * Shows the status label, hides submit and disables editing; the baseline is left unchanged.
     */
    override fun setIntroVerifying(intro: String) {
        tv_intro_status.visibility = View.VISIBLE
        actionBarView.setRightVisibility(View.GONE)
        et_modify_tutor_intro.setText(intro)
        et_modify_tutor_intro.isEnabled = false
    }

    /**
     * Updating the baseline here means that resubmitting the loaded text unchanged is refused.
     */
    override fun setIntroPassed(intro: String) {
        tv_intro_status.visibility = View.GONE
        actionBarView.setRightVisibility(View.VISIBLE)

        focusEditText(et_modify_tutor_intro)
        currentIntro = intro
        et_modify_tutor_intro.setText(intro)
        et_modify_tutor_intro.isEnabled = true
    }

    /**
     * Restores the editable state with the old text and moves the cursor to its end, so editing
     * continues after the last character.
     */
    override fun setIntroReject(oldIntro: String) {
        tv_intro_status.visibility = View.GONE
        actionBarView.setRightVisibility(View.VISIBLE)
        et_modify_tutor_intro.isEnabled = true
        currentIntro = oldIntro
        et_modify_tutor_intro.setText(oldIntro)
        et_modify_tutor_intro.setSelection(oldIntro.length)
    }

    /**
     * Result 1000 tells the caller the intro changed, and the event tells other listeners that the
     * user info was updated.
     */
    override fun modifyIntroSuccess() {
        setResult(1000)
        EventBusUtils.post(AccountStatusEvent.USER_INFO_UPDATED)
        finish()
    }

    /**
     * Only shows the message; the screen stays open with the edited text so the user can retry.
     */
    override fun modifyIntroFailed(msg: String) {
        AccountMessenger.showMessage(msg)
    }
}
