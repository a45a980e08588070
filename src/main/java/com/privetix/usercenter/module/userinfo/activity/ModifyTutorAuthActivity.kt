/*
 * Lets the user edit a tutor authentication text of up to 30 characters and submit it for review
 * through ModifyTutorAuthPresenter, whose view callbacks this activity implements. onCreate
 * attaches the presenter, seeds oldAuth from the intent, wires the editor, counter and action bar,
 * then calls loadAuth. The presenter answers through setAuthPassed, setAuthReject or
 * setAuthVerifying, which may replace oldAuth and lock or unlock editing. Submitting runs local
 * checks, then a confirmation dialog, then modifyAuth.
 */
package com.privetix.usercenter.module.userinfo.activity

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import com.privetix.base.network.NetworkUtils2
import com.privetix.base.view.activity.BaseActivity
import com.privetix.commonuilibrary.loadstatus.LoadStatusController
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder
import com.privetix.skeleton.utils.StatusBarUtils
import com.privetix.usercenter.R
import com.privetix.usercenter.data.remote.AccountMessenger
import com.privetix.usercenter.module.userinfo.view.IModifyTutorAuthView
import com.privetix.usercenter.module.userinfo.presenter.ModifyTutorAuthPresenter
import kotlinx.android.synthetic.main.uc_activity_modify_tutor_auth.*
import java.util.Locale

class ModifyTutorAuthActivity : BaseActivity(), IModifyTutorAuthView {

    /**
     * Must be attached before loadAuth or modifyAuth are called.
     */
    private val mPresenter by lazy { ModifyTutorAuthPresenter() }

    /**
     * Enforced only when submitting and shown in the counter; the editor itself is not limited
     * here.
     */
    private val maxCount = 30

    /**
     * Baseline for the unchanged-text check and the previous value passed to modifyAuth.
     */
    private var oldAuth: String = ""

