/*
 * Shows the user's follows as two swipeable pages, one per title in mTitles, each an
 * IdolInfoFragment built with MINE_IDOL plus a second type constant. mTitles and mFragmentList are
 * matched by index: the tab count comes from mTitles.size, while the page adapter and the
 * selection callback index mFragmentList, so both lists must keep the same length and order. A
 * CommonNavigator supplies the tab titles and underline to the MagicIndicator. ViewPagerHelper
 * then ties the indicator to the ViewPager, and each page selection asks the matching fragment to
 * load page 1 of its data.
 */
package com.privetix.usercenter.module.mine

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.utils.DensityUtils
import net.lucode.hackware.magicindicator.MagicIndicator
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

/**
 * 我的偶像
 */
class MyIdolActivity : BaseActivity() {

    private val TYPE = "IDOL"

    /**
     * Supplies the text that BaseActivity puts in the action bar for this screen.
     */
    override fun getTitleText(): String {
        return "关注"
    }

    private var tabNavigator: CommonNavigator? = null
    /**
     * Index 0 is the tutor tab and index 1 the ordinary-user tab, the same order as mFragmentList.
     */
    private val mTitles: MutableList<String> by lazy {
        mutableListOf("导师", "普通用户")
    }

    /**
     * Lazy, so both fragments are created on first access, which happens when idolAdapter is first
     * read in onCreate.
     */
    private val mFragmentList: MutableList<IdolBaseFragment> by lazy {
        mutableListOf<IdolBaseFragment>(IdolInfoFragment.getInstance(IdolInfoFragment.MINE_IDOL, IdolInfoFragment.MINE_TUTOR), IdolInfoFragment.getInstance(IdolInfoFragment.MINE_IDOL, IdolInfoFragment.MINE_USE))
    }

    /**
     * Reading this property also builds mTitles and mFragmentList, because setData passes both
     * lists to the adapter.
     */
    private val idolAdapter: NormalFragmentAdapter by lazy {
        NormalFragmentAdapter(supportFragmentManager).also {
            it.setData(mTitles, mFragmentList)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_idol_layout)

        actionBarView.setDividerHidden(true)


        // Assigning the adapter here is the first access to idolAdapter, so the whole lazy chain
        // runs at this point.
        findViewById<ViewPager>(R.id.idol_vp_tab)!!.adapter = idolAdapter
        tabNavigator?.adapter?.notifyDataSetChanged()
        findViewById<ViewPager>(R.id.idol_vp_tab)!!.setCurrentItem(0,false)
        findViewById<MagicIndicator>(R.id.magic_indicator_idol)!!.onPageSelected(0)
        tabNavigator = CommonNavigator(this)
        // 0.65f sets where a selected tab is scrolled to within the navigator's visible width.
        tabNavigator?.scrollPivotX = 0.65f
        tabNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitles.size
            }


            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context,60,60)
                simplePagerTitleView.text = mTitles[index]
                simplePagerTitleView.normalColor = ContextCompat.getColor(this@MyIdolActivity, R.color.sub_text_color)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(this@MyIdolActivity, R.color.dialog_button_warn_text_color)
                simplePagerTitleView.setSelectFakeBold(true)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                // Tapping a tab only changes the pager page, and the binding made below then
                // reports that selection.
                simplePagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.idol_vp_tab)!!.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // dp2px turns dp into pixels for the screen density, e.g. 2dp at density 3.0 gives
                // 6px.
                indicator.lineHeight = DensityUtils.dp2px(context, 2f).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(context, 15f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(context, 3f).toFloat()
                // The accelerating start and decelerating end shape how the underline stretches
                // between tabs while the user swipes.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(this@MyIdolActivity, R.color.dialog_button_warn_text_color))
                indicator.yOffset = DensityUtils.dp2px(context, 5f).toFloat()
                return indicator
            }
        }
        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator_idol)!!
        magicIndicator.navigator = tabNavigator
        // The listener's position is a page index that is used directly on mFragmentList.
        ViewPagerHelper.bind(findViewById(R.id.magic_indicator_idol), findViewById(R.id.idol_vp_tab), object : ViewPagerHelper.OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                mFragmentList[position].requestData(1)
            }
        })
        // The listener is attached after the pager is already on page 0, so the first page gets
        // its initial load here.
        mFragmentList[0].requestData(1)
    }
}
