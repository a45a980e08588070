/*
 * Shows one tab of a personal page as a RecyclerView driven by a DynamicFeedAdapter, with one view
 * binder registered for each entity type. On each onViewCreated, the adapter is configured first,
 * with its binders, the host's comment manager and the shared mItems list, and only then attached
 * to the list view. The host activity must be a PersonalPageActivity that also implements
 * ILoadMoreCallback and IPersonalPageView, because the casts here fail otherwise. Content arrives
 * through showPageInfo, which swaps the shared list's contents. Section "more" clicks and edit
 * clicks are forwarded to the activity, the router or other module services.
 */
package com.privetix.usercenter.module.page.evaluate

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.union.entity.GuildEntity
import com.privetix.uilibrary.delegate.NormalServiceViewBinder
import com.privetix.uilibrary.delegate.UserTrickWithoutTutorViewBinder
import com.privetix.uilibrary.dynamic.adapter.DynamicFeedAdapter
import com.privetix.uilibrary.dynamic.delegate.BaseDynamicDelegate
import com.privetix.usercenter.R
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.data.entity.EditPersonalDesc
import com.privetix.usercenter.data.entity.EditType
import com.privetix.usercenter.data.entity.PageTitle
import com.privetix.usercenter.data.entity.PageTitleType
import com.privetix.usercenter.data.entity.PersonalPageDesc
import com.privetix.usercenter.module.page.activity.PersonalPageActivity
import com.privetix.usercenter.module.page.adapter.DescViewBinder
import com.privetix.usercenter.module.page.adapter.EditPersonalDescViewBinder
import com.privetix.usercenter.module.page.adapter.GuildViewBinder
import com.privetix.usercenter.module.page.adapter.PageTitleViewBinder
import com.privetix.usercenter.module.page.iview.ILoadMoreCallback
import com.privetix.usercenter.module.page.iview.IPersonalPageView
import com.privetix.usercenter.module.page.iview.PageInfoView
import com.privetix.usercenter.module.page.`interface`.LoadMoreListener
import com.privetix.usercenter.module.page.presenter.PagePresenter
import me.drakeet.multitype.Items

class PageFragment : BaseFragment() , BaseDynamicDelegate.OnTitleClickListener,
    EditPersonalDescViewBinder.OnEditClickListener, PageTitleViewBinder.OnMoreClickListener,
    PageInfoView, LoadMoreListener {

    /**
     * initAdapter registers the event bus for each created view. onDestroyView unregisters it.
     */
    private val adapter by lazy {
        // Created once per fragment instance, so it outlives a destroyed view, and initAdapter
        // registers its binders again on every onViewCreated.
        DynamicFeedAdapter(ArrayList(), 1)
    }
    /**
     * This same instance is handed to the adapter, so updates must change it in place rather than
     * replace it.
     */
    private val mItems by lazy { Items() }
    /**
     * On first access, attaches this fragment as the presenter's view, passing the listener from
     * getLifecycleListener.
     */
    private val presenter by lazy {
        PagePresenter().apply {
            attach(getLifecycleListener(), this@PageFragment)
        }
    }

    companion object {
        /**
         * index is read back in initView to key this fragment's load-more listener on the host
         * activity.
         */
        fun getInstance(index : Int, bid : String): PageFragment {
            return PageFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", index)
                    putString("bid", bid)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.uc_fragment_personal_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binders and items must be set before initView attaches the adapter, so the first bind
        // finds a binder for every type.
        initAdapter()
        initView()
    }

    override fun onResume() {
        super.onResume()
        adapter.apply {
            // activity!! throws if the fragment is not attached; the fragment manager is set again
            // on every resume.
            setSupportFragmentManager(activity!!.supportFragmentManager)
            registerTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        // The timer stops while the fragment is not in the foreground, and onResume registers it
        // again.
        adapter.unRegisterTimer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.apply {
            unregisterEventBus()
            unRegisterTimer()
        }
    }

    private fun initAdapter() {
        adapter.apply {
            registerEventBus()
            //功能
            register(PageTitle::class.java, PageTitleViewBinder().apply { setOnMoreClickListener(this@PageFragment) })
            register(PersonalPageDesc::class.java, DescViewBinder())
            register(GuildEntity::class.java, GuildViewBinder())
            //编辑性质
            register(EditPersonalDesc::class.java, EditPersonalDescViewBinder()
                .apply { setOnEditClickListener(this@PageFragment) })
            register(TrickItem::class.java, UserTrickWithoutTutorViewBinder())
            register(ServiceItem::class.java, NormalServiceViewBinder())
            // The cast throws ClassCastException unless the host is a PersonalPageActivity; that
            // activity's comment manager is shared with the adapter.
            val commentManager = (activity as PersonalPageActivity).commentManager
            setCommentManager(commentManager)
            // Binds the fragment-owned list, so later changes to mItems reach the adapter
            // directly.
            setItems(mItems)
        }
    }

    /**
     * 初始化列表及加载回调
     */
    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        // Both !! assume the view exists and that the layout contains personal_page_list.
        view!!.findViewById<RecyclerView>(R.id.personal_page_list)!!.apply {
            layoutManager = linearLayoutManager
            isNestedScrollingEnabled = false
            adapter = this@PageFragment.adapter
        }
        (activity as ILoadMoreCallback).setLoadMoreListener(arguments!!.getInt("index"), this)
        (activity as ILoadMoreCallback).setRefreshEnable(false)
        (activity as ILoadMoreCallback).setIsFragmentEnableLoadMore(0, false)
    }

    /**
     * Replaces the whole content: with 3 old items and 5 new ones, the list ends with those 5,
     * followed by one full redraw rather than per-item change notifications.
     */
    override fun showPageInfo(items: Items) {
        mItems.apply {
            clear()
            addAll(items)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Topic title clicks from dynamic items are ignored here.
     */
    override fun onClick4(topic: DynamicTopicEntity) {

    }

    /**
     * Sends each section's "more" click to the matching activity handler; any other title type
     * does nothing.
     */
    override fun onMoreClickListener(id: PageTitleType) {
        when(id) {
            PageTitleType.DYNAMIC -> (activity as IPersonalPageView).onClickMoreDynamic()
            PageTitleType.TRICK -> (activity as IPersonalPageView).onClickMoreTrick()
            PageTitleType.SERVICE -> (activity as IPersonalPageView).onClickMoreService()
            else -> {}
        }
    }
    /**
     * Left empty; initView also turns refresh off on the host.
     */
    override fun onStartRefresh() {}

    override fun onStartLoadMore() {}

    /**
     * Edit actions use context, which is non-null only while the fragment is attached;
     * EDIT_PUBLISH_DYNAMIC casts it to Activity and opens the topic selector with a blank topic
     * and an empty list. Other edit types do nothing.
     */
    override fun onEditClick(type: EditType) {
        when(type) {
            //编辑签名
            EditType.EDIT_USER_INTRO -> UserCenterComponents.getComponent().getRouter().startIntroEdit(context)
            //编辑发表tab
            EditType.EDIT_PUBLISH_DYNAMIC -> SkeletonLocator.getMediaModule().getMediaCore().openTopicSelector(context as Activity, DynamicTopicEntity(), ArrayList())
            //导师简介
            EditType.EDIT_TUTOR_INTRO -> UserCenterComponents.getComponent().getUserBadge().editTutorIntro(context)
            else -> {}
        }
    }
}