    private val loadingStatusDialog: LoadStatusController by lazy {
        val dialog = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createProgressDialog(this)
        dialog.setDelay(1000)
        dialog
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.uc_activity_modify_tutor_auth)
        mPresenter.attach(lifecycleListener, this)
        // The !! throws if the authentication extra is absent, before any view is set up.
        oldAuth = intent.getStringExtra("authentication")!!
        initView()
        mPresenter.loadAuth()
    }

    override fun getTitleText(): String {
        return "导师认证"
    }

    private fun initView() {
        actionBarView.setLeftClickListener {
            // -1 equals Activity.RESULT_OK; the code depends only on the presenter's status, not
            // on whether anything was submitted.
            if (mPresenter.getStatus() != -1) {
                setResult(-1)
            } else {
                setResult(1000)
            }
            finish()
        }
        et_modify_auth.setText(oldAuth)
        et_modify_auth.setSelection(oldAuth.length)
        et_modify_auth.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the whole field rather than the change arguments, so every edit rebuilds
                // the counter from scratch.
                val length = et_modify_auth.text.length
                val inputCount = String.format(Locale.getDefault(), "%d/%d", length, maxCount)
                val span = SpannableString(inputCount)
                val span2 = ForegroundColorSpan(Color.parseColor("#f93a3a"))
                // Colours only the digits of the current length: for 12 characters the text is
                // 12/30 and the span covers indices 0 to 2.
                span.setSpan(span2, 0, length.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_input_count.text = span
            }
        })
        actionBarView.setRightText("提交")
                .setRightTextColor(Color.parseColor("#4a90e2"))
                .setRightClickListener {
                    // Checks run in the order empty, too long, emoji, unchanged, offline. Only the
                    // first check that fails acts, passing its text to copyToClipboard, and
                    // nothing is sent.
                    val content = et_modify_auth.text.toString()
                    if (TextUtils.isEmpty(content)) {
                        SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("导师认证内容为空，请勿提交")
                    } else if (content.length > maxCount) {
                        SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("字数超过显示")
                    } else if (containsEmoji(content)) {
                        SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("不支持输入Emoji表情符号")
                    } else if (content == oldAuth) {
                        SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("导师认证内容无变化，请勿提交")
                    } else if (!NetworkUtils2.isNetworkAvailable(this)) {
                        SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("与网络君失联了，点击重试")
                    } else {
                        val dialogs = SkeletonLocator.getComponent().toolsModule().getToolsBrowser()
                        dialogs.createDialog(this,
                                dialogs.newDialogConfig(this)
                                        .setClickOutsideCancel(true)
                                        .setLeftText("我再想想")
                                        .setRightText("确定提交审核")
                                        .setLeftTextColor(resources.getColor(R.color.dialog_button_def_text_color))
                                        .setRightTextColor(resources.getColor(R.color.dialog_button_def_text_color))
                                        .setSubTitle("本次导师认证修改，需要通过审核才能生效，是否确定保存并提交审核？")
                                        .setTitle(""))
                                .setRightClickListener(View.OnClickListener {
                                    // content was captured when submit was tapped, so edits made
                                    // while the dialog is open are not sent.
                                    mPresenter.modifyAuth(oldAuth, content)
                                }).show()
                    }
                }
        // Sets the first counter without the colour span, because the watcher was added after the
        // first setText.
        tv_input_count.text = String.format(Locale.getDefault(), "%d/%d", oldAuth.length, maxCount)
        rl_root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Returns true at the first character that isNomalCharacter rejects.
     */
    fun containsEmoji(source: String): Boolean {
        for (char in source) {
            if (!isNomalCharacter(char)) {
                return true
            }
        }
        return false
    }

    private fun isNomalCharacter(char: Char): Boolean {
        // Emoji above 0xFFFF arrive as UTF-16 surrogate pairs, for example 😀 as 0xD83D 0xDE00.
        // Both halves lie between 0xD7FF and 0xE000, so they fail. Control codes such as 0x1B and
        // the values 0xFFFE and 0xFFFF fail as well.
        return (char.code == 0x0) || (char.code == 0x9) || (char.code == 0xA) ||
                (char.code == 0xD) || ((char.code >= 0x20) && (char.code <= 0xD7FF)) ||
                ((char.code >= 0xE000) && (char.code <= 0xFFFD)) ||
                ((char.code >= 0x10000) && (char.code <= 0x10FFFF))
    }

    /**
     * Makes the loaded text the new baseline, so submitting it unchanged is refused. setText also
     * refreshes the counter through the watcher.
     */
    override fun setAuthPassed(auth: String) {
        tv_auth_status.visibility = View.GONE
        focusEditText(et_modify_auth)
        actionBarView.setRightVisibility(View.VISIBLE)
        oldAuth = auth
        et_modify_auth.setText(auth)
        et_modify_auth.isEnabled = true
    }

    /**
     * Leaves oldAuth unchanged and disables the field, so nothing can be submitted from this
     * state.
     */
    override fun setAuthReject(auth: String) {
        tv_auth_status.visibility = View.VISIBLE
        actionBarView.setRightVisibility(View.GONE)
        et_modify_auth.setText(auth)
        et_modify_auth.isEnabled = false
    }

    /**
     * Like setAuthPassed, but also moves the cursor to the end of the text.
     */
    override fun setAuthVerifying(oldAuth: String) {
        tv_auth_status.visibility = View.GONE
        focusEditText(et_modify_auth)
        actionBarView.setRightVisibility(View.VISIBLE)
        et_modify_auth.isEnabled = true
        this.oldAuth = oldAuth
        et_modify_auth.setText(oldAuth)
        et_modify_auth.setSelection(oldAuth.length)
    }

    override fun modifyAuthSuccess() {
        setResult(1000)
        finish()
    }

    override fun modifyAuthFailed(msg: String) {
        AccountMessenger. showMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener that initView registered, so it does not outlive the activity.
        rl_root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    // Keeps the root layout sized to the visible area above the soft keyboard
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Height is the visible frame's bottom minus the status bar and action bar: a bottom of
        // 1200, a status bar of 60 and an action bar of 140 give 1000.
        override fun onGlobalLayout() {
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)
            val layoutParams = rl_root.layoutParams
            val height = rect.bottom - StatusBarUtils.getStatusBarHeight(this@ModifyTutorAuthActivity) - actionBarView.measuredHeight
            // requestLayout causes another global layout pass, so updating only on a change stops
            // the listener from repeating on every pass.
            if (layoutParams.height != height) {
                layoutParams.height = height
                rl_root.requestLayout()
            }
        }
    }
}
