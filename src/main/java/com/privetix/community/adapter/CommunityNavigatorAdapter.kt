/*
 * Builds a tab strip with one title per topic, titled by its name, plus a line indicator under the
 * selected title. The navigator asks getCount for the number of tabs, then getTitleView for each
 * index and getIndicator for the line. textSise sets both the title text size and the indicator
 * width. isShowIndicator both hides the indicator and chooses the unselected title color. Title
 * clicks are passed on by index to the listener.
 */
package com.privetix.community.adapter

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.community.R
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import com.privetix.skeleton.utils.DensityUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Navigator adapter that shows one tab title per topic.
 */
class CommunityNavigatorAdapter(
        context: Context?,
        list: List<DynamicTopicEntity>,
        var textSise: Float = 15f,
        var isShowIndicator: Boolean = true)
    : CommonNavigatorAdapter() {

    var mContext: Context? = context
    var mData: List<DynamicTopicEntity> = list
    var mOnItemClickListener: OnItemClickListener? = null
    /**
     * These left and right values go to each SimplePagerTitleView as it is created, so changing
     * them only affects titles built afterwards.
     */
    var mPaddingLeft = 19
    var mPaddingRight = 11

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        mOnItemClickListener = itemClickListener
    }

    /**
     * Returns the adapter itself so the call can be chained right after construction, before the
     * navigator builds its titles.
     */
    fun setPadding(paddingLeft: Int, paddingRight: Int): CommunityNavigatorAdapter {
        mPaddingLeft = paddingLeft
        mPaddingRight = paddingRight
        return this
    }

    /**
     * Gives one tab per entry of mData. The list is read on each call, so assigning a new list
     * changes the count the navigator sees next.
     */
    override fun getCount(): Int {
        return mData.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 2
        indicator.lineHeight = DensityUtils.dip2px(context, 2f).toFloat()
        // The line width reuses textSise as dp, so with the default 15 the line is 15 dp in pixels
        // and follows the title size.
        indicator.lineWidth = DensityUtils.dip2px(context, textSise).toFloat()
        indicator.roundRadius = DensityUtils.dip2px(context, 3f).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(mContext?.resources?.getColor(R.color.dialog_button_warn_text_color)!!)
        indicator.yOffset = DensityUtils.dip2px(context, 5f).toFloat()
        // The indicator is still built and returned when hidden, because the override must return
        // a non-null indicator.
        if (!isShowIndicator ) {
            indicator.visibility = View.GONE
        }
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val view = SimplePagerTitleView(context, mPaddingLeft, mPaddingRight)
        view.text = mData[index].name
        // Without the indicator, unselected titles use min_text_color instead of sub_text_color.
        // The selected color is the same in both cases and matches the indicator line.
        if (isShowIndicator) {
            view.setNormalColor(mContext?.resources?.getColor(R.color.sub_text_color)!!)
        } else {
            view.setNormalColor(mContext?.resources?.getColor(R.color.min_text_color)!!)
        }
        view.setSelectedColor(mContext?.resources?.getColor(R.color.dialog_button_warn_text_color)!!)
        view.setSelectFakeBold(true)
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so textSise is read as sp here, while the
        // indicator reads the same number as dp.
        view.setTextSize(2, textSise)
        // Each view captures its own index, and the listener is looked up at click time. A
        // listener set after the titles exist still gets clicks, and with none set a click does
        // nothing.
        view.setOnClickListener {
            mOnItemClickListener?.onItemClick(index)
        }
        return view
    }
}
