/*
 * Shows one tab of a guild list in a RecyclerView with pull-to-refresh and load-more, acting as
 * the view side of UnionTabPresenter. The tab value given to getInstance picks both the item
 * binder registered on the adapter and the header controls: the square tab gets a sort radio
 * group, and any other tab gets an apply button that asks the presenter to check apply rights.
 * Refresh, load-more, sort changes and retry buttons all send data requests to the presenter with
 * the current sortType. The presenter answers through showData, showLoading, showNoMore and the
 * error methods, and every item lives in dataList.
 */
package com.privetix.community.fragment.union

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.commonuilibrary.recyclerview.decoration.ColorDividerDecoration
import com.privetix.community.R
import com.privetix.community.adapter.union.GuildPositionBinder
import com.privetix.community.adapter.union.GuildSquareBinder
import com.privetix.community.fragment.dynamic.BaseDynamicFragment
import com.privetix.community.interfaces.IUnionTabFragmentView
import com.privetix.community.presenter.UnionTabPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder
import com.privetix.skeleton.module.union.entity.GuildPositionItem
import com.privetix.skeleton.module.union.entity.GuildSquareEntity
import com.privetix.skeleton.module.usercenter.ValidateMobileTarget
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.community_fragment_union_tab.*
import me.drakeet.multitype.MultiTypeAdapter

class UnionTabFragment: BaseDynamicFragment(), IUnionTabFragmentView {

    /**
     * Built on first access from the tab value in the arguments, so the fragment must come from
     * getInstance or arguments!! throws; it is attached with the lifecycle listener and this
     * fragment as its view.
     */
    val mPresenter by lazy { UnionTabPresenter(arguments!!.getInt(CUR_TAB)).also { it.attach(getLifecycleListener(), this) } }
    private var adapter: MultiTypeAdapter? = null
    private val dataList = arrayListOf<Any>()
    private var sortType = 0
    private var unionType = UNION_SQUARE

