/*
 * Supplies the tab titles and the underline indicator for a MagicIndicator CommonNavigator that
 * drives a ViewPager. Each string in titles yields one title view of fixed width, and tapping it
 * moves the pager to that index. The navigator draws a single-colour line under the selected
 * title.
 */
package com.privetix.union.adapter

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.skeleton.utils.DensityUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import com.privetix.union.R

class ResumeManagerNavigatorAdapter(private val titles: List<String>, private val viewPager: ViewPager) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return titles.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val simplePagerTitleView = SimplePagerTitleView(context)
        simplePagerTitleView.text = titles[index]
        // A null context or color makes this expression throw before any color is set.
        simplePagerTitleView.setNormalColor(context?.resources?.getColor(R.color.sub_text_color)!!)
        simplePagerTitleView.setSelectedColor(context.resources?.getColor(R.color.dialog_button_warn_text_color)!!)
        simplePagerTitleView.setSelectFakeBold(true)
        // Width is a share of the screen. For example, a 1080 px wide screen gives 1080 / 4.5 =
        // 240 px per tab.
        simplePagerTitleView.width = (DensityUtils.getScreenWidth(context) / 4.5f).toInt() // 每屏约显示 4.5 个标签
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)

        simplePagerTitleView.setOnClickListener { viewPager.setCurrentItem(index) }
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        // MODE_EXACTLY keeps the line at the 15 dp width set below instead of matching the width
        // of the title.
        linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
        linePagerIndicator.lineHeight = DensityUtils.dpToPx(context, 2f).toFloat()
        linePagerIndicator.lineWidth = DensityUtils.dpToPx(context, 15f).toFloat()
        linePagerIndicator.roundRadius = DensityUtils.dpToPx(context, 3f).toFloat()
        // The line's two ends move on different curves while paging, so the line stretches and
        // then catches up.
        linePagerIndicator.startInterpolator = AccelerateInterpolator()
        linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)

        // Only one color is passed, so the line keeps the same color as it moves between tabs.
        val colors = arrayOf(context?.resources?.getColor(R.color.dialog_button_warn_text_color)!!)
        linePagerIndicator.setColors(*colors)
        linePagerIndicator.yOffset = DensityUtils.dpToPx(context, 5f).toFloat()
        return linePagerIndicator
    }
}
