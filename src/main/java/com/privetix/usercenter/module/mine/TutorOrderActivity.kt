/*
 * Hosts two H5 web fragments, a seller order page and a buyer order page, in a ViewPager under a
 * custom header instead of the base action bar. Two text tabs in the layout switch the page and
 * swap their colors. The root layout is padded down by the status bar height. A successful result
 * for request code 799 is passed on to the buyer fragment.
 */
package com.privetix.usercenter.module.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment

import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.urls.WebUrls
import com.privetix.skeleton.utils.StatusBarUtils
import com.privetix.usercenter.R
import com.privetix.usercenter.module.mine.adapter.NormalFragmentAdapter
import kotlinx.android.synthetic.main.uc_activity_my_order.*
import org.jetbrains.anko.textColor

/**
 * 导师接单管理、我约的单（H5）
 */
class TutorOrderActivity : BaseActivity() {
    /**
     * Both fragments are created as field initializers, so they already exist when the activity
     * object is constructed, before onCreate runs.
     */
    private val sellerFragment: Fragment = SkeletonLocator.getWebViewModule().webClientManager()
            .h5Fragment(WebUrls.orderSellerInitUrl, true)

    private val buyerFragment: Fragment = SkeletonLocator.getWebViewModule().webClientManager()
            .h5Fragment(WebUrls.orderBuyerInitUrl, true)

    /**
     * The titles are empty because the layout draws its own tab labels and the adapter's titles
     * are not shown.
     */
    private val mAdapter = NormalFragmentAdapter(supportFragmentManager,
            mutableListOf<Fragment>(sellerFragment, buyerFragment),
            mutableListOf("", ""))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_my_order)
        viewpager.adapter = mAdapter

        btn_back.setOnClickListener {
            onBackPressed()
        }

        // Each tab sets the page and recolors both labels, so exactly one label has the selected
        // color at a time.
        tv_my_order_seller.setOnClickListener {
            viewpager.currentItem = 0
            tv_my_order_buyer.textColor = Color.parseColor("#3f3f3f")
            tv_my_order_seller.textColor = Color.parseColor("#f93a3a")
        }

        tv_my_order_buyer.setOnClickListener {
            viewpager.currentItem = 1
            tv_my_order_buyer.textColor = Color.parseColor("#f93a3a")
            tv_my_order_seller.textColor = Color.parseColor("#3f3f3f")
        }

        // On KitKat and later, the root view is shifted down by the status bar height so the
        // header is not drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
            ll_root.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    /**
     * Returning false hides BaseActivity's action bar, and btn_back in the layout takes its place.
     */
    override fun shouldShowActionBar(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not OK are dropped, and among OK results only code 799 is forwarded,
        // passed by hand to the buyer fragment.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                799 -> {
                    buyerFragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }
}
