/*
 * Shows the platform tags passed in through the "tags" intent extra as a three-column grid, lets
 * the user pick some, and returns the picked ones as the activity result. On creation the
 * presenter is asked to load platform data from those tags. It answers through the view callbacks,
 * which switch the status layout between loading, error and content, or refill the grid. The
 * adapter and the callbacks share one lazily created Items list, so showPlatforms only refills it
 * and notifies the adapter.
 */
package com.privetix.union.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.union.entity.TagEntityTitle
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.uilibrary.divider.TagEntityTitleBinder
import com.privetix.uilibrary.binder.tag.TagEntityBinder
import com.privetix.union.R
import com.privetix.union.view.iview.IUnionPlatformView
import com.privetix.union.view.presenter.UnionPlatformPresenter
import kotlinx.android.synthetic.main.union_activity_union_platform.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class UnionPlatformActivity: BaseActivity(), IUnionPlatformView{
    override fun getTitleText() = "直播平台"

    val mPresenter by lazy { UnionPlatformPresenter().apply { attach(lifecycleListener, this@UnionPlatformActivity) } }
    private val adapter by lazy {
        MultiTypeAdapter().apply {
            register(TagEntity::class.java, TagEntityBinder())
            register(TagEntityTitle::class.java, TagEntityTitleBinder())
            // The adapter keeps this same Items object, so later changes to data appear after a
            // notify call.
            items = data
        }
    }
    private val data by lazy { Items() }

    private val tags by lazy {
        // A missing extra gives an empty list, so the presenter never receives null here.
        intent.getParcelableArrayListExtra<TagEntity>("tags") ?: arrayListOf<TagEntity>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_union_platform)
        initView()

        mPresenter.loadPlatformData(tags)
    }

    private fun initView() {
        // Returns the selected platforms; at least one has to be chosen
        actionBarView.setRightText("完成").setRightClickListener(View.OnClickListener {
            val tag = mutableListOf<TagEntity>()
            // Title rows (TagEntityTitle) are skipped, and only TagEntity items with isSelected
            // set are collected.
            data.forEach {
                if (it is TagEntity && it.isSelected) tag.add(it)
            }
            if (tag.isEmpty()) SkeletonLocator.getLiveModule().getToaster().showToast("至少选择一个平台")
            else {
                val intent = Intent()
                // The result goes back under the same "tags" key it arrived with; the list is
                // copied because this call takes an ArrayList.
                intent.putParcelableArrayListExtra("tags", ArrayList(tag))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        union_choose_platform_list.setLayoutManager(GridLayoutManager(this, 3))
        union_choose_platform_list.setAdapter(adapter)
    }

    override fun showLoading() {
        union_choose_platform_layout.initViews()
    }

    override fun dismissLoading() {
        union_choose_platform_layout.hideStatus()
    }

    override fun loadDataFail(errorCode: Int) {
        union_choose_platform_layout.showLoadError(errorCode, View.OnClickListener {
            // Retrying reloads from the original incoming tags.
            mPresenter.loadPlatformData(tags)
        })
    }

    override fun showPlatforms(list: List<TagEntity>) {
        // Clearing first makes a reload replace the grid contents instead of appending to them.
        data.clear()
        data.addAll(list)
        adapter.notifyDataSetChanged()
    }

}
