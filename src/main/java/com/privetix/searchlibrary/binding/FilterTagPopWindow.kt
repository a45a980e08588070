/*
 * Runs a full-height drop-down filter panel in which the user picks a profession on the left and
 * an ability and a platform on the right, then confirms. The first showAsDropDown builds the
 * popup, inflates the layout, attaches two MultiType adapters and loads categories with profession
 * id 0. The three binders report checks back through the listener methods, which store the current
 * tags; a profession check reloads only the right-hand list. getCategoryList appends professions
 * to leftItems and rebuilds rightItems, putting a synthetic "all" tag with id 0 first in each
 * group, and on the first response may report the selection through OnSureClickListener. Defaults
 * passed to setDefault only take effect if set before the first load.
 */
package com.privetix.searchlibrary.binding

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import com.privetix.searchlibrary.R
import com.privetix.searchlibrary.adapter.AbilityTagEntityViewBinder
import com.privetix.searchlibrary.adapter.PlatformTagEntityViewBinder
import com.privetix.searchlibrary.adapter.ProfessionTagEntityViewBinder
import com.privetix.searchlibrary.model.SearchBusiness
import com.privetix.skeleton.module.findservice.entity.Divider
import com.privetix.skeleton.module.union.entity.TagEntityTitle
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.uilibrary.divider.DividerItemBinder
import com.privetix.uilibrary.divider.TagEntityTitleBinder
import com.privetix.uilibrary.popwindow.CustomPopWindow
import com.privetix.uilibrary.view.filter.FilterTextView
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import io.reactivex.Flowable
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Acts as the check listener for all three tag binders, so every tap in either list ends up in one
 * of the onCheck methods below.
 */
class FilterTagPopWindow(private val context: Context) : AbilityTagEntityViewBinder.OnAbilityTagCheckListener, PlatformTagEntityViewBinder.OnPlatformTagCheckListener, ProfessionTagEntityViewBinder.OnProfessionTagCheckListener {






    /**
     * The adapter holds leftItems by reference, so getCategoryList changes that list and then
     * calls notifyDataSetChanged instead of replacing the adapter's items.
     */
    private val professionAdapter by lazy {
        MultiTypeAdapter().apply {
            val professionTagEntityViewBinder = ProfessionTagEntityViewBinder().apply {
                setOnProfessionCheckListener(this@FilterTagPopWindow)
            }
            register(TagEntity::class.java, professionTagEntityViewBinder)
            items = leftItems
        }
    }
    private val abilityAndPlatformAdapter by lazy {
        MultiTypeAdapter().apply {
            val abilityTagEntityViewBinder = AbilityTagEntityViewBinder().apply {
                setOnAbilityCheckListener(this@FilterTagPopWindow)
            }
            val platformTagEntityViewBinder = PlatformTagEntityViewBinder().apply {
                setOnPlatformCheckListener(this@FilterTagPopWindow)
            }
            // One-to-many registration for TagEntity: type 3 goes to the ability binder and every
            // other type to the platform binder, which is why the synthetic "all" tags are built
            // with types 3 and 2.
            register(TagEntity::class.java)
                .to(abilityTagEntityViewBinder, platformTagEntityViewBinder)
                .withClassLinker { _, tagEntity ->
                    if (tagEntity.type == 3) AbilityTagEntityViewBinder::class.java
                    else PlatformTagEntityViewBinder::class.java
                }
            register(TagEntityTitle::class.java, TagEntityTitleBinder())
            register(Divider::class.java, DividerItemBinder())
            items = rightItems
        }
    }
    /**
     * Profession rows; items are only appended here, never cleared.
     */
    private val leftItems by lazy {
        Items()
    }
    /**
     * Right-hand rows (titles, dividers, ability and platform tags), cleared and rebuilt on every
     * successful response.
     */
    private val rightItems by lazy {
        Items()
    }
    private val business by lazy {
        SearchBusiness()
    }
    /**
     * Stays null until the first showAsDropDown, which is the only place it is built.
     */
    private var filterTagPopWindow : CustomPopWindow? = null
    private var filterProfessionList: RecyclerView? = null
    private var filterAbilityAndPlatformList: RecyclerView? = null
    private var filterTagStatusLayout: AllStatusLayout? = null
    private var filterTagRightStatusLayout: AllStatusLayout? = null
    private var filterSureButton: Button? = null
    private var onSureClickListener: OnSureClickListener? = null
    /**
     * Current selections passed to onSure; null means none has been chosen or loaded yet.
     */
    private var professionTag: TagEntity? = null
    private var abilityTag: TagEntity? = null
    private var platformTag: TagEntity? = null
    private var filterTextView: FilterTextView? = null
    /**
     * True until the first successful response; gates restoring default ability and platform tags
     * and the automatic onSure call.
     */
    private var isFirstRequest = true

