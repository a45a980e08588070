/*
 * Shows browsing history as two swipeable pages, services and skills, with a tab strip above them.
 * onCreate attaches a fragment adapter built from two lazy lists to the ViewPager. It then builds
 * a CommonNavigator whose adapter draws one title per entry in mTitles plus a line indicator.
 * Finally it binds the indicator to the pager so swipes and tab taps stay in step.
 */
package com.privetix.usercenter.module.mine

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.base.view.activity.BaseActivity
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.utils.DensityUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import com.privetix.usercenter.R
import com.privetix.usercenter.module.mine.adapter.NormalFragmentAdapter
import com.privetix.usercenter.module.mine.fragment.BrowseServicesFragment
import com.privetix.usercenter.module.mine.browse.BrowseSkillsFragment
import kotlinx.android.synthetic.main.uc_activity_browse_history.*

/**
 * 浏览历史Activity
 */
class BrowseHistoryActivity : BaseActivity() {
    private var tabNavigator: CommonNavigator? = null
    // Titles and fragments are paired by index, so position 0 is the services page and position 1
    // is the skills page; changing one list without the other misaligns tabs and pages.
    private val mTitles by lazy {
        mutableListOf("服务", "招式")
    }

    private val mFragmentList by lazy {
        mutableListOf<BaseFragment>(BrowseServicesFragment.getInstance(), BrowseSkillsFragment.getInstance())
    }

    // Built on first access in onCreate, which also creates both lazy lists; the adapter works
    // through supportFragmentManager.
    private val browseHistoryAdapter by lazy {
        NormalFragmentAdapter(supportFragmentManager).apply {
            setData(mTitles, mFragmentList)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_browse_history)
        actionBarView.setDividerHidden(true)
        vp_tab.adapter = browseHistoryAdapter
        if (tabNavigator != null && tabNavigator?.adapter != null) {
            tabNavigator?.adapter?.notifyDataSetChanged()
        }
        // Jumps to the first page without a smooth scroll.
        vp_tab.setCurrentItem(0, false)
        magic_indicator_collection.onPageSelected(0)
        tabNavigator = CommonNavigator(this)
        tabNavigator?.setScrollPivotX(0.65f)
        // getCount reads mTitles.size, so the number of tabs follows the title list, here 2.
        tabNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // Each size goes through DensityUtils and is turned into a Float because the
                // indicator fields take Float values.
                indicator.lineHeight = DensityUtils.dpToPx(context, 2f).toFloat()
                indicator.lineWidth = DensityUtils.dpToPx(context, 15f).toFloat()
                indicator.roundRadius = DensityUtils.dpToPx(context, 3f).toFloat()
                // Separate interpolators for the line's start and end make its two edges move at
                // different rates during a page change.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(
                    ContextCompat.getColor(
                        this@BrowseHistoryActivity,
                        R.color.c_f93a3a
                    )
                )
                indicator.yOffset = DensityUtils.dpToPx(context, 5f).toFloat()
                return indicator
            }

            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context, 60, 60)
                titleView.text = mTitles[position]
                titleView.normalColor = ContextCompat.getColor(
                    this@BrowseHistoryActivity,
                    R.color.c_2a2a2a
                )
                titleView.selectedColor = ContextCompat.getColor(
                    this@BrowseHistoryActivity,
                    R.color.c_f93a3a
                )
                titleView.setSelectFakeBold(true)
                // SP units make the size of 15 follow the user's font scale setting.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                titleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Each listener captures its own position; setting the pager item then
                        // moves the indicator through the binding below.
                        vp_tab.currentItem = position
                    }
                })
                return titleView
            }

            override fun getCount(): Int {
                return mTitles.size
            }

        }
        magic_indicator_collection.setNavigator(tabNavigator)
        // Forwards the pager's scroll and selection callbacks to the indicator, which drives the
        // navigator set just above.
        ViewPagerHelper.bind(magic_indicator_collection, vp_tab)
    }

    override fun getTitleText(): String = "浏览历史"
}
