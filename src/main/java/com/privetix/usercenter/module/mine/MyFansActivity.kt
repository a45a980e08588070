/*
 * Shows a two-tab screen where each tab holds an IdolInfoFragment built with MINE_FANS plus either
 * MINE_TUTOR or MINE_USE. onCreate gives a ViewPager a fragment adapter fed by the title and
 * fragment lists. It then builds a CommonNavigator whose titles and line indicator are drawn in
 * the MagicIndicator. ViewPagerHelper ties that indicator to the pager, and each page selection
 * calls requestData(1) on the fragment at the selected index. Titles and fragments are read by the
 * same index, so both lists must keep the same length and order.
 */
package com.privetix.usercenter.module.mine

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.base.view.activity.BaseActivity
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
import com.privetix.usercenter.module.mine.browse.IdolBaseFragment
import com.privetix.usercenter.module.mine.browse.IdolInfoFragment
import kotlinx.android.synthetic.main.uc_activity_idol_layout.*

class MyFansActivity : BaseActivity() {


    private var tabNavigator: CommonNavigator? = null

    // Tab labels read by getCount and getTitleView, so a new title needs a fragment at the same
    // position in mFragmentList.
    private val mTitles by lazy { mutableListOf("导师", "普通用户") }

    // Position 0 uses MINE_TUTOR and position 1 uses MINE_USE, matching the order of mTitles.
    private val mFragmentList by lazy {
        mutableListOf<IdolBaseFragment>(
                IdolInfoFragment.getInstance(IdolInfoFragment.MINE_FANS, IdolInfoFragment.MINE_TUTOR),
                IdolInfoFragment.getInstance(IdolInfoFragment.MINE_FANS, IdolInfoFragment.MINE_USE)
        )
    }

    // Built on first access in onCreate with supportFragmentManager, receiving both lists together
    // so pages and titles line up.
    private val idolAdapter by lazy {
        NormalFragmentAdapter(supportFragmentManager).apply {
            setData(mTitles, mFragmentList)
        }
    }
    private val TYPE = "FANS"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_idol_layout)
        actionBarView.setLeftVisibility(android.view.View.VISIBLE)
        idol_vp_tab.setAdapter(idolAdapter)
        tabNavigator?.adapter?.notifyDataSetChanged()

        idol_vp_tab.setCurrentItem(0, false)
        magic_indicator_idol.onPageSelected(0)

        tabNavigator = CommonNavigator(this@MyFansActivity)
        tabNavigator?.scrollPivotX = 0.65f
        tabNavigator?.setAdapter(object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = 2
                    // Sizes are given in dp and converted to pixels for the screen density: the
                    // line is 15 dp wide and 2 dp tall with 3 dp rounded corners, and yOffset
                    // moves it by 5 dp.
                    lineHeight = DensityUtils.dip2px(context, 2.0f).toFloat()
                    lineWidth = DensityUtils.dip2px(context, 15.0f).toFloat()
                    roundRadius = DensityUtils.dip2px(context, 3.0f).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    setColors(ContextCompat.getColor(this@MyFansActivity, R.color.dialog_button_warn_text_color))
                    yOffset = DensityUtils.dip2px(context, 5.0f).toFloat()
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return SimplePagerTitleView(context, 60, 60).apply {
                    text = mTitles[index]
                    normalColor = ContextCompat.getColor(this@MyFansActivity, R.color.sub_text_color)
                    selectedColor = ContextCompat.getColor(this@MyFansActivity, R.color.dialog_button_warn_text_color)
                    setSelectFakeBold(true)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)
                    // Tapping a title moves the ViewPager to that index. When this is a different
                    // page, the pager's selection reaches the listener bound below.
                    setOnClickListener {
                        idol_vp_tab.currentItem = index
                    }
                }
            }
        })

        magic_indicator_idol.navigator = tabNavigator
        // Each newly selected page calls requestData(1) on the fragment at that index, so going
        // back to a tab asks it for data again.
        ViewPagerHelper.bind(magic_indicator_idol, idol_vp_tab, object : ViewPagerHelper.OnPageSelectedListener {
            override fun onPageSelected(index: Int) {
                mFragmentList[index].requestData(1)
            }
        })

        // setCurrentItem above opens the pager on index 0, so the first fragment is asked for data
        // here directly.
        mFragmentList[0].requestData(1)
    }

    // Fixed title text this activity returns from getTitleText.
    override fun getTitleText(): String {
        return "粉丝"
    }
}
