/*
 * Shows the home page guide as a top-anchored dialog fragment in the BottomDialog style. onCreate
 * sets the style before the dialog is built. Once the window exists, onStart stretches it to the
 * full screen width and drops full-screen mode.
 */
package com.privetix.homepage.view.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.privetix.homepage.R

class HomepageGuideDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置Dialog的样式
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialog)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.homepage_dialog_guide, container, false)
        // Any tap on the guide closes it, even after the host's state has been saved.
        view.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog

        // 重新设置宽度
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val dm = DisplayMetrics()
                // Reads the screen width from the host activity, so the fragment must still be
                // attached here.
                activity!!.windowManager.defaultDisplay.getMetrics(dm)

                dialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)//取消全屏
                dialog!!.window!!.setGravity(Gravity.TOP)
                dialog!!.window!!.setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)//定义显示的宽度
                dialog!!.setCanceledOnTouchOutside(true)//外部点击取消

            }
        }
        super.onStart()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
