/*
 * Shows a centered dialog with one text field that is prefilled, capped at a maximum length and
 * paired with a live "length/max" counter. The companion factory sets the initial text and limit
 * on the instance before it is shown. Creation runs initView before setListenr, so the counter and
 * length filter are in place before the text watcher is attached. Confirming hands the
 * trimmed-to-limit text to the registered listener, and cancelling only closes the dialog.
 */
package com.privetix.uilibrary.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.skeleton.utils.KeyboardUtil
import com.privetix.uilibrary.R
import com.privetix.uilibrary.view.edittext.TextWatcherAdapter
import kotlinx.android.synthetic.main.ui_dialog_common_edit.*

class CommonEditDialog : DialogFragment() {
    protected var mListener: IonConfirmListener? = null
    // Character limit used both by the input filter and by the counter; defaults to 10 when the
    // factory is not used.
    protected var mMaxLeng = 10
    protected var mContent: String? = ""

    companion object {
        val DIALOG_CONTENT = "dialog_content"
        val DIALOG_CONTENT_LENG = "dialog_contnet"

        // Creates a dialog prefilled with content and limited to maxLen characters
        fun getCommonEditDialog(content: String?, maxLen: Int): CommonEditDialog {
            val dialog = CommonEditDialog()
            dialog.mContent = content
            dialog.mMaxLeng = maxLen
            return dialog
        }
    }

    // Returns this so creation and listener registration can be chained in one expression.
    fun setCallBackListener(event: IonConfirmListener): CommonEditDialog {
        mListener = event
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CommonConfirmDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.ui_dialog_common_edit, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window only exists by onStart, so the fixed width of 271 dp is applied here
        // rather than in onCreate.
        dialog.window!!.attributes.width = DensityUtils.dip2px(context, 271f)
        dialog.window!!.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListenr()
    }

    fun initView() {
        // Places the cursor at the end of the prefilled text; with empty or null content the field
        // stays blank.
        if (!TextUtils.isEmpty(mContent)) {
            ed_content.setText(mContent)
            ed_content?.setSelection(mContent?.length!!)
        }
        // Set by hand because the watcher is added later in setListenr and does not see this first
        // setText; null content gives "0/10" with the default limit.
        tv_num?.text = "${mContent?.length ?: 0}/$mMaxLeng"
        ed_content?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mMaxLeng))
        // Opens the keyboard 50 ms later instead of during view creation.
        ed_content.postDelayed({ KeyboardUtil.showKeyboard(ed_content) }, 50)
    }

    fun setListenr() {
        ed_content?.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onAfterTextChanged(s: Editable?) {
                var length = s.toString().length
                // The length filter stops input at mMaxLeng, so this branch fires when the text
                // reaches the cap: with a limit of 10, typing the tenth character shows "10/10"
                // and a warning toast.
                if (length >= mMaxLeng) {
                    tv_num?.text = "$mMaxLeng/$mMaxLeng"
                    SkeletonLocator.getLiveModule().getToaster().showToast("已经超过最大字数限制$mMaxLeng")
                } else {
                    tv_num?.text = "$length/$mMaxLeng"
                }
            }
        })
        tv_cancel?.setOnClickListener {
            KeyboardUtil.hideKeyboard(ed_content)
            dismiss()
        }
        tv_sure?.setOnClickListener {
            var content = ed_content.text.toString()
            // Empty input only shows a toast and keeps the dialog open; the listener is never
            // called with an empty string.
            if (TextUtils.isEmpty(content)) {
                SkeletonLocator.getLiveModule().getToaster().showToast("内容不能为空")
            } else {
                KeyboardUtil.hideKeyboard(ed_content)
                mListener?.onConfirm(content)
                dismiss()
            }
        }
    }
}
