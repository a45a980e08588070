/*
 * Shows search results filtered by profession, ability and platform tags across three tabbed
 * pages. Callers start it through the companion helper, which passes three tag ids and a starting
 * tab index as extras. onCreate builds the layout and custom toolbar, then asks the presenter,
 * attached with this activity as its view, for the category list. The view callbacks preselect
 * tags in the popup, set the toolbar title and build the pages. Confirming the popup calls onSure,
 * which retitles the toolbar, informs registered listeners and keeps the profession tag that
 * onPause stores.
 */
package com.privetix.searchlibrary.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.searchlibrary.R
import com.privetix.searchlibrary.adapter.FilterTagTabAdapter
import com.privetix.searchlibrary.adapter.SearchNavigatorAdapter
import com.privetix.searchlibrary.filter.FilterResultFragment
import com.privetix.searchlibrary.interfaces.IFilterTagViewView
import com.privetix.searchlibrary.presenter.FilterTagViewPresenter
import com.privetix.searchlibrary.binding.FilterTagPopWindow
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.uilibrary.view.filter.FilterTextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlinx.android.synthetic.main.search_activity_filter_by_tag.*

class FilterByTagActivity : BaseActivity(), IFilterTagViewView, FilterTagPopWindow.OnSureClickListener {

    companion object {
        /**
         * A nullable id is stored as a nullable boxed extra, so null reads back as 0 through
         * getIntExtra below.
         */
        fun startFilterByTagActivity(context: Context, professionId: Int?, abilityId: Int?, platformId: Int?, index: Int) {
            val intent = Intent(context, FilterByTagActivity::class.java)
            intent.putExtra("professionId", professionId)
            intent.putExtra("abilityId", abilityId)
            intent.putExtra("platformId", platformId)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
    }

    // Read once on first access, giving 0 when the extra is absent or null.
    private val professionId: Int by lazy {
        intent.getIntExtra("professionId", 0)
    }

    private val abilityId: Int by lazy {
        intent.getIntExtra("abilityId", 0)
    }

    private val platformId: Int by lazy {
        intent.getIntExtra("platformId", 0)
    }

    // Built on first click, after initView has installed the custom toolbar; the filter view it
    // binds to lives there, so earlier access would fail the non-null assertion.
    private val filterTagPopWindow: FilterTagPopWindow by lazy {
        FilterTagPopWindow(this@FilterByTagActivity).apply {
            setOnSureClickListener(this@FilterByTagActivity)
            bindFilterTextView(findViewById<FilterTextView>(R.id.tv_filter_by_tag_toolbar_filter)!!)
        }
    }

    // First touched in onCreate, which attaches this activity as the presenter's view.
    private val presenter by lazy {
        FilterTagViewPresenter().apply {
            attach(lifecycleListener, this@FilterByTagActivity)
        }
    }

    private val tabTitle: List<String> by lazy {
        TagsProvider()
    }

    // Reused by initMagicIndicator with the tab titles as its adapter's source.
    private val tabNavigator: CommonNavigator by lazy { CommonNavigator(this) }

    private val defaultIndex: Int by lazy {
        intent.getIntExtra("index", 0)
    }

    // Stays null until updateSelection builds the pages.
    private var filterTagTabAdapter: FilterTagTabAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity_filter_by_tag)
        initView()
        // Runs after initView because the view callbacks write to toolbar views and the ViewPager.
        presenter.getCategoryList(professionId, abilityId, platformId)
    }

    // Set only by onSure, so onPause stores nothing until the user confirms a choice in the popup.
    private var professionTag: TagEntity? = null

    override fun onPause() {
        super.onPause()
        professionTag?.run {
            SkeletonLocator.getSearchModule().saveProfessionTag(this)
        }
    }

    private fun initView() {
        val customToolbar = View.inflate(this@FilterByTagActivity, R.layout.search_layout_filter_by_tag_toolbar, null)
        customToolbar.setBackgroundColor(resources.getColor(R.color.base_toolbar_bg))
        setCustomActionBar(customToolbar)
        findViewById<ImageView>(R.id.iv_filter_by_tag_toolbar_back)!!.setOnClickListener { finish() }
        // Tapping the title or the filter view opens the same popup, anchored below the filter
        // view.
        findViewById<TextView>(R.id.tv_filter_by_tag_toolbar_title)!!.setOnClickListener {
            filterTagPopWindow.showAsDropDown(findViewById<FilterTextView>(R.id.tv_filter_by_tag_toolbar_filter)!!)
        }
        findViewById<FilterTextView>(R.id.tv_filter_by_tag_toolbar_filter)!!.setOnClickListener {
            filterTagPopWindow.showAsDropDown(findViewById<FilterTextView>(R.id.tv_filter_by_tag_toolbar_filter)!!)
        }
        findViewById<ImageView>(R.id.iv_filter_by_tag_toolbar_back)!!.setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_filter_by_tag_toolbar_search)!!.setOnClickListener {
            SkeletonLocator.getTutorModule().startSearchActivity(this)
        }
    }

    // Needs the ViewPager adapter set first, so it is called at the end of updateSelection.
    private fun initMagicIndicator() {
        val adapter = SearchNavigatorAdapter(vp_filter_by_tag, this, tabTitle)
        tabNavigator.run {
            scrollPivotX = 0.65f
            setAdapter(adapter)
        }
        mi_filter_by_tag_index.setNavigator(tabNavigator)
        ViewPagerHelper.bind(mi_filter_by_tag_index, vp_filter_by_tag)
        // The ViewPager moved to defaultIndex before this binding existed, so the indicator is
        // told the start page directly.
        mi_filter_by_tag_index.onPageSelected(defaultIndex)
    }

    override fun onSure(
        professionTag: TagEntity?,
        abilityTag: TagEntity?,
        platformTag: TagEntity?
    ) {
        this.professionTag = professionTag
        // The platform name is left out when all platforms are chosen
        findViewById<TextView>(R.id.tv_filter_by_tag_toolbar_title)!!.text =
            "${if (platformTag?.tagName != "全部平台") platformTag?.tagName else ""}" +
                    "${professionTag?.tagName ?: ""}" +
                    "${abilityTag?.tagName ?: ""}"

        // Listeners run in registration order, after the title is updated.
        for (listener in tagChooseListenerList) {
            listener.onTagChoose(professionTag, abilityTag, platformTag)
        }
    }

    // Each updateSelection call appends three pages, with indices 0, 1 and 2.
    private var mFragments = arrayListOf<FilterResultFragment>()

    private val tagChooseListenerList = arrayListOf<OnTagChooseListener>()

    interface OnTagChooseListener {
        fun onTagChoose(professionTag: TagEntity?, abilityTag: TagEntity?, platformTag: TagEntity?)
    }

    // Listeners are never removed, so each onSure reaches every listener added so far.
    fun setOnTagChooseListener(listener: OnTagChooseListener) {
        tagChooseListenerList.add(listener)
    }

    // Preselects the popup's choices so it opens showing the current tags.
    override fun showSelectedTags(professionTag: TagEntity?, abilityTag: TagEntity?, platformTag: TagEntity?) {
        filterTagPopWindow.setDefault(professionTag, abilityTag, platformTag)
    }

    override fun showSelectedTagName(s: String) {
        findViewById<TextView>(R.id.tv_filter_by_tag_toolbar_title)!!.text = s
    }

    // Every page gets the same three ids and differs only by its index, 0 to 2.
    override fun updateSelection(professionId: Int, defaultAbilityId: Int, defaultPlatformId: Int) {
        mFragments.apply {
            mFragments.add(FilterResultFragment.newInstance(0, professionId, defaultAbilityId, defaultPlatformId))
            mFragments.add(FilterResultFragment.newInstance(1, professionId, defaultAbilityId, defaultPlatformId))
            mFragments.add(FilterResultFragment.newInstance(2, professionId, defaultAbilityId, defaultPlatformId))
        }

        filterTagTabAdapter = FilterTagTabAdapter(mFragments, supportFragmentManager)
        vp_filter_by_tag.adapter = filterTagTabAdapter
        vp_filter_by_tag.currentItem = defaultIndex
        // A limit of 3 covers both other pages from any position, so none of the three is
        // destroyed when swiping.
        vp_filter_by_tag.offscreenPageLimit = 3

        initMagicIndicator()
    }
}
