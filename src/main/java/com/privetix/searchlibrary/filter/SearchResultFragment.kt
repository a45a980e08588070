/*
 * Shows one tab of search results (trick, service or tutor, picked by the tab value passed to
 * getInstance) in a RecyclerView, with a sort popup on every tab and a type filter popup on the
 * trick tab only. The keyword, sort id (mDesc) and filter id (mType) live in fields: startSearch
 * stores them and asks the presenter for the first page, and pull-to-refresh, retry buttons and
 * popup choices all go through requestData, which reruns startSearch with the stored values. The
 * presenter answers through the ISearchResultFragmentView callbacks. showResultList replaces or
 * extends mData, the list the MultiTypeAdapter reads, while showLoading, showEmptyView,
 * setLoadMoreEnd and the error callbacks drive the status layout and the refresh layout. The
 * fragment's arguments must hold the tab value, so instances should be built with getInstance.
 */
package com.privetix.searchlibrary.filter

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.privetix.base.view.fragment.BaseFragment
import com.privetix.searchlibrary.R
import com.privetix.searchlibrary.adapter.SearchEmptyBinder
import com.privetix.searchlibrary.interfaces.ISearchResultFragmentView
import com.privetix.searchlibrary.presenter.SearchRestTabPresenter
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.findservice.entity.TutorItem
import com.privetix.skeleton.module.usercenter.OnStatusFilterListener
import com.privetix.skeleton.module.usercenter.entity.FilterStatusEntity
import com.privetix.uilibrary.delegate.TutorViewBinder
import com.privetix.uilibrary.delegate.UserServiceViewBinder
import com.privetix.uilibrary.delegate.UserTrickViewBinder
import com.privetix.uilibrary.view.filter.FilterPopWindow
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.constant.RefreshState

import me.drakeet.multitype.MultiTypeAdapter

class SearchResultFragment : BaseFragment(), ISearchResultFragmentView {


    /**
     * Created on first use and attached with this fragment as its view, together with
     * lifecycleListener; the first search or load-more is what creates it.
     */
    val mPresenter by lazy {
        val restTabPresenter = SearchRestTabPresenter()
        restTabPresenter.attach(lifecycleListener, this)
        restTabPresenter
    }


    /**
     * The tab is read before initView because the binder registration and the filter button's
     * visibility both depend on mSearchType; missing arguments throw here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mSearchType = arguments!!.getInt(CUR_TAB)
        initView()
    }


    private var mAdapter: MultiTypeAdapter? = null

    /**
     * Shared with the adapter and changed in place, so changes only show after
     * notifyDataSetChanged. On an empty first page, index 0 holds a String that SearchEmptyBinder
     * renders.
     */
    private val mData = ArrayList<Any>()

    private var mkeyword = ""
    private var mkeywordId: Int = 0

    /**
     * Starts true and turns false once a first page arrives; onTagChange only searches while the
     * list is empty or this flag is true, and setRefresh sets it again.
     */
    private var mReFresh = true

    private var mConditionPopWindow: FilterPopWindow? = null
    private var mConditionData: ArrayList<FilterStatusEntity> = ArrayList()
    /**
     * Sort id chosen from mConditionData: 0, 1 or 2, where 2 exists only on the trick and tutor
     * tabs.
     */
    private var mDesc: Int = 0


    private var mfiltratePopWindow: FilterPopWindow? = null
    private var mFiltrateData: ArrayList<FilterStatusEntity> = ArrayList()
    /**
     * Filter id chosen from mFiltrateData (0, 1 or 2); it is only sent to the presenter for the
     * trick tab.
     */
    private var mType: Int = 0


