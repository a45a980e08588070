/*
 * Hosts a community screen with three tabs. An indicator strip switches the tabs, and each tab's
 * content fragment is added lazily to fl_tab_content, then shown or hidden under a per-position
 * tag. The first tab can be narrowed by a profession tag. The tag is picked in a filter popup,
 * saved as JSON in preferences under HOMEPAGE_PROFESSION, and tracked by index, which is passed to
 * the first tab's updateTag before its data is requested again. onViewCreated must run initView
 * before initData so the indicator exists when the first transaction scrolls it. clearFragment,
 * run from onDestroyView, empties the list so the next view rebuilds fresh instances.
 */
package com.privetix.community.constant

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.TitledFragment
import com.privetix.community.R
import com.privetix.community.adapter.OnItemClickListener
import com.privetix.community.adapter.CommunityNavigatorAdapter
import com.privetix.community.fragment.dynamic.BBSDynamicFragment
import com.privetix.community.fragment.dynamic.BBSHotTabFragment
import com.privetix.community.fragment.dynamic.BaseDynamicFragment
import com.privetix.community.fragment.union.UnionFragment
import com.privetix.community.model.CommunityBusiness
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import com.privetix.skeleton.module.homepage.entity.ProfessionItemEntity
import com.privetix.skeleton.utils.DeviceUtil
import com.privetix.uilibrary.delegate.FilterTagViewBinder
import com.privetix.uilibrary.view.filter.FilterPopWindow
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.welretra.tools.gson.api.TypeToken
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.community_fragment_main.*

class CommunityFragment : TitledFragment() {
    // Built in initMagicIndicator; toggleFragment scrolls it to the chosen position.
    private var tabNavigator: CommonNavigator? = null
    // Created on the first showFiltrate call and reused after that.
    var filtratePopWindow: FilterPopWindow? = null
    // Tag id of the profession filter now applied; picks and saved selections are compared against
    // it so that an unchanged tag causes no refresh.
    var index: Int = 0
        set(value) {
            field = value
        }

    // Cached topics after filtering; null means they are not loaded yet, so
    // startDynamicPublishActivity loads them first.
    var topicTalks: List<DynamicTopicEntity>? = null
    // Position 0 to 2, used as an index into both fragments and titles.
    private var currentTab = 0
    // Order must match titles (0 hot, 1 attention, 2 union); the casts in selectUnionFragment and
    // reFreshData depend on it.
    private val fragments = ArrayList<BaseDynamicFragment>()
    private val titles = ArrayList<DynamicTopicEntity>()
    var filtrateData = ArrayList<ProfessionItemEntity>()
    private var tagName = ""
    // One-shot flag: reLoadFragmentData sets it to 2, and selectUnionFragment consumes it and
    // resets it to -1.
    private var selectedUnionTag = -1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater?.inflate(R.layout.community_fragment_main, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        initView()
        initData(currentTab)
    }

    fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            zone_status_bar.layoutParams.height = DeviceUtil.getStatusBarHeight(activity)
            zone_status_bar.requestLayout()
        }
        initMagicIndicator()
        iv_edit?.setOnClickListener {
            startDynamicPublishActivity()
        }
        tv_tag?.setOnClickListener { showFiltrate() }
        iv_edit?.setOnLongClickListener {
            startDynamicPublishActivity()
        }
    }

    fun initMagicIndicator() {
        titles.clear()
        // Title order mirrors the fragments list, so a tap at position i shows fragments[i].
        titles.add(DynamicTopicEntity(1314, "热门"))
        titles.add(DynamicTopicEntity(BBSDynamicFragment.BBS_ATTENTION, "关注"))
        titles.add(DynamicTopicEntity(10086, "公会"))
        tabNavigator = CommonNavigator(activity)
        tabNavigator?.scrollPivotX = 0.65f
        val adapter = CommunityNavigatorAdapter(activity, titles, 17.0f, false)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            // Moves the indicator highlight first, then swaps the content fragment.
            override fun onItemClick(i1: Int) {
                fragment_indicator.onPageSelected(i1)
                toggleFragment(i1)
            }
        })

        tabNavigator?.adapter = adapter
        fragment_indicator.navigator = tabNavigator
        fragment_indicator.onPageSelected(currentTab)
    }

    fun initData(tab: Int) {
        // Builds the list only when it is empty. With a non-empty list the tab argument is
        // ignored, so it only takes effect after clearFragment.
        if (fragments.size == 0) {
            fragments.add(BBSHotTabFragment.getInstance())
            fragments.add(BBSDynamicFragment.getInstance(BBSDynamicFragment.BBS_ATTENTION))
            fragments.add(UnionFragment.getInstance())
            toggleFragment(tab)
        }
    }

    fun toggleFragment(i1: Int) {
        // Uses one transaction over all positions: the chosen position is shown if already tagged,
        // otherwise added; every other tagged fragment is hidden. For example, a first switch from
        // 0 to 2 hides tab 0, skips tab 1 (never added) and adds tab 2.
        val fragmentManager = activity!!.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        for (i2 in 0 until fragments.size) {
            val fragment = fragmentManager.findFragmentByTag(getFragmentTag(i2))
            if (i1 == i2) {
                if (fragment != null) {
                    transaction.show(fragment)
                } else {
                    transaction.add(R.id.fl_tab_content, fragments[i1], getFragmentTag(i2))
                }
            } else {
                fragment?.let {
                    transaction.hide(it)
                }
            }
        }
        // Allowing state loss lets the switch commit even after the activity saved its state.
        transaction.commitAllowingStateLoss()
        tabNavigator?.onPageScrolled(i1, 0f, 0)
        currentTab = i1
        // Header controls are updated before the per-tab data request.
        setTagStatus(currentTab)
        selectUnionFragment(currentTab)
    }

    /**
     * 当切换到公会tab时候判断公会是否请求数据
     */
    fun selectUnionFragment(i2: Int) {
        // The attention tab reloads every time it is shown; the union tab only jumps to its square
        // page when the flag is set.
        when (i2) {
            1 -> (fragments[1] as BBSDynamicFragment).requestData()
            2 -> if (selectedUnionTag == 2) {
                (fragments[2] as UnionFragment).selectUnionSquareFragment()
                selectedUnionTag = -1
            }
        }
    }

    fun getFragmentTag(i2: Int): String {
        // A fixed tag per position lets findFragmentByTag find an instance added earlier instead
        // of adding a duplicate.
        return "community_tab_$i2"
    }

    fun setTagStatus(i1: Int) {
        // The filter label shows only on tab 0, the divider only on tab 1, and the edit button is
        // hidden on tab 2.
        when (i1) {
            0 -> {
                tv_tag.visibility = View.VISIBLE
                view_line.visibility = View.GONE
                iv_edit.visibility = View.VISIBLE
                setTagTitle(tagName)
            }
            1 -> {
                tv_tag.visibility = View.GONE
                view_line.visibility = View.VISIBLE
                iv_edit.visibility = View.VISIBLE
            }
            2 -> {
                tv_tag.visibility = View.GONE
                view_line.visibility = View.GONE
                iv_edit.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    fun showFiltrate() {
        // The first call loads the saved list, builds the popup and its binder, and fills the
        // data; later calls only show it again.
        if (filtratePopWindow == null) {
            initFiltrateData()
            filtratePopWindow = FilterPopWindow(activity!!, null, 100f, 150f).register(ProfessionItemEntity::class.java, FilterTagViewBinder().setListener(object : FilterTagViewBinder.OnStatusChooseListener {
                override fun onStatusChoose(i: Int) {
                    // Re-picking the applied tag just closes the popup. A different tag updates
                    // the label and index, marks the item, saves the whole list as JSON and
                    // refreshes the hot tab.
                    if (index != filtrateData[i].tag.tagId) {
                        tv_tag.text = filtrateData[i].tag.tagName
                        index = filtrateData[i].tag.tagId
                        filtrateData[i].isSelected = true
                        val toJson = SkeletonLocator.getGson().toJson(filtrateData)
                        SkeletonLocator.getSearchModule().getPreferences().putString("HOMEPAGE_PROFESSION", toJson)
                        reFreshData()
                    }
                    filtratePopWindow?.dissmiss()
                }
            }))
            filtratePopWindow?.setData(filtrateData)

        }
        filtratePopWindow?.showAtLocationTopAndEnd(tv_tag, -17, 0)
    }

    fun initFiltrateData() {
        // An empty string means nothing is saved, so filtrateData keeps its current contents.
        val ss = SkeletonLocator.getSearchModule().getPreferences().getString("HOMEPAGE_PROFESSION", "")
        if (ss.isNotEmpty()) {
            // The anonymous TypeToken subclass keeps the List element type for deserialization.
            val listType = object : TypeToken<List<ProfessionItemEntity>> {}
            val entities = SkeletonLocator.getGson().fromJsonGeneric<List<ProfessionItemEntity>>(ss, listType)
            filtrateData.clear()
            filtrateData.addAll(entities)
            // When called from showFiltrate the popup is still null, so this notify does nothing
            // there.
            filtratePopWindow?.notifyDataSetChanged()
        }
    }

    fun reFreshData() {
        // Skipped while the list is empty, that is before initData or after clearFragment.
        if (fragments.size != 0) {
            (fragments[0] as BBSHotTabFragment).run {
                updateTag(index)
                requestData()
            }
        }
    }

    override fun onTabChange() {
        // Reloads the saved filter and refreshes only when the saved selection differs from index.
        initFiltrateData()
        val tagID = getTagID()
        if (tagID != index) {
            index = tagID
            reFreshData()
        }
    }

    fun getTagID(): Int {
        // Returns the first item marked selected, caching its name and updating the label when tab
        // 0 is current. With no selected item it returns index, so the caller sees no change.
        filtrateData.forEach {
            if (it.isSelected) {
                tagName = it.tag.tagName
                if (currentTab == 0) {
                    setTagTitle(tagName)
                }
                return it.tag.tagId
            }
        }
        return index

    }

    fun setTagTitle(tagName: String) {
        if (tv_tag != null) {
            // An empty name leaves the label as it is; a non-empty one also forces it visible.
            if (!TextUtils.isEmpty(tagName)) {
                if (tv_tag.visibility == View.GONE) {
                    tv_tag.visibility = View.VISIBLE
                }
                tv_tag?.text = tagName
            }
        }
    }


    // Returns true so it can also serve as the long-click handler's result.
    fun startDynamicPublishActivity(): Boolean {
        // The first use loads topics for the current user's bid asynchronously, filters and caches
        // them, then opens the selector. A null or empty result opens nothing and leaves the cache
        // null, so the next tap tries again.
        if (topicTalks == null) {
            CommunityBusiness.instance
                    .loadTopicTalks(SkeletonLocator.getUserCenter().bid)
                    .subscribe(Consumer<List<DynamicTopicEntity>> { list ->
                        if (list != null && !list.isEmpty()) {
                            this@CommunityFragment.topicTalks = filterTopicList(list)
                            SkeletonLocator.getMediaModule().getMediaCore()
                                    .openTopicSelector(activity, DynamicTopicEntity(), topicTalks)
                        }
                    })
        } else {
            SkeletonLocator.getMediaModule().getMediaCore()
                    .openTopicSelector(activity, DynamicTopicEntity(), topicTalks)
        }

        return  true
    }

    /**
     * 过滤 说说  和  找工会 这两项数据
     */
    fun filterTopicList(list: List<DynamicTopicEntity>): List<DynamicTopicEntity> {
        // Keeps the input order and drops only entries whose name equals either of the two fixed
        // labels.
        val dynamicTopicEntityList = ArrayList<DynamicTopicEntity>()
        list.forEach {
            if (it.name != "说说" && it.name != "找工会") {
                dynamicTopicEntityList.add(it)
            }
        }
        return dynamicTopicEntityList
    }

    private fun clearFragment() {
        if (fragments.isEmpty().not()) {
            // Removes every tagged tab fragment in a single transaction.
            val transaction = activity!!.supportFragmentManager.beginTransaction()
            for (i in 0 until fragments.size) {
                val fragment = activity!!.supportFragmentManager.findFragmentByTag(getFragmentTag(i))
                fragment?.let {
                    transaction.remove(it)
                }
            }
            transaction.commitAllowingStateLoss()
        }
        // Emptied so that the next initData creates new instances.
        fragments.clear()
    }

    fun reLoadFragmentData() {
        // Forces the union tab and arms the flag. If fragments are not built yet,
        // initData(currentTab) in onViewCreated later opens tab 2 and consumes the flag.
        currentTab = 2
        selectedUnionTag = currentTab
        if (fragments.size != 0) {
            fragment_indicator.onPageSelected(currentTab)
            toggleFragment(currentTab)
        }
    }

    override fun refreshPage() {
        // Every tab gets refreshPage, but only the current tab gets requestData.
        fragments.forEach {
            it.refreshPage()
        }
        if (fragments.size != 0) {
            fragments[currentTab].requestData()
        }
    }

    override fun onDestroyView() {
        // Child tab fragments are removed before the view goes away, so a recreated view starts
        // with an empty list.
        clearFragment()
        super.onDestroyView()
    }


}
