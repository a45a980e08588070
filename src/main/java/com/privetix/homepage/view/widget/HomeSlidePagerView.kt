/*
 * Shows a swipeable carousel of slide images with a dot indicator beneath them. Construction
 * inflates the layout, ties the indicator to the ViewPager and installs an adapter with an empty
 * list. setData then replaces the list, rebuilds or hides the indicator, and starts auto-scrolling
 * for the new count. Each page inflates an item view, loads the entity's picture into it, and
 * passes the entity's action to delegateCallback when tapped.
 */
package com.privetix.homepage.view.widget

import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.homepage.R
import com.privetix.homepage.entity.IndexSlideModuleEntity
import com.privetix.homepage.interfaces.IHomePageDelegateCallback
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.utils.ClickUtil
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.uilibrary.view.autoscroll.ViewPagerAutoScrollHandler
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.circlenavigator.ScaleCircleNavigator

import kotlinx.android.synthetic.main.homepage_view_slide_pager.view.*

import java.util.ArrayList

/**
 * 首页焦点图控件
 */
class HomeSlidePagerView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    // Receives the actionInfo of a tapped slide; while it is null, taps do nothing.
    var delegateCallback: IHomePageDelegateCallback? = null

    private var viewPagerAdapter: ViewPagerAdapter? = null
    private var bannerHandler: ViewPagerAutoScrollHandler? = null

    private var circleNavigator: ScaleCircleNavigator? = null


    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.homepage_view_slide_pager, this, true)
        circleNavigator = ScaleCircleNavigator(context)
        circleNavigator?.circleSpacing = DensityUtils.dip2px(context, 1f)
        circleNavigator?.normalCircleColor = Color.parseColor("#b3ffffff")
        circleNavigator?.selectedCircleColor = Color.parseColor("#ff2741")
        circleNavigator?.setFollowTouch(true)
        mi_focus_indicator.navigator = circleNavigator
        // After this bind, page scrolls and selections on vp_focus_view move the indicator's
        // selected circle.
        ViewPagerHelper.bind(mi_focus_indicator, vp_focus_view)

        // Keeps two pages on each side of the current one attached, so up to five item views can
        // exist at once.
        vp_focus_view.offscreenPageLimit = 2
        viewPagerAdapter = ViewPagerAdapter(ArrayList<IndexSlideModuleEntity>())
        vp_focus_view.adapter = viewPagerAdapter
        bannerHandler = ViewPagerAutoScrollHandler()
    }

    // An empty list is ignored, so the previous slides and auto-scroll stay as they were. For
    // example, three entities give three visible circles, while one entity hides the indicator but
    // is still shown and passed to the handler with a count of 1.
    fun setData(focusPicEntityList: ArrayList<IndexSlideModuleEntity>) {
        if (focusPicEntityList.size > 0) {
            if (mi_focus_indicator != null) {
                if (focusPicEntityList.size >= 2) {
                    mi_focus_indicator.visibility = View.VISIBLE
                    circleNavigator = null
                    // A fresh navigator is built on every call so its circleCount matches the new
                    // list size.
                    circleNavigator = ScaleCircleNavigator(context)
                    circleNavigator?.circleCount = focusPicEntityList.size
                    circleNavigator?.circleSpacing = DensityUtils.dip2px(context, 1f)
                    circleNavigator?.normalCircleColor = Color.parseColor("#b3ffffff")
                    circleNavigator?.selectedCircleColor = Color.parseColor("#ff2741")
                    circleNavigator?.setFollowTouch(true)
                    mi_focus_indicator.navigator = circleNavigator
                } else {
                    mi_focus_indicator.visibility = View.GONE
                }
            }
            // The adapter setter calls notifyDataSetChanged, so the pager refreshes here, before
            // auto-scroll starts.
            viewPagerAdapter?.dataList = focusPicEntityList
            bannerHandler?.start(context, vp_focus_view, focusPicEntityList.size)
        }
    }


    //焦点图
    private inner class ViewPagerAdapter(mDataList: ArrayList<IndexSlideModuleEntity>) : PagerAdapter() {
        /**
         * The setter stores the caller's list reference and notifies the pager, so later changes
         * to that list are not reported unless it is assigned again.
         */
        var dataList = ArrayList<IndexSlideModuleEntity>()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        init {
            this.dataList = mDataList
        }

        override fun getCount(): Int {
            return if (dataList.size > 0) dataList.size else 0
        }

        /**
         * The ViewPager passes in the Views returned by instantiateItem, not entities, so this
         * returns POSITION_NONE and every page is rebuilt after each data change.
         */
        override fun getItemPosition(`object`: Any): Int {
            if (!dataList.contains(`object`)) {
                return PagerAdapter.POSITION_NONE
            }
            return super.getItemPosition(`object`)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the inflated view itself as the page key, so an identity
            // check is enough.
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val infalte = LayoutInflater.from(this@HomeSlidePagerView.context).inflate(R.layout.homepage_item_slide_pager, container, false)

            // position falls in 0 until getCount(), so the index is within the list.
            val entity = dataList[position]
            val focusImage = infalte.findViewById<ImageView>(R.id.iv_focus_img)!!
            SkeletonLocator.getImageLoader().displayImage(entity.picUrl, focusImage)
            val focusTag = infalte.findViewById<TextView>(R.id.tv_focus_tag)!!

            // The tag label is never shown for any slide.
            focusTag.visibility = View.GONE
            focusImage.setOnClickListener (object: View.OnClickListener {
                override fun onClick(view: View?) {
                    // Clicks that ClickUtil treats as repeats for this view id and 300 are dropped
                    // before the action is dispatched.
                    if (!ClickUtil.isRepeatedClick(view!!.id, 300)) {
                        delegateCallback?.handleAction(entity.actionInfo)
                    }
                }
            })
            // The view is attached here and returned as the key that destroyItem later removes.
            container.addView(infalte)
            return infalte
        }
    }

}
