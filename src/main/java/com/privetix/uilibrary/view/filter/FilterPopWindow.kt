/*
 * Shows a lazily built popup listing filter status entries in a vertical list at an anchor view,
 * and reports the entry the user picks. Every show method first calls checkAndCreatePopWindow,
 * which opens any connected FilterTextView and builds the popup only while none exists. The Type,
 * arrow margin and width in effect at that first build stay fixed for later shows. A pick flows
 * from the item binder to onStatusChoose, which notifies the listener, writes the name into the
 * connected text view and dismisses the popup. Dismissal closes that text view and then calls the
 * stored dismiss listener.
 */
package com.privetix.uilibrary.view.filter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.privetix.skeleton.module.usercenter.OnStatusFilterListener
import com.privetix.skeleton.module.usercenter.entity.FilterStatusEntity
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.uilibrary.R
import com.privetix.uilibrary.popup.CustomPopupWindow
import com.privetix.uilibrary.service.delegate.CenterFilterStatusViewBinder
import com.privetix.uilibrary.delegate.FilterStatusViewBinder
import com.privetix.uilibrary.service.delegate.JustifiedFilterStatusViewBinder
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 筛选的popWindow
 */
class FilterPopWindow(val context: Context,
                      val listener: OnStatusFilterListener? = null,
                      var mArrowsmarginRight: Float? = 14f,
                      var mPopwindowWidth: Float? = 140f) : FilterStatusViewBinder.OnStatusChooseListener {

    /**
     * Null until the first show and never cleared afterwards, so later Type arguments and margin
     * or width changes do not rebuild the popup.
     */
    private var popWindow: CustomPopupWindow? = null
    private var mOnDismissListener: PopupWindow.OnDismissListener? = null
    /**
     * Optional link: when set, it is opened on each show, closed on each dismiss and given the
     * picked entry's name.
     */
    private var filterTextView: FilterTextView? = null
    /**
     * Shared by setData, register and the list view made in createPopWindowContent, so items can
     * be supplied before or after the popup is first shown.
     */
    private val adapter = MultiTypeAdapter()

    fun setDissmissListener(onDismissListener: PopupWindow.OnDismissListener) {
        mOnDismissListener = onDismissListener
    }

    fun showAsDropDown(view: View, xOff: Int, yOff: Int) {
        checkAndCreatePopWindow(Type.JUSTIFIED)
        popWindow?.showAsDropDownAt(view, xOff, yOff, Gravity.TOP or Gravity.START)
    }

    fun showAsDropDown(view: View) {
        showAsDropDown(view, Type.JUSTIFIED)
    }

    fun showAsDropDown(view: View, type: Type) {
        checkAndCreatePopWindow(type)
        popWindow?.showAsDropDown(view)
    }

    fun showAtLocationTopAndEnd(parent: View, x: Int, y: Int) {
        checkAndCreatePopWindow(Type.JUSTIFIED)
        popWindow?.showAtTopRight(parent, x, y)
    }

    /**
     * Changing the arrow margin here only has an effect if the popup has not been built yet.
     * Example offset: with popWidth 420 px and a 100 px wide view, xOff is -(420 - 100) / 2 =
     * -160.
     */
    fun showAsCenter(view: View, type: Type) {
        val popWidth = DensityUtils.toPx(context, 140F)
        mArrowsmarginRight = 59.2F
        checkAndCreatePopWindow(type)
        // 以140dp宽度计算偏移，使弹窗相对view水平居中
        popWindow?.showAsDropDownAt(view, -(popWidth - view.measuredWidth) / 2, 0, Gravity.NO_GRAVITY)
    }

    private fun checkAndCreatePopWindow(type: Type) {
        filterTextView?.open()
        if (popWindow == null) {
            // mPopwindowWidth and mArrowsmarginRight are read with !! during the build, so both
            // must be non-null before the first show.
            popWindow = CustomPopupWindow.Builder(context)
                    .setFocusable2(true)
                    ?.setAnimationStyle(R.style.popmenu_animation)
                    ?.setSize(DensityUtils.toPx(context, mPopwindowWidth!!), ViewGroup.LayoutParams.WRAP_CONTENT)
                    ?.setAnchorView(createPopWindowContent(type))
                    ?.setOnDismissListener {
                        // The text view is closed before the external dismiss listener runs.
                        filterTextView?.close()
                        mOnDismissListener?.onDismiss()
                    }
                    ?.build()
        }
    }

    fun dissmiss() {
        popWindow?.dismiss()
    }

    fun setData(list: List<*>) {
        adapter.items = list
        adapter.notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns this so that several registrations can be chained.
     */
    fun <T> register(clazz: Class<out T>, binder: ItemViewBinder<T, *>): FilterPopWindow {
        adapter.register(clazz, binder)
        return this
    }

    private fun createPopWindowContent(type: Type): View {
        val view = LayoutInflater.from(context).inflate(R.layout.ui_layout_filter_list, null)
        val ivArrows = view.findViewById<ImageView>(R.id.iv_arrows)!!
        val params = ivArrows.layoutParams as RelativeLayout.LayoutParams
        params.rightMargin = DensityUtils.toPx(context, mArrowsmarginRight!!)
        ivArrows.requestLayout()
        val recyclerView = view.findViewById<RecyclerView>(R.id.uc_service_sort_filter_list)!!
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Only CENTER selects the centered binder; any other type uses the justified one.
        val binder: FilterStatusViewBinder = if (type == Type.CENTER) CenterFilterStatusViewBinder() else JustifiedFilterStatusViewBinder()
        binder.setOnStatusChooseListener(this)
        adapter.register(FilterStatusEntity::class.java, binder)
        recyclerView.adapter = adapter
        return view
    }

    /**
     * The listener is notified first, then the text view is updated, and the popup is dismissed
     * last, which also triggers the dismiss callbacks.
     */
    override fun onStatusChoose(filterStatusEntity: FilterStatusEntity, position: Int) {
        listener?.onStatusChoose(filterStatusEntity, position)
        filterTextView?.setText(filterStatusEntity.name)
        dissmiss()
    }

    fun connectWithFilterTextView(filterTextView: FilterTextView) {
        this.filterTextView = filterTextView
    }

    enum class Type {
        CENTER, JUSTIFIED
    }
}
