/*
 * Shows a paged, filterable result list of one of three item kinds chosen by the index argument:
 * services (0), tutors (1) or tricks (2). Filter ids start from the fragment arguments and change
 * through the host activity's tag callback and two popup windows; each change resets pageNo to 1
 * and asks the presenter for a page again. The presenter answers through the IFilterTagView
 * callbacks, which replace or extend itemData, the same Items instance the adapter renders, so
 * each change is followed by a matching adapter notification. pageNo goes up by one each time a
 * page arrives, so after a delivery it names the next page to request.
 */
package com.privetix.searchlibrary.filter

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.commonuilibrary.loadstatus.LoadStatusController
import com.privetix.commonuilibrary.recyclerview.decoration.ColorDividerDecoration
import com.privetix.searchlibrary.R
import com.privetix.searchlibrary.activity.FilterByTagActivity
import com.privetix.searchlibrary.interfaces.IFilterTagView
import com.privetix.searchlibrary.presenter.FilterTagPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.FooterEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.findservice.entity.TutorItem
import com.privetix.skeleton.module.usercenter.OnStatusFilterListener
import com.privetix.skeleton.module.usercenter.entity.FilterStatusEntity
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.uilibrary.delegate.TutorViewBinder
import com.privetix.uilibrary.delegate.UserServiceViewBinder
import com.privetix.uilibrary.delegate.UserTrickViewBinder
import com.privetix.uilibrary.divider.FooterViewBinder
import com.privetix.uilibrary.view.filter.FilterPopWindow
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.search_fragment_filter_result.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class FilterResultFragment : BaseFragment(), FilterByTagActivity.OnTagChooseListener, IFilterTagView {

    /**
     * Selects the item kind, divider, sort options and request method; read from the arguments in
     * initView and not changed afterwards.
     */
    private var index = 0
    private var professionId = 0
    private var abilityId = 0
    private var platformId = 0
    private var sortId = 0
    private var trickTypeId = 0
    /**
     * Page number for the next request; starts at 1 and goes back to 1 on every refresh.
     */
    private var pageNo = 1

    /**
     * Created on first use, which is the requestPage call at the end of onViewCreated, and
     * attached with this fragment as the view that receives the results.
     */
    private val presenter: FilterTagPresenter by lazy {
        FilterTagPresenter().apply {
            attach(lifecycleListener, this@FilterResultFragment)
        }
    }

    companion object {
        /**
         * Only these four values are stored; sortId and trickTypeId are not passed in and start at
         * 0.
         */
        fun newInstance(index: Int, professionId: Int, abilityId: Int, platformId: Int): FilterResultFragment {
            return FilterResultFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", index)
                    putInt("professionId", professionId)
                    putInt("abilityId", abilityId)
                    putInt("platformId", platformId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater?.inflate(R.layout.search_fragment_filter_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // initView must run first because requestPage reads the ids that initView copies out of
        // the arguments.
        requestPage()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // A key missing from the bundle reads as 0, the same value onTagChoose uses for an
        // unselected tag.
        index = arguments!!.getInt("index")
        professionId = arguments!!.getInt("professionId")
        abilityId = arguments!!.getInt("abilityId")
        platformId = arguments!!.getInt("platformId")

        (activity as FilterByTagActivity).setOnTagChooseListener(this)
        tagFilterRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshData()
            }
        })
        tagFilterRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Loading more re-requests the current pageNo, which setData or addData already
                // advanced; for example page 1 arrives, pageNo becomes 2, and the next pull asks
                // for page 2.
                retry()
            }
        })
        tagFilterResultList.layoutManager = LinearLayoutManager(requireContext())
        tagFilterResultList.adapter = adapter
        // Only tutors and tricks get a divider, each with its own size and color; services get
        // none.
        when (index) {
            1 ->
                tagFilterResultList.addItemDecoration(ColorDividerDecoration(requireContext(), 0, 10, resources.getColor(R.color.item_gap_color)))
            2 ->
                tagFilterResultList.addItemDecoration(ColorDividerDecoration(requireContext(), 0, 1, resources.getColor(R.color.sub_line_color)))
        }
        // The sort popup and sortData are lazy and depend on index, so they must not be touched
        // before index is read above; the label starts with the first sort option.
        sortFilterPopWindow.connectWithFilterTextView(filterByTagSort)
        filterByTagSort.setOnClickListener { sortFilterPopWindow.showAsCenter(filterByTagSort, FilterPopWindow.Type.CENTER) }
        filterByTagSort.text = sortData[0].name
        // The trick type selector is shown only for tricks, the only kind whose request sends
        // trickTypeId.
        tvFilterByTagTrickType.visibility = if (index == 2) View.VISIBLE else View.GONE
        tvFilterByTagTrickType.text = "　　全部"
        tvFilterByTagTrickType.setOnClickListener { typeFilterPopWindow.showAsCenter(tvFilterByTagTrickType, FilterPopWindow.Type.CENTER) }
    }

    override fun setTotal(count: Int) {
        val builder = SpannableStringBuilder()
        val str = SpannableString(count.toString())
        // Only the number is colored; the surrounding text keeps the view's own color.
        str.setSpan(ForegroundColorSpan(Color.parseColor("#2A2A2A")), 0, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append("共").append(str).append("个结果")
        tvFilterByTagResult.text = builder
    }

    /**
     * 加载第一页的数据列表
     */
    override fun setData(items: List<Any>) {
        // Replaces the whole list, which also drops any footer that showNoMore added.
        pageNo++
        itemData.clear()
        itemData.addAll(items)
        adapter.notifyDataSetChanged()
    }

    override fun addData(items: List<Any>) {
        pageNo++
        val oldSize = itemData.size
        itemData.addAll(items)
        // Only the appended range is notified, starting at the old size, so existing rows are not
        // rebound; for example 20 rows plus 10 new ones notifies positions 20 to 29.
        adapter.notifyItemRangeInserted(oldSize, items.size)
    }

    fun refreshData() {
        // Load more is turned back on because showNoMore may have disabled it for the previous
        // filter.
        tagFilterRefreshLayout.setEnableLoadMore(true)
        pageNo = 1
        requestPage()
    }

    private fun retry() {
        requestPage()
    }

    /**
     * 分页加载数据
     */
    private fun requestPage() {
        when (index) {
            0 -> presenter.getServices(professionId, platformId, abilityId, sortId, pageNo)
            1 -> presenter.getTutors(professionId, platformId, abilityId, sortId, pageNo)
            2 -> presenter.getTricks(professionId, platformId, abilityId, sortId, trickTypeId, pageNo)
        }
    }

    override fun onTagChoose(professionEntity: TagEntity?, abilityEntity: TagEntity?, platformEntity: TagEntity?) {
        // A null tag becomes 0 for that id; the chosen sort and trick type are kept.
        professionId = professionEntity?.tagId ?: 0
        abilityId = abilityEntity?.tagId ?: 0
        platformId = platformEntity?.tagId ?: 0
        refreshData()
    }

    override fun showLoading() {
        // An empty list uses the status layout, and a first-page reload over existing rows uses
        // the dialog; loading a later page over existing rows shows neither.
        if (itemData.isEmpty()) {
            tagFilterStatusLayout.initViews()
        } else if (pageNo == 1) {
            loadingDialog.showLoading()
        }
    }

    override fun hideLoading() {
        tagFilterRefreshLayout.finishRefresh()
        // The status layout is left as it is when nothing was loaded, so a status shown over an
        // empty list remains.
        if (!itemData.isEmpty()) {
            tagFilterStatusLayout.hideStatus()
        }
        loadingDialog.cancel()
    }

    override fun showNoMore() {
        // Stops further paging and marks the end with a footer row after the last item;
        // refreshData turns paging back on.
        tagFilterRefreshLayout.setEnableLoadMore(false)
        itemData.add(footer)
        adapter.notifyItemInserted(itemData.size - 1)
    }

    override fun showEmpty() {
        // Clears old rows so the previous filter's results do not stay under the empty message,
        // and sets the count to 0.
        itemData.clear()
        adapter.notifyDataSetChanged()
        setTotal(0)
        tagFilterStatusLayout.showEmptyMessage("这里空荡荡的~")
    }

    override fun showError(code: Int) {
        // Retrying requests the same pageNo that failed, since pageNo only moves when a page
        // arrives or on a refresh.
        tagFilterStatusLayout.showLoadError(code, View.OnClickListener { requestPage() })
    }

    override fun hideRefresh() {
        // Ends the load-more animation; the pull-down refresh is ended in hideLoading.
        tagFilterRefreshLayout.finishLoadMore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Backing list shared by reference with the adapter through setItems; every change goes
     * through the callbacks above.
     */
    private val itemData: Items by lazy {
        Items()
    }

    /**
     * One binder per row type, covering the three result kinds and the footer, so itemData may mix
     * them.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(ServiceItem::class.java, UserServiceViewBinder())
            register(TrickItem::class.java, UserTrickViewBinder())
            register(TutorItem::class.java, TutorViewBinder())
            register(FooterEntity::class.java, FooterViewBinder())
            setItems(itemData)
        }
    }

    /**
     * A single footer instance, reused each time showNoMore appends it.
     */
    private val footer by lazy {
        FooterEntity()
    }

    /**
     * Sort options for the current index; the chosen entry's id becomes sortId, and the first
     * entry's id 0 matches sortId's starting value.
     */
    private val sortData by lazy {
        val data = java.util.ArrayList<FilterStatusEntity>()
        when (index) {
            0 -> {
                data.add(FilterStatusEntity(0, "综合排序", true))
                data.add(FilterStatusEntity(1, "成交数", false))
            }
            1 -> {
                data.add(FilterStatusEntity(0, "综合排序", true))
                data.add(FilterStatusEntity(1, "成交数", false))
                data.add(FilterStatusEntity(2, "评价数", false))
            }
            2 -> {
                data.add(FilterStatusEntity(0, "综合排序", true))
                data.add(FilterStatusEntity(1, "最高人气", false))
                data.add(FilterStatusEntity(2, "最新发布", false))
            }
        }
        data
    }

    private val trickTypeData by lazy {
        FilterStatusListProvider.createFilterStatusList()
    }

    private val sortFilterPopWindow: FilterPopWindow by lazy {
        FilterPopWindow(activity!!, object : OnStatusFilterListener {
            override fun onStatusChoose(statusEntity: FilterStatusEntity, position: Int) {
                // Choosing a sort keeps the tag and trick type filters and reloads from page 1.
                sortId = statusEntity.id
                refreshData()
            }
        }, 14f).apply {
            setData(sortData)
        }
    }

    private val typeFilterPopWindow: FilterPopWindow by lazy {
        FilterPopWindow(activity!!, object : OnStatusFilterListener {
            override fun onStatusChoose(statusEntity: FilterStatusEntity, position: Int) {
                trickTypeId = statusEntity.id
                // The all-types choice shows the same padded label that initView sets; any other
                // choice shows its name as given.
                tvFilterByTagTrickType.text = if (statusEntity.name == "全部") "　　全部" else statusEntity.name
                refreshData()
            }
        }, 64f).apply {
            setData(trickTypeData)
        }
    }

    private val loadingDialog: LoadStatusController by lazy {
        // Progress dialog used for first-page reloads; the back key can cancel it but a touch
        // outside cannot, and hideLoading cancels it.
        SkeletonLocator.getComponent().toolsModule().getToolsBrowser()
                .createProgressDialog(requireContext())
                .setCancelableByBack(true)
                .setCancelableOnTouchOutside(false)
                .setMessage("正在加载请稍后")
    }
}
