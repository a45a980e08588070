/*
 * Shows a list of strings as a single-column OptionsPickerView from the pickerview library, in a
 * dialog with a title and cancel and confirm buttons. The chainable setters must be called before
 * the first showDialog, because getPickerDialog builds the picker once and reuses it on later
 * shows. Pressing confirm runs the caller's submit listener, or else complete, which reports the
 * current row to listener and closes the picker. mIsSubmit is shared by the confirm button and the
 * scroll callback, and it stops scroll notifications once confirm is pressed.
 */
package com.privetix.uilibrary.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import com.privetix.uilibrary.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class PickerOneLineDialog(
    var mContext: Context,
    var mTitile: String,
    var data: List<String>,
    var listener: (Int) -> Unit
) {
    private var selectChangeListener: OnSelectChangeListener? = null
    private var submitListener: View.OnClickListener? = null
    private var submitText = "完成"
    /**
     * Passed to setSelectOptions only when the picker is first built, so later changes have no
     * effect; the default of 1 selects the second row.
     */
    private var currentIndex = 1
    private var pickerView: OptionsPickerView<String>? = null
    private var submitView: TextView? = null
    private var cancelView: TextView? = null
    private var titleView: TextView? = null
    var mIsSubmit = false

    fun setSelectChangeListener(listener: OnSelectChangeListener): PickerOneLineDialog {
        this.selectChangeListener = listener
        return this
    }

    fun setSubmitListener(submitListent: View.OnClickListener): PickerOneLineDialog {
        this.submitListener = submitListent
        return this
    }

    fun initSubmitContent(submitContent: String): PickerOneLineDialog {
        this.submitText = submitContent
        return this
    }

    fun setCurrentIndex(index: Int): PickerOneLineDialog {
        this.currentIndex = index
        return this
    }

    /**
     * submitView exists only after the layout is inflated on the first show, so before that this
     * call does nothing; use initSubmitContent instead.
     */
    fun setSubmitContent(title: String) {
        submitView?.text = title
    }

    fun showDialog() {
        getPickerDialog().show()
    }

    private fun getPickerDialog(): OptionsPickerView<String> {
        // 1.每次展示之前恢复初始化状态
        mIsSubmit = false
        // 2.创建或者复用pickerView
        if (pickerView == null) {
            // Only options1, the row index, is forwarded to listener, since just one column of
            // data is set.
            pickerView =
                OptionsPickerBuilder(mContext, OnOptionsSelectListener { options1, option2, options3, v ->
                    listener.invoke(options1)
                }).setLayoutRes(R.layout.ui__layout_picker_option, object : CustomListener {
                    override fun customLayout(v: View) {
                        cancelView = v.findViewById(R.id.btn_cancel)
                        submitView = v.findViewById(R.id.btnSubmit)
                        titleView = v.findViewById(R.id.tvPickerTitle)
                        cancelView?.setOnClickListener {
                            pickerView?.dismiss()
                        }

                        // mIsSubmit is set before either handler runs, so scroll changes during
                        // submit don't reach selectChangeListener. When a submit listener is set,
                        // the picker stays open unless that listener calls complete or dissmiss.
                        submitView?.setOnClickListener {
                            mIsSubmit = true
                            // 用户可以指定提交事件，只有没有指定的情况下才会重置状态
                            submitListener?.onClick(it) ?: complete()
                        }
                        titleView?.text = mTitile
                        submitView?.text = submitText
                    }
                })
                    .setSelectOptions(currentIndex)
                    .setLineSpacingMultiplier(2.5F)
                    .isDialog(true)
                    .setOptionsSelectChangeListener { options1, option2, options3 ->
                        if (!mIsSubmit) { // 点击提交按钮不回调滑动事件
                            selectChangeListener?.OnSelectChangeListener(options1)
                        }
                    }
                    .build<String>()
            // Only the first column is filled. Because this runs once, reassigning data afterwards
            // doesn't reach the built picker.
            pickerView!!.setPicker(data)
            // Runs once, right after build, because the dialog only exists after the builder with
            // isDialog(true) is built.
            reSetDialog()
        }
        return pickerView!!
    }

    /**
     * 回调当前选中项并关闭弹窗
     */
    fun complete() {
        pickerView?.returnData()
        pickerView?.dismiss()
    }

    fun dissmiss() {
        pickerView?.dismiss()
    }

    /** 设置window位置、动画、大小 */
    fun reSetDialog() {
        val mDialog: Dialog? = pickerView?.dialog
        if (mDialog != null) {
            // The container fills the width and sits at the bottom, and the window fills the
            // screen, so the picker slides in along the bottom edge.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            val dialogWindow: Window? = mDialog.window
            val mContainer: ViewGroup? = pickerView?.dialogContainerLayout
            mContainer?.run { layoutParams = params }
            dialogWindow?.run {
                setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    /**
     * Receives the row index each time the wheel changes while confirm has not been pressed.
     */
    interface OnSelectChangeListener {
        fun OnSelectChangeListener(options: Int)
    }
}