    companion object {
        private val CUR_TAB = "cur_union_tab"
        /**
         * Tab values; every branch here tests only for UNION_SQUARE, so any other value takes the
         * host-style path.
         */
        val UNION_HOST = 10086
        val UNION_SQUARE = 1314
        fun getInstance(curTab: Int): UnionTabFragment {
            val fragment = UnionTabFragment()
            val bundle = Bundle()
            bundle.putInt(CUR_TAB, curTab)
            fragment.arguments = bundle
            return fragment
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater?.inflate(R.layout.community_fragment_union_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must be set before initView, because setViewBinder reads unionType to choose which item
        // class to register.
        unionType = arguments!!.getInt(CUR_TAB)
        initView()
    }

    /**
     * With isMore the page is appended, so 20 items plus a page of 10 gives 30. Otherwise the list
     * is replaced, the no-more flag is reset and the view scrolls back to the top.
     */
    override fun showData(list: List<Any>, isMore: Boolean) {
        if (isMore) {
            dataList.addAll(list)
            adapter?.notifyDataSetChanged()
        } else {
            refreshLayout?.setNoMoreData(false)
            dataList.clear()
            dataList.addAll(list)
            adapter?.notifyDataSetChanged()
            recyclerView?.scrollToPosition(0)
        }
    }

    fun initView() {
        adapter = MultiTypeAdapter(dataList)
        // Called after the adapter exists, since setViewBinder returns early while adapter is
        // null.
        setViewBinder()
        showConditonUI()
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.addItemDecoration(ColorDividerDecoration(activity, 0, 10, activity!!.resources.getColor(R.color.item_gap_color)))
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener {
            mPresenter.requestDataList(sortType)
        }

        refreshLayout.setOnLoadMoreListener {
            reQuestMoreData()
        }
    }

    fun showConditonUI() {
        if (arguments!!.getInt(CUR_TAB) == UNION_SQUARE) {
            rg_conditon.visibility = View.VISIBLE
            iv_apply?.visibility = View.GONE
            // Checked before the listener is attached, so this does not fire requestDataList and sortType
            // stays 0 until the user switches.
            rb_host.isChecked = true
            rg_conditon?.setOnCheckedChangeListener { radioGroup, i ->
                // 2 sorts by host, 1 by newest
                if (i == rb_host.id) {
                    sortType = 2
                } else if (i == rb_new.id) {
                    sortType = 1
                }
                mPresenter.requestDataList(sortType)
            }
        } else {
            rg_conditon.visibility = View.GONE
            iv_apply?.visibility = View.VISIBLE
            iv_apply?.setOnClickListener {
                mPresenter.checkGuildApplyPower()
            }
        }
    }

    /**
     * Only one item class is registered per tab, so the presenter's list for this tab must hold
     * objects of that class for the adapter to bind them.
     */
    fun setViewBinder() {
        if (adapter == null) return

        if (unionType == UNION_SQUARE) {
            adapter!!.register(GuildPositionItem::class.java, GuildPositionBinder())
        } else {
            adapter!!.register(GuildSquareEntity::class.java, GuildSquareBinder())
        }

    }

    override fun showEmpty() {
        loadLayout?.showEmpty()
    }

    /**
     * A failed load-more shows a toast ending in the error code and stops the footer, keeping the
     * items already shown. A failed first load replaces the page with an error view whose retry
     * uses the current sortType.
     */
    override fun showLoadErr(isShowMore: Boolean, code: Int) {
        if (isShowMore) {
            SkeletonLocator.getLiveModule().getToaster().showToast("加载失败，请稍后再试($code)！")
            refreshLayout?.finishLoadMore()
        } else {
            loadLayout?.showLoadError(code, View.OnClickListener {
                mPresenter.requestDataList(sortType)
            })
        }
    }

    /**
     * While a pull-to-refresh is running, the full-page loading view is skipped so that the
     * refresh header is the only indicator. Hiding clears both the status view and the refresh.
     */
    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            if (refreshLayout?.state != RefreshState.Refreshing) {
                loadLayout?.showLoadingStatus()
            }
        } else {
            loadLayout?.hideStatus()
            refreshLayout?.finishRefresh()
        }
    }

    override fun showNetErr() {
        loadLayout?.showNetworkError(View.OnClickListener {
            mPresenter.requestDataList(sortType)
        }, true)
    }

    /**
     * The load-more footer is finished before the flag is set; a later non-append showData sets
     * the flag back to false.
     */
    override fun showNoMore(isNoMore: Boolean) {
        refreshLayout?.finishLoadMore()
        refreshLayout?.setNoMoreData(isNoMore)
    }

    override fun startRequestData() {
        // An existing list is kept unless needsRefresh() asks for a reload.
        if (dataList.size == 0 || needsRefresh()) {
            if (isViewReady()) {
                mPresenter.requestDataList(sortType)
            } else {
                // view not ready yet, retry shortly
                getMainHandler().postDelayed({
                    mPresenter.requestDataList(sortType)
                }, 100)
            }
        }
    }

    /**
     * Passing the same sortType keeps further pages in the order the user last picked.
     */
    fun reQuestMoreData() {
        mPresenter.requestMorDataList(sortType)
    }

    override fun startUnionRegisterActivity() {
        SkeletonLocator.getRoute(UrlPaths.UnionPaths.UNION_REGISTER).navigate(activity)
    }

    override fun startBindedMobileActivity() {
        // The right button opens mobile validation with the BIND_MOBILE_FIRST target; the dialog
        // sets no handler of its own for other dismissals.
        val data = DialogBuilder()
                .setTitle("当前账号还没有绑定手机，是否前往设置")
                .setRightText("去设置")
        SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createDialog(activity, data).setRightClickListener(View.OnClickListener {
            SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.VALIDATION_MOBILE)
                    .withInt("validation_mobile_type", ValidateMobileTarget.BIND_MOBILE_FIRST.type).navigate(activity)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
