/*
 * Shows a verification-code dialog. Its send button starts a 60-second resend countdown, and its
 * confirm button checks that a code was typed before closing. Each click runs the dialog's own
 * work first, then the caller's callback. A dismiss listener hides the keyboard and stops the
 * countdown however the dialog closes. ResendTimer writes the remaining seconds into the send
 * button and restores the button when it finishes.
 */
package com.privetix.union.view.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.filter.EmojiInputFilter
import com.privetix.union.R

class SendUmsDialog(context: Context, var onCancelListener: (() -> Unit)?, var onSendUmsListener: (() -> Unit)?, var onValidateUmsListener: (() -> Unit)?) : Dialog(context, R.style.CommonConfirmDialog) {
    /**
     * Null until the first send click; each send click replaces it with a fresh timer.
     */
    private var timer: ResendTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.union_layout_dialog_send_ums, null))

        //edittext过滤emoji
        val et = findViewById<EditText>(R.id.et_ums_code)!!
        // Assigning the array replaces any filters set before, including those declared in the
        // layout.
        et.filters = arrayOf<InputFilter>(EmojiInputFilter())

        //取消按钮
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
            hideKeyboard()
            // cancel() dismisses the dialog, so the dismiss listener below also runs.
            cancel()
            onCancelListener?.invoke()
        }
        //发送短信
        findViewById<TextView>(R.id.tv_send_ums)!!.setOnClickListener {
            timer?.cancel()
            timer = ResendTimer()
            // startTimer disables the send button at once, which blocks repeat taps until
            // onFinish.
            startTimer()
            onSendUmsListener?.invoke()
        }
        //校验验证码
        findViewById<FrameLayout>(R.id.fl_right_btn)!!.setOnClickListener {
            val tvCode = findViewById<EditText>(R.id.et_ums_code)!!
            // An empty code shows a toast and keeps the dialog open; a code of only spaces passes
            // this check.
            if (TextUtils.isEmpty(tvCode.text.toString())) {
                SkeletonLocator.getLiveModule().toaster.showToast("验证码不能为空")
                return@setOnClickListener
            }
            hideKeyboard()
            cancel()
            onValidateUmsListener?.invoke()
        }
        setOnDismissListener {
            hideKeyboard()
            stopTimer()
        }
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window!!.currentFocus!!.windowToken, 0)
    }

    fun showUmsKeyboard() {
        showKeyboard(findViewById<EditText>(R.id.et_ums_code)!!)
    }

    private fun showKeyboard(editText: EditText) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Reads the field through findViewById, so, like the other view methods here, it needs the
     * dialog to have been created first.
     */
    fun getUmsCode(): String {
        return (findViewById<EditText>(R.id.et_ums_code)!!).text.toString()

    }

    fun enableCancel(enable: Boolean) {
        setCanceledOnTouchOutside(enable)
        setCancelable(enable)
    }

    /**
     * 刷新界面
     */
    fun refreshView(millisUntilFinished: Long) {
        findViewById<TextView>(R.id.tv_send_ums)!!.apply {
            // Integer division drops the remainder, so 59500 ms shows as 59.
            text = "${millisUntilFinished / 1000}秒后重发"
            isEnabled = false
        }
    }

    /**
     * 重置界面
     */
    fun resetView() {
        findViewById<TextView>(R.id.tv_send_ums)!!.apply {
            text = "获取验证码"
            isEnabled = true
        }
    }

    fun startTimer() {
        timer?.cancel()
        timer?.start()
        refreshView(60000)
    }

    /**
     * Unlike stopTimer, this also puts the send button back in its ready state.
     */
    fun release() {
        timer?.cancel()
        resetView()
    }

    fun stopTimer() {
        timer?.cancel()
    }

    /**
     * verify timer
     * 60s 重新发送
     */
    inner class ResendTimer : CountDownTimer(60000, 1000) {
        /**
         * Runs once the full 60 seconds pass without a cancel, re-enabling the send button.
         */
        override fun onFinish() {
            resetView()
        }

        override fun onTick(millisUntilFinished: Long) {
            refreshView(millisUntilFinished)
        }
    }
}
