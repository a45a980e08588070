/*
 * Home screen built from the shared module list in HomePageLogic. onViewCreated shows that list at
 * once if it is present; otherwise it starts the request, waits for HomePageDataBackEvent, and
 * showModules then splits the list between the slide pager and the recycler view. Professions are
 * fetched from the tag API, merged with the selection saved in preferences, saved back and shown
 * on the switch button. The bus registration spans onViewCreated to onDestroyView.
 */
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
import com.privetix.homepage.view.dialog.HomepageGuideDialog
import com.privetix.homepage.view.dialog.ProfessionSwitchDialog
import com.privetix.medialibrary.data.logic.MediaBusiness
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.homepage.HomepageFeed
import com.privetix.skeleton.module.homepage.entity.ProfessionItemEntity
import com.privetix.skeleton.module.homepage.event.HomePageDataBackEvent
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.welretra.tools.gson.api.TypeToken
import com.welretra.tools.log.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.homepage_fragment_home_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页：焦点图与各模块，由首页数据（HomePageLogic）生成；职业切换（HOMEPAGE_PROFESSION）与首次进入的引导
 */
class HomePageFragment : TitledFragment(), HomepageFeed, IHomePageDelegateCallback {

    /**
     * Refilled in place by showModules before the adapter is notified.
     */
    private val modules = ArrayList<IndexModuleItemEntity>()
    private var adapter: BaseRecyclerAdapter<IndexModuleItemEntity>? = null
    private val professions = ArrayList<ProfessionItemEntity>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.homepage_fragment_home_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        slide_pager.delegateCallback = this
        rv_home_modules.layoutManager = LinearLayoutManager(context)
        adapter = BaseRecyclerAdapter<IndexModuleItemEntity>(context, modules)
        // showModules keeps only TYPE_GUESS_YOU modules for the list, matching this single
        // delegate.
        adapter?.addItemViewDelegate(ItemHomePageGuessLikeDelegate(this))
        rv_home_modules.adapter = adapter
        // Registered before the request below starts, so its HomePageDataBackEvent cannot be
        // missed.
        EventBus.getDefault().register(this)
        // The splash usually fetched the data already; otherwise it is requested here.
        val feed = HomePageLogic.homePageModules
        if (feed != null) {
            showModules(feed)
        } else {
            // Until that event arrives the list stays empty; a failed request only logs, so the
            // list then stays empty.
            HomePageLogic().getHomePageDataInSplash()
        }
        tv_profession_switch.setOnClickListener {
            ProfessionSwitchDialog.newInstance({ onProfessionSelected(it) }, professions).show(childFragmentManager, "profession")
        }
        loadProfessions()
        val prefs = SkeletonLocator.getSearchModule().getPreferences()
        // The flag defaults to true, so the guide shows on the first visit only. It is cleared
        // before the dialog opens, so leaving while the guide is up does not bring it back.
        if (prefs.getBoolean(GUIDE_FIRST, true)) {
            prefs.putBoolean(GUIDE_FIRST, false)
            HomepageGuideDialog().show(childFragmentManager, "guide")
        }
    }

    /**
     * The professions are the API's profession tags; the one picked before stays selected. The
     * list goes to HOMEPAGE_PROFESSION, where the community's filter reads it.
     */
    private fun loadProfessions() {
        MediaBusiness().getProfessionTags(1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tags ->
                    val prefs = SkeletonLocator.getSearchModule().getPreferences()
                    // With nothing stored, the default empty string gives an empty before list, so
                    // no profession starts selected.
                    val stored = prefs.getString(PROFESSION, "")
                    val before: List<ProfessionItemEntity> = if (stored.isEmpty()) emptyList() else SkeletonLocator.getGson()
                            .fromJsonGeneric(stored, object : TypeToken<List<ProfessionItemEntity>> {})
                    professions.clear()
                    for (tag in tags.list) {
                        val item = ProfessionItemEntity(TagEntity(tag.tagId, tag.tagName, 1))
                        // Selection carries over by tagId. If tag 7 was saved selected and the API
                        // still returns tag 7, it stays selected; saved tags the API no longer
                        // returns are dropped.
                        item.isSelected = before.any { it.isSelected && it.tag.tagId == tag.tagId }
                        professions.add(item)
                    }
                    // The rebuilt list, flags included, replaces the stored one.
                    prefs.putString(PROFESSION, SkeletonLocator.getGson().toJson(professions))
                    showProfession()
                }, { e -> Logger2.log("HomePageFragment", "profession tags failed: " + e.message) })
    }

    /** A pick goes through the app's tag module, which marks it selected in HOMEPAGE_PROFESSION. */
    private fun onProfessionSelected(item: ProfessionItemEntity) {
        SkeletonLocator.getComponent().tagModule().setTag(item.tag)
        // Flags are set here so that exactly the picked tagId is selected and the button updates
        // at once.
        professions.forEach { it.isSelected = it.tag.tagId == item.tag.tagId }
        showProfession()
    }

    private fun showProfession() {
        // The null check covers an answer that arrives after the views are gone; with nothing
        // selected, the default label shows.
        tv_profession_switch?.text = professions.firstOrNull { it.isSelected }?.tag?.tagName ?: "职业"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomePageDataBack(event: HomePageDataBackEvent) {
        // The event carries no data, so the shared field is read instead; a null field shows
        // nothing.
        HomePageLogic.homePageModules?.let { showModules(it) }
    }

    /**
     * The slide show goes to the focus view; the modules a delegate shows go to the list, and
     * the others are left out.
     */
    private fun showModules(feed: List<IndexModuleItemEntity>) {
        // Clearing first makes a second event replace the list rather than append to it.
        modules.clear()
        for (module in feed) {
            when (module.name) {
                // A slide module with a null list leaves the pager as it was; other module names
                // are dropped.
                IndexModuleType.TYPE_SLIDE -> module.list?.let { slide_pager.setData(it) }
                IndexModuleType.TYPE_GUESS_YOU -> modules.add(module)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun handleAction(actionInfo: String?) {
        // Nothing happens when the fragment is detached (no context) or when the action is null.
        if (actionInfo != null && context != null) {
            SkeletonLocator.getWebViewModule().getActionService().handle(context!!, actionInfo)
        }
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated, so each view lifetime holds exactly one
        // registration.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    companion object {
        private const val PROFESSION = "HOMEPAGE_PROFESSION"
        private const val GUIDE_FIRST = "HOMEPAGE_GUIDE_FIRST"
    }
}
