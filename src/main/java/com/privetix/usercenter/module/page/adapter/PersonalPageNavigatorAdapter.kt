/*
 * Supplies MagicIndicator's CommonNavigator with one text tab per entry in titles and a single
 * line indicator beneath them. Each tab gets an equal share of the screen width and reports its
 * index to the listener stored through setOnItemClickListener. textSize sets both the tab text
 * size in sp and the indicator line width in dp. Both views resolve their colors through the
 * context they are given, so a null context fails there.
 */
package com.privetix.usercenter.module.page.adapter

import android.content.Context
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.skeleton.utils.DensityUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import com.privetix.usercenter.R

class PersonalPageNavigatorAdapter constructor(var context: Context?,
                                               var titles: MutableList<String> = ArrayList<String>(),
                                               var textSize: Float = 15.0f) : CommonNavigatorAdapter() {
    private var mOnItemClickListener: OnTitleClickListener? = null

    fun setOnItemClickListener(itemClickListener: OnTitleClickListener) {
        this.mOnItemClickListener = itemClickListener
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
        val titleView = SimplePagerTitleView(context)
        titleView.text = titles[index]
        // The !! throws a NullPointerException when the navigator passes a null context.
        titleView.normalColor = context?.resources?.getColor(R.color.sub_text_color)!!
        titleView.selectedColor = context?.resources?.getColor(R.color.dialog_button_warn_text_color)!!
        titleView.setSelectFakeBold(true)
        // Screen width is split evenly across the tabs, for example 1080 px over 3 titles gives
        // 360 px each; the zero check avoids dividing by zero.
        titleView.setWidth(DensityUtils.screenWidth(context) / if (count != 0) count else 1)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        // The index is captured per tab, and a tap before any listener is set does nothing.
        titleView.setOnClickListener { _ -> mOnItemClickListener?.onNavigatorTitleClick(index) }
        return titleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 2
        indicator.setLineHeight(DensityUtils.dpToPx(context, 2f).toFloat())
        // The line width uses the same number as the text size, in dp, so the default 15f gives a
        // 15 dp line.
        indicator.setLineWidth(DensityUtils.dpToPx(context, textSize).toFloat())
        indicator.setRoundRadius(DensityUtils.dpToPx(context, 3f).toFloat())
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(context?.resources?.getColor(R.color.dialog_button_warn_text_color)!!)
        indicator.yOffset = DensityUtils.dpToPx(context, 5f).toFloat()
        return indicator
    }
}
