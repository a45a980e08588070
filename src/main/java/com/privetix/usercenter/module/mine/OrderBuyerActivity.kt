/*
 * Hosts a web page from the web-view module in fl_container and keeps that same fragment in a lazy
 * field, so that a later activity result can be passed to it.
 */
package com.privetix.usercenter.module.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.urls.WebUrls
import com.privetix.usercenter.R

/**
 * 我的订单: the buyer's order list (H5). Request 799's result goes on to the page, as in
 * TutorOrderActivity.
 */
class OrderBuyerActivity : BaseActivity() {

    /**
     * Made on first use and then reused, so the fragment that onCreate places in the container is
     * the same one that onActivityResult later forwards to.
     */
    private val buyerFragment: Fragment by lazy {
        SkeletonLocator.getWebViewModule().webClientManager().h5Fragment(WebUrls.orderBuyerInitUrl, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_fragment_container)
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, buyerFragment).commit()
    }

    override fun getTitleText(): String {
        return "我的订单"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or any other request code stops here; only an OK result for request
        // 799 reaches the page.
        if (resultCode == Activity.RESULT_OK && requestCode == 799) {
            buyerFragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
