package com.privetix.homepage.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.TitledFragment
import com.privetix.commonuilibrary.recyclerview.adapter.base.BaseRecyclerAdapter
import com.privetix.homepage.R
import com.privetix.homepage.adapter.ItemHomePageGuessLikeDelegate
import com.privetix.homepage.entity.IndexModuleItemEntity
import com.privetix.homepage.entity.IndexModuleType
import com.privetix.homepage.interfaces.IHomePageDelegateCallback
import com.privetix.homepage.model.HomePageLogic
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.homepage.HomepageFeed
import com.privetix.skeleton.module.homepage.event.HomePageDataBackEvent
import kotlinx.android.synthetic.main.homepage_fragment_home_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页：焦点图与各模块，由首页数据（HomePageLogic）生成
 */
class HomePageFragment : TitledFragment(), HomepageFeed, IHomePageDelegateCallback {

    private val modules = ArrayList<IndexModuleItemEntity>()
    private var adapter: BaseRecyclerAdapter<IndexModuleItemEntity>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.homepage_fragment_home_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        slide_pager.delegateCallback = this
        rv_home_modules.layoutManager = LinearLayoutManager(context)
        adapter = BaseRecyclerAdapter<IndexModuleItemEntity>(context, modules)
        adapter?.addItemViewDelegate(ItemHomePageGuessLikeDelegate(this))
        rv_home_modules.adapter = adapter
        EventBus.getDefault().register(this)
        // The splash usually fetched the data already; otherwise it is requested here.
        val feed = HomePageLogic.homePageModules
        if (feed != null) {
            showModules(feed)
        } else {
            HomePageLogic().getHomePageDataInSplash()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomePageDataBack(event: HomePageDataBackEvent) {
        HomePageLogic.homePageModules?.let { showModules(it) }
    }

    /**
     * The slide show goes to the focus view; the modules a delegate shows go to the list, and
     * the others are left out.
     */
    private fun showModules(feed: List<IndexModuleItemEntity>) {
        modules.clear()
        for (module in feed) {
            when (module.name) {
                IndexModuleType.TYPE_SLIDE -> module.list?.let { slide_pager.setData(it) }
                IndexModuleType.TYPE_GUESS_YOU -> modules.add(module)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun handleAction(actionInfo: String?) {
        if (actionInfo != null && context != null) {
            SkeletonLocator.getWebViewModule().getActionService().handle(context!!, actionInfo)
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