    /**
     * Placeholder until onViewCreated reads the real tab from the arguments.
     */
    private var mSearchType = SEARCH_TRICK



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater?.inflate(R.layout.search_fragment_search_result, container, false)
    }


    /**
     * A load-more page (isMore) is appended; any other page replaces the list, scrolls to the top
     * and clears mReFresh. isEmpty must be non-null for such a page. When it is true, the tab name
     * from getTypeDescribe goes in front: on the tutor tab, three tutors give mData = [tab name,
     * t1, t2, t3].
     */
    override fun showResultList(list: List<Any>, isMore: Boolean, isEmpty: Boolean?) {
        if (view?.findViewById<AllStatusLayout>(R.id.loadLayout)!=null&&view?.findViewById<AllStatusLayout>(R.id.loadLayout)?.visibility==View.VISIBLE){
            view?.findViewById<AllStatusLayout>(R.id.loadLayout)?.hideStatus()
        }
        if (isMore) {  //加载更多
            mData.addAll(list)
        } else {
            mReFresh = false
            mData.clear()
            mData.addAll(list)
            if (isEmpty!!) {
                mData.add(0, getTypeDescribe())
            }
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
        }
        mAdapter?.notifyDataSetChanged()
    }


    /**
     * The adapter is built on mData before the binders are registered, so the list and its item
     * types are fixed for this view.
     */
    private fun initView() {
        mAdapter = MultiTypeAdapter(mData)
        registerViewBinder()
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager=LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter=mAdapter
        // Only the trick tab shows and wires the filter button; on other tabs it keeps the
        // layout's own visibility.
        if (mSearchType == SEARCH_TRICK){  //招式有筛选项
            view?.findViewById<TextView>(R.id.tv_filtrate)?.visibility=View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_filtrate)?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    showFiltrate()
                }
            })
        }
        view?.findViewById<TextView>(R.id.tv_condition)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               showConditonUI()
            }
        })
        // Pull-to-refresh reloads the first page and load-more fetches the next one, both with the
        // stored keyword, sort and filter.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requesMoreData()
            }
        })

    }

    /**
     * Shows the count inside a fixed sentence; for example, 12 puts 12 in the text.
     */
    override fun setTotalCount(num: Int) {
        view!!.findViewById<TextView>(R.id.tv_search_result)!!.setText("共" + num + "个搜索结果")
    }

    fun requestData() {
        startSearch(mkeyword, mkeywordId, mDesc, mType)
    }

    /**
     * Branches on mSearchType, while startSearch reads the argument again; both come from the same
     * value. Only the trick request takes mType.
     */
    fun requesMoreData() {
        when (mSearchType) {
            SEARCH_TRICK -> mPresenter.requestMoreTrickList(mkeyword, mkeywordId, mDesc, mType)
            SEARCH_SERVICE -> mPresenter.requestMoreServiceList(mkeyword, mkeywordId, mDesc)
            SEARCH_SUPERVISOR -> mPresenter.requestMoreTutorList(mkeyword, mkeywordId, mDesc)
        }
    }

    /**
     * When results are already shown and the flag is clear, nothing is requested. Otherwise the
     * current sort and filter are kept.
     */
    fun onTagChange(keyword: String, keywordId: Int) {   //只在没有数据或需要刷新时重新请求
        if (mData.size == 0 || mReFresh )
            startSearch(keyword, keywordId, mDesc, mType)
    }

    /**
     * Resets sort and filter to 0, the first entry of each popup list, and updates their labels
     * through startSearch.
     */
    fun reStatSearch(keyword: String, keywordId: Int) {  //重置筛选条件后搜索
        startSearch(keyword,keywordId,0,0)
    }

    fun setRefresh() {
        mReFresh = true
    }

    /**
     * Labels and check flags are updated before the request so the popups reopen on the active
     * choice. mConditionData and mFiltrateData stay empty until their popup is first opened, so
     * until then only the ids are stored and the labels are left alone.
     */
    fun startSearch(keyword: String, keywordId: Int, desc: Int, type: Int) {
        mkeyword = keyword
        mkeywordId = keywordId
        updateDescContent(desc)
        if (mSearchType == SEARCH_TRICK){  //招式有筛选项
            upateFiltrateContent(type)
        }
        when (arguments!!.getInt(CUR_TAB)) {
            SEARCH_TRICK -> mPresenter.requestTrickList(keyword, keywordId, desc, type)
            SEARCH_SERVICE -> mPresenter.requestServiceList(keyword, keywordId, desc)
            SEARCH_SUPERVISOR -> mPresenter.requestTutorList(keyword, keywordId, desc)
        }
    }

    /**
     * The full-screen loading view is skipped while the refresh layout is already in the
     * Refreshing state. Hiding the loading view also ends the refresh and brings back the
     * condition bar through showEmptyUI(false).
     */
    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.getState() != RefreshState.Refreshing) {
                view?.findViewById<AllStatusLayout>(R.id.loadLayout)?.initViews()
            }
        } else {
            view?.findViewById<AllStatusLayout>(R.id.loadLayout)?.hideStatus()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            showEmptyUI(false)
        }
    }

    /**
     * Shows the error for this code, with a retry that reruns the current search.
     */
    override fun showLoadError(isShow: Boolean, code: Int) {
        view?.findViewById<AllStatusLayout>(R.id.loadLayout)?.showLoadError(code, object : View.OnClickListener {
            override fun onClick(v: View?) {
                requestData()
            }

        })
    }

    /**
     * Ends the load-more animation each time; when isNoMore is true, the layout is marked as
     * having no more data.
     */
    override fun setLoadMoreEnd(isNoMore: Boolean) {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setNoMoreData(isNoMore)  //设置无更多数据
    }


    override fun showEmptyView() {
        showEmptyUI(true)

    }

    /**
     * On empty results the condition bar is hidden only if sort and filter are both at 0. With a
     * non-default choice the bar stays, so the user can change it; false always shows the bar.
     */
    fun showEmptyUI(isEmpty: Boolean) {
        if (isEmpty) {
            if (mDesc == 0 && mType == 0) { ////关键词搜索无数据无筛选条件时 不显示筛选
                view?.findViewById<View>(R.id.rl_conditon)?.visibility=View.GONE
            }
            view!!.findViewById<AllStatusLayout>(R.id.loadLayout)!!.showIconStatus(R.drawable.no_seach_result, "搜索结果为空~")
        } else {
            view?.findViewById<View>(R.id.rl_conditon)?.visibility=View.VISIBLE
        }
    }

    override fun showNetworkError() {
        view?.findViewById<AllStatusLayout>(R.id.loadLayout)?.showNetworkError(object:View.OnClickListener{
            override fun onClick(v: View?) {
                requestData()
            }

        },true)
    }

    /**
     * The popup and its list are built only once. A choice sets mType and calls requestData, and
     * startSearch then moves the check mark through upateFiltrateContent.
     */
    fun showFiltrate() {
        if (mfiltratePopWindow == null) {
            initFiltrateData()
            mfiltratePopWindow = FilterPopWindow(activity!!,object:OnStatusFilterListener{
                override fun onStatusChoose(statusEntity: FilterStatusEntity, pos: Int) {
                    mType = statusEntity.id
                    view?.findViewById<TextView>(R.id.tv_filtrate)?.setText(statusEntity.name)
                    requestData()
                }

            },78F)
            mfiltratePopWindow?.setData(mFiltrateData)
        }
        mfiltratePopWindow?.showAsCenter(view!!.findViewById<View>(R.id.tv_filtrate)!!, FilterPopWindow.Type.CENTER)
    }


    /**
     * Built only once, like the filter popup. The arrow points up while the popup is showing, and
     * the dismiss listener turns it back down. A choice stores mDesc and reruns the search.
     */
    fun showConditonUI() {
        if (mConditionPopWindow == null) {
            mConditionPopWindow = FilterPopWindow(activity!!,object : OnStatusFilterListener{
                override fun onStatusChoose(statusEntity: FilterStatusEntity, pos: Int) {
                    view?.findViewById<TextView>(R.id.tv_condition)?.setText(statusEntity.name)
                    mDesc = statusEntity.id
                    requestData()
                }
            },14f)
            mConditionPopWindow?.setDissmissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    setConditionIcon(false)
                }
            })
            initConditonData()
            mConditionPopWindow?.setData(mConditionData)
        }
        setConditionIcon(true)
        mConditionPopWindow?.showAsCenter(view!!.findViewById<View>(R.id.tv_condition)!!, FilterPopWindow.Type.CENTER)

    }

     /**
      * setCompoundDrawables draws with the drawable's bounds, so the bounds are set to its minimum
      * size first.
      */
     fun setConditionIcon(isClick: Boolean) {     //设置drawable左右 大小
        val drawable = if (isClick) resources.getDrawable(R.drawable.ui_ic_up) else  resources.getDrawable(R.drawable.ui_ic_down)
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight())
        view!!.findViewById<TextView>(R.id.tv_condition)!!.setCompoundDrawables(null, null, drawable, null)
    }


     /**
      * Entries are appended, so this is called only once, when the popup is first built; a second
      * call would add duplicates. The service tab gets ids 0 and 1, the others 0, 1 and 2.
      */
     fun initConditonData() {  //初始化排序
        mConditionData.add(FilterStatusEntity(0, "综合排序", true))
        mConditionData.add(FilterStatusEntity(1, "成交数", false))
        if (mSearchType == SEARCH_TRICK || mSearchType == SEARCH_SUPERVISOR) {  //服务和招式的排序  不一样 没有评价数排序
            mConditionData.add(FilterStatusEntity(2, "评价数", false))
        }
    }

     /**
      * Appended like the sort options and filled only once, when the filter popup is first built.
      */
     fun initFiltrateData() {  //初始化筛选项
        mFiltrateData.add(FilterStatusEntity(0, "全部", true))
        mFiltrateData.add(FilterStatusEntity(1, "图文招式", false))
        mFiltrateData.add(FilterStatusEntity(2, "视频招式", false))
    }

     /**
      * Any tab that is neither trick nor tutor, the placeholder included, gets the service name.
      */
     fun getTypeDescribe():String{
        when(mSearchType){
            SEARCH_TRICK -> {
                return "招式"
            }
            SEARCH_SUPERVISOR -> {
                return "导师"
            }
            else -> {
                return "服务"
            }
        }
    }

     /**
      * Checks only the entries whose id equals desc and unchecks the rest. If no entry matches,
      * for example while the list is still empty, the label is left as it was.
      */
     fun updateDescContent(desc:Int){
        mDesc = desc
        for(i in 0 until mConditionData.size){
            if(mConditionData.get(i).id == desc){
                view?.findViewById<TextView>(R.id.tv_condition)?.setText(mConditionData.get(i).name)
                mConditionData.get(i).isCheck = true
            }else{
                mConditionData.get(i).isCheck = false
            }
        }
    }

    fun upateFiltrateContent(type:Int){
        mType = type
        for(i in 0 until mFiltrateData.size){
            if(mFiltrateData.get(i).id ==type){
                view?.findViewById<TextView>(R.id.tv_filtrate)?.setText(mFiltrateData.get(i).name)
                mFiltrateData.get(i).isCheck = true
            }else{
                mFiltrateData.get(i).isCheck = false
            }
        }
    }

    /**
     * The String binder is always registered for the empty marker. Each tab registers only its own
     * item binder, so mData is expected to hold only that tab's item type.
     */
    fun registerViewBinder() {
        mAdapter?.register(String::class.java, SearchEmptyBinder())
        when (mSearchType) {
            SEARCH_TRICK ->        //招式
            mAdapter?.register(TrickItem::class.java, UserTrickViewBinder(true))
            SEARCH_SERVICE ->
            mAdapter?.register(ServiceItem::class.java, UserServiceViewBinder(true))        //服务
            SEARCH_SUPERVISOR ->
            mAdapter?.register(TutorItem::class.java, TutorViewBinder(true))        //导师
        }

    }

    /**
     * Only clears the ids; the labels and check flags change on the next startSearch.
     */
    fun resetCondition(){
        mType=0
        mDesc=0
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {

        /**
         * Argument key for the tab value; SEARCH_TRICK, SEARCH_SERVICE and SEARCH_SUPERVISOR are
         * the values the branches expect.
         */
        private val CUR_TAB = "cur_search_result_tab"    //当前搜索 那个 表 招式、服务、导师
        val SEARCH_TRICK = 100
        val SEARCH_SERVICE = 101
        val SEARCH_SUPERVISOR = 102

        /**
         * The only place the tab argument is set, which onViewCreated and startSearch need.
         */
        fun getInstance(curTab: Int): SearchResultFragment {
            val fragment = SearchResultFragment()
            var bundle = Bundle()
            bundle.putInt(CUR_TAB, curTab)
            fragment.arguments = bundle
            return fragment
        }

    }
}