    interface OnSureClickListener {
        fun onSure(professionTag: TagEntity?, abilityTag: TagEntity?, platformTag: TagEntity?)
    }


    /**
     * Builds the popup once, so the initial category load happens only on the first show; later
     * calls just reshow the same view and its loaded lists.
     */
    fun showAsDropDown(view: View) {
        if(filterTagPopWindow == null) {
            filterTagPopWindow = CustomPopWindow.Builder(context)
                .setFocusable(true)
                .setAnchorView(getContentView())
                .setSize(-1, -1)
                .build()
            getCategoryList(0)
            // Closing the popup by any route, including the confirm button, flips the bound
            // FilterTextView back to its closed state.
            filterTagPopWindow?.setOnDismissListener(PopupWindow.OnDismissListener {
                filterTextView?.close()
            })
        }
        filterTagPopWindow?.showAsDropDownFullHeight(view)
        filterTextView?.open()
    }

    private fun getContentView(): View {
        // Inflates with no parent and wires the views before the builder receives the view.
        return LayoutInflater.from(context).inflate(R.layout.search_layout_filter_tag, null)
            .also { initView(it) }
    }

    private fun initView(view: View) {
        filterProfessionList = view.findViewById<RecyclerView>(R.id.rv_filter_profession_list)
        filterProfessionList?.adapter = professionAdapter
        filterProfessionList?.layoutManager = LinearLayoutManager(context)

        filterAbilityAndPlatformList = view.findViewById<RecyclerView>(R.id.rv_filter_platform_and_ability_list)
        filterAbilityAndPlatformList?.adapter = abilityAndPlatformAdapter
        filterAbilityAndPlatformList?.apply {
            // Six spans per row: type 2 tags take 3 spans (two per row), type 3 tags take 2 (three
            // per row), and titles and dividers take all 6.
            val layoutManager = GridLayoutManager(this@FilterTagPopWindow.context, 6).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val item = abilityAndPlatformAdapter.items[position]
                        return when {
                            item is TagEntity && item.type == 2 -> 3
                            item is TagEntity && item.type == 3 -> 2
                            else -> 6
                        }
                    }
                }
            }
            this.layoutManager = layoutManager
        }
        filterTagStatusLayout = view.findViewById<AllStatusLayout>(R.id.search_layout_filter_tag_status_layout)
        filterTagRightStatusLayout = view.findViewById<AllStatusLayout>(R.id.search_layout_filter_tag_right_status_layout)
        filterSureButton = view.findViewById<Button>(R.id.btn_filter_tag_sure)
        // Dismisses first and then reports whatever tags are stored at that moment, which may be
        // null.
        filterSureButton?.setOnClickListener {
            filterTagPopWindow?.dismiss()
            onSureClickListener?.onSure(professionTag, abilityTag, platformTag)
        }
    }

    /**
     * A non-zero tagId reloads only the right side; a tagId of 0 would take the initial-load path
     * in getCategoryList instead.
     */
    override fun onCheckProfession(tagEntity: TagEntity) {
        getCategoryList(tagEntity.tagId)
        professionTag = tagEntity
    }

    override fun onCheckPlatform(tagEntity: TagEntity) {
        platformTag = tagEntity
    }

    override fun onCheckAbility(tagEntity: TagEntity) {
        abilityTag = tagEntity
    }

    /**
     * With professionId 0 and a non-empty profession list, marks the stored profession (matched by
     * tagId) or else the first one, then makes a second request for that profession's id and
     * copies the first response's profession list onto its result. Example: professions [A(5),
     * B(7)] and no stored tag select A and request id 5. Any other response passes through
     * unchanged.
     */
    private fun getCategoryList(professionId: Int) {
        business.getCategoryList(professionId)
            .flatMap {
                if(professionId == 0 && it.tagProfessionList.isNotEmpty()) {
                    if(professionTag != null) {
                        it.tagProfessionList.forEach { item ->
                            item.isSelected = (item.tagId == professionTag?.tagId)
                        }
                    } else {
                        professionTag = it.tagProfessionList[0]
                        it.tagProfessionList[0].isSelected = true
                    }
                    // load the categories of the selected profession, keeping the profession list of the first response
                    business.getCategoryList(professionTag?.tagId ?: 0)
                        .map { entity -> entity.apply { tagProfessionList = it.tagProfessionList } }
                } else {
                    Flowable.just(it)
                }
            }
            .doOnSubscribe {
                // The initial load shows the left status layout; a profession change shows only
                // the right one.
                if(professionId == 0) {
                    showLoading()
                } else {
                    showRightLoading()
                }
            }
            .subscribe({
                if(it.tagProfessionList.isNotEmpty()) {
                    leftItems.addAll(it.tagProfessionList)
                    professionAdapter.notifyDataSetChanged()
                }
                rightItems.clear()
                if(it.tagAbilityList.isNotEmpty()) {
                    rightItems.add(TagEntityTitle("类别"))
                    // Drops the first ability from the server and puts a selected "all" tag with
                    // id 0 first: server [x, a, b] becomes [all, a, b].
                    val abilityList = mutableListOf<TagEntity>().apply {
                        add(TagEntity(0, "全部类别", 3, "", true))
                        addAll(it.tagAbilityList.subList(1, it.tagAbilityList.size))
                    }
                    rightItems.addAll(abilityList)

                    // Only on the first response can a default ability replace "all"; abilityTag
                    // then keeps the default object rather than the list entry.
                    if(abilityTag != null && isFirstRequest) {
                        abilityList.forEach {
                            if(it.tagId == abilityTag?.tagId) {
                                abilityList[0].isSelected = false
                                it.isSelected = true
                            }
                        }
                    }
                    // On every later response nothing clears the "all" flag, so abilityTag is
                    // reset to the "all" tag after each profession change.
                    if(abilityList[0].isSelected) {
                        abilityTag = abilityList[0]
                    }
                } else {
                    abilityTag = null
                }
                if(it.tagPlatformList.isNotEmpty()) {
                    rightItems.add(Divider())
                    rightItems.add(TagEntityTitle("平台"))
                    val platformList = mutableListOf<TagEntity>().apply {
                        // The synthetic "all" platform uses the icon of the first platform the
                        // server returned.
                        add(TagEntity(0, "全部平台", 2, it.tagPlatformList[0].icon, true))
                        addAll(it.tagPlatformList.subList(1, it.tagPlatformList.size))
                    }
                    rightItems.addAll(platformList)
                    if(platformTag != null && isFirstRequest) {
                        platformList.forEach {
                            if(it.tagId == platformTag?.tagId) {
                                platformList[0].isSelected = false
                                it.isSelected = true
                            }
                        }
                    }
                    if(platformList[0].isSelected) {
                        platformTag = platformList[0]
                    }
                } else {
                    platformTag = null
                }
                abilityAndPlatformAdapter.notifyDataSetChanged()
                // Hides both status layouts, whichever one was shown.
                dismissLoading()
                // The empty message appears only when both the ability and platform lists are
                // empty.
                if(it.tagAbilityList.isEmpty() && it.tagPlatformList.isEmpty()) {
                    showRightEmpty()
                }
                // on the first request, report the selection when one of the "all" tags is selected
                if(isFirstRequest) {
                    if(abilityTag?.tagId == 0 || platformTag?.tagId == 0) {
                        onSureClickListener?.onSure(professionTag, abilityTag, platformTag)
                    }
                }
                // Cleared only on success; after an error the next successful response still
                // restores defaults.
                isFirstRequest = false
            }, {
                // On error, lists, selections and isFirstRequest are left as they were.
                dismissLoading()
            })

    }

    private fun showRightEmpty() {
        filterTagRightStatusLayout?.showEmptyMessage("这里空荡荡的~")
    }

    private fun showLoading() {
        filterTagStatusLayout?.initViews()
    }

    private fun showRightLoading() {
        filterTagRightStatusLayout?.initViews()
    }

    private fun dismissLoading() {
        filterTagStatusLayout?.hideStatus()
        filterTagRightStatusLayout?.hideStatus()
    }

    fun setOnSureClickListener(listener: OnSureClickListener) {
        onSureClickListener = listener
    }

    /**
     * The arrows set here are switched by open() in showAsDropDown and close() in the dismiss
     * listener.
     */
    fun bindFilterTextView(view: FilterTextView) {
        filterTextView = view
        filterTextView?.setUpArrowDrawable(R.drawable.ui_icon_solid_arrow_up)
        filterTextView?.setDownArrowDrawable(R.drawable.ui_icon_solid_arrow_down)
    }

    /**
     * Call before the first showAsDropDown: the profession is matched whenever the id-0 load runs,
     * but ability and platform defaults only on the first response.
     */
    fun setDefault(professionTag: TagEntity?, abilityTag: TagEntity?, platformTag: TagEntity?) {
        this.professionTag = professionTag
        this.abilityTag = abilityTag
        this.platformTag = platformTag
    }
}
