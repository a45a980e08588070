/*
 * Hosts one evaluation fragment inside a pull-to-refresh layout and passes refresh and load-more
 * gestures on to a registered listener. The fragment is created from the "bid" intent extra and
 * placed into its container in onCreate. Whatever calls setLoadMoreListener becomes the target of
 * the gestures, and gestures made before that only run the layout's own animation.
 */
package com.privetix.usercenter.module.mine

import android.os.Bundle
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.module.findservice.entity.TutorStatisticEntity
import com.privetix.usercenter.R
import com.privetix.usercenter.module.page.evaluate.NewEvaluateFragment
import com.privetix.usercenter.module.page.iview.ILoadMoreCallback
import com.privetix.usercenter.module.page.`interface`.LoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.uc_activity_my_evaluate.*

/**
 * 我的评价
 */
class MyEvaluateActivity : BaseActivity(), ILoadMoreCallback {

    private var evaluateFragmentListener: LoadMoreListener? = null
    private val evaluateFragment: NewEvaluateFragment by lazy {
        // The !! throws a NullPointerException when initView first reads this, if the activity was
        // started without a "bid" string extra.
        NewEvaluateFragment.getInstance(0, intent.getStringExtra("bid")!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_my_evaluate)
        initView()
        setSmartListener()
    }

    private fun initView() {
        val fm = supportFragmentManager
        val tx = fm.beginTransaction()
        // replace removes any fragment already in the container, such as one restored after
        // recreation, before adding this instance.
        tx.replace(R.id.uc_my_evaluate_fragment, evaluateFragment)
        tx.commit()
    }

    private fun setSmartListener() {
        uc_my_evaluate_refresh_layout.setOnRefreshListener(OnRefreshListener {
            // Refresh is re-enabled before the request is forwarded to the listener.
            setRefreshEnable(true)
            evaluateFragmentListener?.let {
                it.onStartRefresh()
            }
        })
        uc_my_evaluate_refresh_layout.setOnLoadMoreListener(OnLoadMoreListener {
            evaluateFragmentListener?.let {
                it.onStartLoadMore()
            }
        })
    }

    override fun getTitleText(): String {
        return "评价"
    }

    override fun setRefreshEnable(canRefresh: Boolean) {
        uc_my_evaluate_refresh_layout.setEnableRefresh(canRefresh)
    }

    fun setLoadMoreEnable(canLoadMore: Boolean) {
        uc_my_evaluate_refresh_layout.setEnableLoadMore(canLoadMore)
    }

    override fun setIsFragmentEnableLoadMore(index: Int, canLoadMore: Boolean) {
    }

    override fun setLoadMoreListener(index: Int, listener: LoadMoreListener) {
        // Only one listener is kept and the index is ignored, so a later registration replaces the
        // earlier one.
        evaluateFragmentListener = listener
    }

    override fun stopRefresh() {
        uc_my_evaluate_refresh_layout.finishLoadMore()
    }

    override fun stopLoadMore() {
        uc_my_evaluate_refresh_layout.finishRefresh()
    }

    // Ends both the refresh and the load-more animations, so neither spinner stays visible after a
    // network error.
    fun showTopNetErrorTips() {
        stopLoadMore()
        stopRefresh()
    }

    fun getTutorStatisticData(): TutorStatisticEntity? {
        return null
    }
}
