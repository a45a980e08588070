/*
 * Shows the user's collections as three swipeable pages, each backed by its own fragment, under a
 * clickable tab strip. Titles and fragments are lazily built lists handed together to the pager
 * adapter, so position i in both lists forms one tab. onCreate attaches the pager adapter,
 * installs the tab navigator on the indicator view, and binds the two with ViewPagerHelper. After
 * that, swipes move the tab underline and tab clicks move the pager.
 */
package com.privetix.usercenter.module.mine

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.TypedValue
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
import com.privetix.usercenter.module.mine.browse.DynamicCollectionFragment
import com.privetix.usercenter.module.mine.browse.ServiceCollectionFragment
import com.privetix.usercenter.module.mine.browse.SkillCollectionFragment
import kotlinx.android.synthetic.main.uc_activity_my_favourite.*

/**
 * 我的收藏
 */
class MyCollectionActivity : BaseActivity() {

    // Tab labels; their order must match mFragmentList, because the navigator indexes titles by
    // position while the pager adapter indexes fragments by the same position.
    private val mTitles: MutableList<String> by lazy {
        mutableListOf(
            "服务",
            "招式",
            "动态"
        )
    }

    // Created on first access, which happens when browseHistoryAdapter is first read in onCreate,
    // so the three fragments are obtained once per activity instance.
    private val mFragmentList: MutableList<BaseFragment> by lazy {
        val list: MutableList<BaseFragment> = mutableListOf()

        list.add(ServiceCollectionFragment.getInstance())
        list.add(SkillCollectionFragment.getInstance())
        list.add(DynamicCollectionFragment.getInstance())

        list
    }

    // Reading this forces both lazy lists, and setData receives titles and fragments in matching
    // order.
    private val browseHistoryAdapter: NormalFragmentAdapter by lazy {
        val adapter = NormalFragmentAdapter(supportFragmentManager)
        adapter.setData(mTitles, mFragmentList)
        adapter
    }

    private val tabNavigator: CommonNavigator by lazy {
        val model = CommonNavigator(this)
        // The pivot is 0.65 of the navigator's width; it is used when the strip scrolls to the
        // selected tab.
        model.scrollPivotX = 0.65f
        model.adapter = object : CommonNavigatorAdapter() {

            // The tab count comes from the titles alone, so adding a title without a matching
            // fragment would produce a tab with no page behind it.
            override fun getCount(): Int = mTitles.size

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.lineHeight = DensityUtils.dp2px(context, 2f).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(context, 15f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(context, 3f).toFloat()
                // The start and end of the underline move at different rates during a swipe, which
                // gives the stretching effect.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                // This is the same colour as the titles' selectedColor, so the underline and the
                // active label match.
                indicator.setColors(ContextCompat.getColor(this@MyCollectionActivity, R.color.c_f93a3a))
                indicator.yOffset = DensityUtils.dp2px(context, 5f).toFloat()
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val simplePagerTitleView = SimplePagerTitleView(context, 30, 30)
                simplePagerTitleView.text = mTitles[index]
                simplePagerTitleView.normalColor = ContextCompat.getColor(this@MyCollectionActivity, R.color.c_2a2a2a)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(this@MyCollectionActivity, R.color.c_f93a3a)
                // Only the selected title is drawn fake-bold; the others stay at normal weight.
                simplePagerTitleView.setSelectFakeBold(true)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                simplePagerTitleView.setOnClickListener {
                    // Changing the pager's page is enough, because ViewPagerHelper.bind then moves
                    // the indicator to the new page.
                    vp_tab.currentItem = index
                }
                return simplePagerTitleView
            }
        }
        model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_my_favourite)
        actionBarView.setDividerHidden(true)

        // 刷新导航栏标签
        if (tabNavigator.adapter != null) {
            // Accessing tabNavigator here constructs it, and its initializer has already set the
            // adapter.
            tabNavigator.adapter?.let {
                it.notifyDataSetChanged()
            }
        }

        vp_tab.adapter = browseHistoryAdapter
        vp_tab.setCurrentItem(0, false)
        // A limit of 2 keeps pages up to two positions away alive, so with three pages no fragment
        // is destroyed when switching tabs.
        vp_tab.offscreenPageLimit = 2

        // Marks page 0 as selected so the indicator matches the pager's initial item.
        magic_indicator_collection.onPageSelected(0)
        magic_indicator_collection.navigator = tabNavigator
        // Binding comes last, after the pager has an adapter and the indicator has its navigator.
        ViewPagerHelper.bind(magic_indicator_collection, vp_tab)
    }

    override fun getTitleText(): String {
        return "我的收藏"
    }
}
