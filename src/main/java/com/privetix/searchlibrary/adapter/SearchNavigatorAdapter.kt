/*
 * Feeds a MagicIndicator CommonNavigator with one tab title per string in mData and a single line
 * indicator under the selected tab. Tapping a title sets the ViewPager to that index. Colours come
 * from the context given to the constructor rather than the one the navigator passes in, so a null
 * constructor context throws as soon as an indicator or title is built.
 */
package com.privetix.searchlibrary.adapter

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.searchlibrary.R
import com.privetix.skeleton.utils.DensityUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * width is the indicator line width in dp, with a default of 15.
 */
class SearchNavigatorAdapter(viewPager: ViewPager, context: Context?, list: List<String>, var width: Float = 15.0f) : CommonNavigatorAdapter() {

    var mContext: Context? = context

    var mData: List<String> = list

    var mViewPager: ViewPager = viewPager


    /**
     * The navigator asks getTitleView for each index from 0 to this count minus one.
     */
    override fun getCount(): Int {
        return mData.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 2
        indicator.lineHeight = DensityUtils.dip2px(context, 2f).toFloat()
        // dip2px turns dp into pixels for this screen, so 15 dp becomes 45 px when the density is
        // 3.
        indicator.lineWidth = DensityUtils.dip2px(context, width).toFloat()
        indicator.roundRadius = DensityUtils.dip2px(context, 3f).toFloat()
        indicator.setStartInterpolator(AccelerateInterpolator())
        indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
        indicator.setColors(mContext?.resources!!.getColor(R.color.dialog_button_warn_text_color))
        indicator.yOffset = DensityUtils.dip2px(context, 4f).toFloat()
        return indicator
    }


    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        var textMar = 0
        // Only the second title gets 70 for both constructor arguments. Every other title gets 0.
        if (index == 1) {
            textMar = 70
        }
        val simplePagerTitleView = SimplePagerTitleView(context, textMar, textMar)
        simplePagerTitleView.text = mData[index]
        simplePagerTitleView.setNormalColor(mContext?.resources!!.getColor(R.color.sub_text_color))
        simplePagerTitleView.setSelectedColor(mContext?.resources!!.getColor(R.color.dialog_button_warn_text_color))
        simplePagerTitleView.setSelectFakeBold(true)
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the 15 follows the user's font scale.
        simplePagerTitleView.setTextSize(2, 15f)
        // The captured index ties each title to its own pager page.
        simplePagerTitleView.setOnClickListener {
            mViewPager.currentItem = index
        }
        return simplePagerTitleView
    }

}
