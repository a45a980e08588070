/*
 * Hosts two tabs, comments and likes, as CommentFragment and LikeFragment in a ViewPager, topped
 * by a MagicIndicator strip of clickable titles and a line indicator. initView builds the pager
 * adapter first, then initIndicator builds the navigator and binds it to the pager through
 * ViewPagerHelper. The navigator's tab count and titles are written apart from the fragment map
 * and must stay in step with it. The soft keyboard is hidden whenever the activity pauses.
 */
package com.privetix.im.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import com.privetix.im.R
import com.privetix.im.view.fragment.CommentFragment
import com.privetix.im.view.fragment.LikeFragment
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.uilibrary.view.TabPagerAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlinx.android.synthetic.main.im_activity_interactive.*

class InteractiveImActivity : ImBaseActivity (){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_interactive)
        initView()
    }
    override fun getTitleText(): String {
        return "互动消息";
    }

    private fun initView() {
        // The line indicator under the tabs takes the place of the action bar divider.
        actionBarView.setDividerHidden(true)
        // mapOf keeps insertion order, so comments come first and likes second, matching indexes 0
        // and 1 in the navigator titles.
        var fragments = mapOf("评论" to CommentFragment(), "点赞" to LikeFragment())
        view_pager.adapter = TabPagerAdapter(fragments, supportFragmentManager)

        initIndicator()
    }

    private fun initIndicator(){
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Fixed at 2 to match the two fragments; adding a tab means changing this, the title
            // choice below and the map.
            override fun getCount(): Int = 2

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)

                // 50dp of padding on each side sets the spacing between the two titles.
                val padding = DensityUtils.dp(context, 50f)
                simplePagerTitleView.setPadding(padding, 0, padding, 0)
                simplePagerTitleView.text = if (index == 0) "评论" else "点赞"
                simplePagerTitleView.normalColor = Color.parseColor("#666666")
                simplePagerTitleView.selectedColor = resources.getColor(R.color.app_theme_color)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Tapping a title switches the pager page, and the indicator follows
                        // through the binding made at the end of initIndicator.
                        view_pager.setCurrentItem(index)
                    }
                })
                return simplePagerTitleView
            }
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.lineHeight = DensityUtils.dp(context, 2f).toFloat()
                indicator.lineWidth = DensityUtils.dp(context, 15f).toFloat()
                indicator.roundRadius = DensityUtils.dp(context, 3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(resources.getColor(R.color.app_theme_color))
                indicator.yOffset = DensityUtils.dp(context, 2f).toFloat()
                return indicator
            }
        }
        magic_indicator.navigator = commonNavigator;
        // The binding relays the pager's scroll and page-change events to the indicator, so the
        // line and the title colours track swipes.
        ViewPagerHelper.bind(magic_indicator, view_pager)

    }

    override fun onPause() {
        super.onPause()
        // Hides any soft keyboard still open when the screen leaves the foreground.
        closeKeyBoard()
    }

    private fun closeKeyBoard() {
        try {
            // peekDecorView returns null before the window's decor view exists, and then there is
            // no window token to hide the keyboard from.
            val v = window.peekDecorView()
            if (v != null) {
                val imm  = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0);
            }
        } catch (e: Exception) {
            // A failure while hiding the keyboard is only printed, so onPause carries on.
            e.printStackTrace();
        }
    }
}
