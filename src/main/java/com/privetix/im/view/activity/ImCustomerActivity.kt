/*
 * Shows three lists of customers, each sorted a different way, as swipeable pages under a tab
 * strip. One title list and one fragment list are matched by index: the pager adapter, the tab
 * navigator and the page-selected callback all read them by position, so both lists must keep the
 * same length and order. onCreate attaches the adapter and selects page 0, then builds the tab
 * navigator, binds the indicator to the pager and notifies the first fragment. Fragments learn of
 * page changes through onTabSelected, and of a repeated tap on the second tab through
 * onTabReselected.
 */
package com.privetix.im.view.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.base.view.activity.BaseActivity
import com.privetix.im.R
import com.privetix.im.view.adapter.ImCustomerPageAdapter
import com.privetix.im.view.fragment.ImCustomerBaseFragment
import com.privetix.im.view.fragment.ImCustomerFragment
import com.privetix.skeleton.utils.DensityUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlinx.android.synthetic.main.im_activity_customer.*

class ImCustomerActivity : BaseActivity() {
    // Built in onCreate and handed to the indicator; its adapter creates one title view per entry
    // in mTitles.
    private var tabNavigator: CommonNavigator? = null
    // Title i labels page i, so the order here must match the order of mFragmentList.
    private val mTitles by lazy {
        mutableListOf("按最新下单", "按订单数", "按订单总价")
    }
    // One fragment per sort order, in the same order as mTitles; the callbacks index this list by
    // page position.
    private val mFragmentList by lazy {
        mutableListOf<ImCustomerBaseFragment>(
                ImCustomerFragment.getInstance(ImCustomerFragment.ORDER_RECENT),
                ImCustomerFragment.getInstance(ImCustomerFragment.ORDER_COUNT),
                ImCustomerFragment.getInstance(ImCustomerFragment.ORDER_PRICE))
    }
    // Built on first access in onCreate, which hands both lists to the adapter so pages and titles
    // come from the same data.
    private val browseHistoryAdapter by lazy {
        ImCustomerPageAdapter(supportFragmentManager).also {
            it.setData(mTitles, mFragmentList)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_customer)
        actionBarView.setLeftVisibility(android.view.View.VISIBLE)

        im_vp_tab.adapter = browseHistoryAdapter
        tabNavigator?.adapter?.notifyDataSetChanged()
        // Opens on the first page without animation and marks the first tab as selected on the
        // indicator.
        im_vp_tab.setCurrentItem(0, false)
        magic_indicator_customer.onPageSelected(0)
        tabNavigator = CommonNavigator(this)
        tabNavigator?.apply {
            scrollPivotX = 0.65f
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    // Sizing from mTitles keeps the tab count equal to the page count only while
                    // both lists match.
                    return mTitles.size
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    LinePagerIndicator(context).apply {
                        mode = 2
                        // Lengths are given in dp and converted to pixels, then to Float because
                        // these properties take floats.
                        lineHeight = DensityUtils.dip2px(context, 2f).toFloat()
                        lineWidth = DensityUtils.dip2px(context, 15f).toFloat()
                        roundRadius = DensityUtils.dip2px(context, 3f).toFloat()
                        startInterpolator = AccelerateInterpolator()
                        endInterpolator = DecelerateInterpolator(2.0f)
                        // Colors are resolved against the activity rather than the context passed
                        // in.
                        setColors(ContextCompat.getColor(this@ImCustomerActivity, R.color.dialog_button_warn_text_color))
                        yOffset = DensityUtils.dip2px(context, 5f).toFloat()
                        return this
                    }
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return SimplePagerTitleView(context, 25, 25).apply {
                        text = mTitles[index]
                        normalColor = ContextCompat.getColor(this@ImCustomerActivity, R.color.sub_text_color)
                        selectedColor = ContextCompat.getColor(this@ImCustomerActivity, R.color.dialog_button_warn_text_color)
                        setRightDrawableClickState(index)
                        setSelectFakeBold(true)
                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so titles are 15sp.
                        setTextSize(2, 15f)
                        setOnClickListener {
                            // A second tap on the already selected second tab goes to its fragment
                            if (im_vp_tab.currentItem == 1 && index == 1) {
                                mFragmentList[index].onTabReselected(1)
                            } else {
                                // Every other tap, including the first tap on the second tab, just
                                // switches the pager to that page.
                                im_vp_tab.currentItem = index
                            }
                        }
                    }
                }
            }
        }
        magic_indicator_customer.apply {
            navigator = tabNavigator
        }
        ViewPagerHelper.bind(magic_indicator_customer, im_vp_tab, object : ViewPagerHelper.OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                // The position is used directly as an index into mFragmentList, so pager positions
                // and list indices must stay aligned.
                mFragmentList[position].onTabSelected(1)
            }
        })

        // Page 0 was selected before this listener was bound, so the first fragment is told here
        // directly.
        mFragmentList[0].onTabSelected(1)
    }

    // Supplies the screen title to BaseActivity.
    override fun getTitleText(): String {
        return "我的客户"
    }

}
