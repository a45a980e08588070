/*
 * Shows a full-screen popup listing guild positions and an "all" row in a multi-type RecyclerView.
 * Callers set the data and, optionally, a divider and a selection listener, then call
 * showAsDropDown. That call builds the popup once and shows it under the anchor view. When either
 * view binder reports a tap, the popup is dismissed first and the choice is then forwarded to
 * OnPositionSelectListener.
 */
package com.privetix.union.dialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.privetix.skeleton.module.union.entity.GuildPositionItem
import com.privetix.uilibrary.R
import com.privetix.uilibrary.popwindow.CustomPopWindow
import com.privetix.union.adapter.GuildPositionAllViewBinder
import com.privetix.union.adapter.GuildPositionItemViewBinder
import com.privetix.union.view.entity.GuildPositionAll
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class FilterFullPopWindow(val context: Context) : GuildPositionItemViewBinder.OnGuildPositionChooseListener, GuildPositionAllViewBinder.OnAllChooseListener {
    private var popWindow: CustomPopWindow? = null
    private var mOnDismissListener: PopupWindow.OnDismissListener? = null
    private var mItemDecoration: RecyclerView.ItemDecoration? = null
    private var onPositionSelectListener: OnPositionSelectListener? = null
    /**
     * Called by GuildPositionAllViewBinder. The popup closes before the listener runs, so the
     * listener sees it already dismissed.
     */
    override fun onSelectAllPosition() {
        dismiss()
        onPositionSelectListener?.onSelectAll()
    }

    override fun onSelectPosition(positionId: Int, positionName: String) {
        dismiss()
        onPositionSelectListener?.onSelectPosition(positionId, positionName)
    }

    /**
     * Holds the same mData instance, so setData changes that list in place and notifies the
     * adapter instead of replacing items. Only GuildPositionItem and GuildPositionAll rows have a
     * binder registered here.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            GuildPositionItemViewBinder().apply {
                setOnGuildPositionChooseListener(this@FilterFullPopWindow)
            }.also {
                register(GuildPositionItem::class.java, it)
            }

            GuildPositionAllViewBinder().apply {
                setOnAllChooseListener(this@FilterFullPopWindow)
            }.also {
                register(GuildPositionAll::class.java, it)
            }
            items = mData
        }
    }

    private val mData: Items by lazy { Items() }

    /**
     * 设置Item间的分隔线
     */
    fun setItemDecoration(itemDecoration: RecyclerView.ItemDecoration): FilterFullPopWindow {
        // Read only while the content view is first built, so setting a divider after the first
        // showAsDropDown does not change the list.
        this.mItemDecoration = itemDecoration
        return this
    }

    /**
     * 显示全屏浮层
     */
    fun showAsDropDown(view: View) {
        checkAndCreatePopWindow()
        // If any step of the null-safe builder chain gives null, popWindow stays null and this
        // shows nothing.
        popWindow?.showAsDropDown(view)
    }

    /**
     * 检测弹出框是否已经被创建并且创建
     */
    private fun checkAndCreatePopWindow() {
        // Creates the window and its content only once. Later shows reuse the same window, adapter
        // and divider.
        if (popWindow == null) {
            popWindow = CustomPopWindow.Builder(context)
                    .setFocusable(true)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    ?.setAnchorView(createPopWindowContent())
                    ?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            mOnDismissListener?.onDismiss()
                        }
                    })
                    ?.build()
        }
    }

    private fun dismiss() {
        popWindow?.dismiss()
    }

    fun setData(list: Items) {
        // Safe to call before the popup is shown: the adapter is created here if needed and shows
        // the items once it is attached to the list.
        mData.clear()
        mData.addAll(list)
        adapter.notifyDataSetChanged()
    }

    private fun createPopWindowContent(): View {
        //最外层view
        val contentView = LayoutInflater.from(context).inflate(R.layout.ui_layout_filter_full_screen_list, null) as LinearLayout

        // Throws if the inflated layout has no guildPositionFilterList view.
        val rvStatusFilterList: RecyclerView = contentView.findViewById<RecyclerView>(R.id.guildPositionFilterList)!!

        //点击外层布局时关闭浮层
        contentView.setOnClickListener { dismiss() }

        rvStatusFilterList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        if (mItemDecoration != null) {
            // Added once per content view. Because the content view is built only once, the
            // divider is never added twice.
            rvStatusFilterList.addItemDecoration(mItemDecoration!!)
        }
        rvStatusFilterList.adapter = adapter

        return contentView
    }

    fun setOnPositionSelectListener(listener: OnPositionSelectListener) {
        this.onPositionSelectListener = listener
    }

    interface OnPositionSelectListener {
        fun onSelectPosition(positionId: Int, positionName: String)
        fun onSelectAll()
    }
}
