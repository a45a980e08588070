/*
 * Hosts a position-management screen: a ViewPager of four MPTabFragment pages under a
 * MagicIndicator tab strip titled from StatusOptions. onCreate sets the layout, configures the
 * action bar, then runs initView, which creates the pager adapter, fills the pages and builds the
 * tab strip. ViewPagerHelper keeps the strip and pager in step, and each selected page is asked
 * for page 1 of its data. A returned result code of 100 switches to the third tab and reloads it.
 */
package com.privetix.union.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.base.view.activity.BaseActivity
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.utils.DensityUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import com.privetix.union.R
import com.privetix.union.adapter.UnionFragmentTabAdpter
import com.privetix.union.fragment.MPTabFragment

class PositionManageActivity :BaseActivity(){
    override fun getTitleText() = "职位管理"
    /**
     * Shared by the adapter, the page listener and onActivityResult. Its order must match mTitles,
     * because tab i shows mFragment[i] and the listener casts each entry to MPTabFragment.
     */
    var mFragment = ArrayList<BaseFragment>()
    var mApapter: UnionFragmentTabAdpter? = null
    var tabNavigator: CommonNavigator? = null
    /**
     * Built once on first use from StatusOptions; getCount returns its size, so the four titles
     * fix the tab count.
     */
    val mTitles  by lazy {
        StatusOptions ()
    }
    /**
     * Defaults to 0 when the intent lacks the extra; it is only passed on to
     * PositionPublishActivity.
     */
    val mUnionId  by lazy {
        intent.getIntExtra(PositionPublishActivity.unionIdKey, 0)
    }
    /**
     * Start tab, 0 when absent; it indexes the four-entry mFragment directly, so it must lie
     * between 0 and 3.
     */
    val tabId  by lazy {
        intent.getIntExtra(PositionPublishActivity.tabIdKey, 0)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_positon_manager)
        initActionBar()
        initView()
    }

      fun initView() {
        // The adapter is created while mFragment is still empty; initFragments fills it and then
        // calls notifyDataSetChanged.
        mApapter  = UnionFragmentTabAdpter(mFragment,supportFragmentManager)
        val  vp = findViewById<ViewPager>(R.id.fragment_viewpage)!!
        vp.adapter = mApapter
        // Must run before initMagicIndicator, which reads mFragment[tabId] at its end.
        initFragments()
        initMagicIndicator()
    }

    fun initMagicIndicator() {
        tabNavigator = CommonNavigator(this)
        tabNavigator?.scrollPivotX = 0.65f
        tabNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // Indicator sizes are given in dp and converted to pixels for this context's
                // density.
                indicator.lineHeight = DensityUtils.dip2px(context, 2f).toFloat()
                indicator.lineWidth = DensityUtils.dip2px(context, 15f).toFloat()
                indicator.roundRadius = DensityUtils.dip2px(context, 3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(this@PositionManageActivity, R.color.dialog_button_warn_text_color))
                indicator.setYOffset(DensityUtils.dip2px(context, 5f).toFloat())
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context, 26, 26)
                simplePagerTitleView.text = mTitles[index]
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(this@PositionManageActivity, R.color.sub_text_color))
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(this@PositionManageActivity, R.color.dialog_button_warn_text_color))
                simplePagerTitleView.setSelectFakeBold(true)
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so titles are 15sp.
                simplePagerTitleView.setTextSize(2, 15f)
                // A tap only moves the pager; the data request comes from the page-selected
                // listener bound below.
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        findViewById<ViewPager>(R.id.fragment_viewpage)!!.currentItem = index
                    }
                })
                return simplePagerTitleView
            }
        }

        findViewById<MagicIndicator>(R.id.fragment_tab_indicator)!!.setNavigator(tabNavigator)
        // bind forwards pager scroll and selection to the indicator; the listener also makes the
        // newly selected fragment load page 1.
        ViewPagerHelper.bind(
                findViewById<MagicIndicator>(R.id.fragment_tab_indicator)!!,
                findViewById<ViewPager>(R.id.fragment_viewpage)!!, object :ViewPagerHelper.OnPageSelectedListener{
            override fun onPageSelected(position: Int) {
                (mFragment[position] as MPTabFragment).requestData(1)
            }
        })

         //find  default  position
        findViewById<MagicIndicator>(R.id.fragment_tab_indicator)!!.onPageSelected(tabId)
        (mFragment[tabId] as MPTabFragment).requestData(1)
    }

    fun initFragments() {
        // Guarded so a repeated call adds no duplicate pages; notifying the adapter and moving to
        // tabId still happen each time.
        if ( mFragment.isEmpty()){
            // In the order of the tab titles: 已上线, 未上线, 审核中, 未通过.
            mFragment.add(MPTabFragment.getInstance(MPTabFragment.MP_ONLINE))
            mFragment.add(MPTabFragment.getInstance(MPTabFragment.MP_UNLINE))
            mFragment.add(MPTabFragment.getInstance(MPTabFragment.MP_AUDIT))
            mFragment.add(MPTabFragment.getInstance(MPTabFragment.MP_NO_PASS))
        }
        mApapter?.notifyDataSetChanged()
        // Jumps without animation. The tab strip does not exist yet here, so initMagicIndicator
        // later marks tabId selected on it and loads that page itself.
        findViewById<ViewPager>(R.id.fragment_viewpage)!!.setCurrentItem(tabId,false)
    }

    fun initActionBar() {
            actionBarView.setDividerHidden(true)
            actionBarView?.setRightIcon(R.drawable.union_ic_add)?.setRightClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // onActivityResult tests only the result code, so the switch to the review tab
                    // depends on the returning activity setting 100, not on request code 100.
                    startActivityForResult(PositionPublishActivity.createIntent(this@PositionManageActivity,mUnionId),100)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // switch to the third tab and refresh it
        if (resultCode == 100){
            // Index 2 is the fragment created with MP_AUDIT, where a new post waits for review.
            val frag = (mFragment[2]) as MPTabFragment
            val index = 2
            // The indicator and the pager are both moved by hand, and the fragment is reloaded
            // here directly instead of through the page listener.
            findViewById<MagicIndicator>(R.id.fragment_tab_indicator)!!.onPageSelected(index)
            findViewById<ViewPager>(R.id.fragment_viewpage)!!.setCurrentItem(index,false)
            frag.requestData(1)
        }
    }
}
