/*
 * Runs the same two-step tag picker as the trick screen, but for a service. Target groups come
 * first through setTagList, then categories and platforms for the chosen groups through
 * setAbilityList. onCategoryStep flags the second step, and a second press of the button returns
 * the tags under "tags". The caller is started with REQUEST_CODE and the ids of tags to preselect.
 */
package com.privetix.findservice.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.findservice.R
import com.privetix.findservice.interfaces.CategorySelectCallback
import com.privetix.findservice.interfaces.IServiceSetCategoryView
import com.privetix.findservice.presenter.ServiceSetCategotyPresenter
import com.privetix.findservice.view.createimage.SetCategoryFragment
import com.privetix.findservice.view.createimage.SetTargetGroupFragment
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.module.usercenter.entity.TagEntity

/**
 * The categories of a service: pick its target groups, then its categories and platforms (at most
 * 3 each). Returns RESULT_OK with the picked tags under "tags".
 */
class ServiceSetCategoryActivity : BaseActivity(), IServiceSetCategoryView, CategorySelectCallback {

    private val presenter by lazy { ServiceSetCategotyPresenter() }
    /** Tags of the service being edited start selected. */
    private val tagIds: ArrayList<String> by lazy { intent.getStringArrayListExtra(TAG_IDS) ?: arrayListOf() }
    /**
     * The lambda enables or disables the button as groups are picked.
     */
    private val groupFragment by lazy { SetTargetGroupFragment.instance("服务") { setNextEnabled(it) } }
    private val categoryFragment by lazy {
        SetCategoryFragment().apply {
            type = 1
            // Selection changes in the fragment reach canNextStep.
            selectCallback = this@ServiceSetCategoryActivity
        }
    }
    private var onCategoryStep = false

    override fun getTitleText(): String = "服务类别"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_service_activity_service_set_category)
        presenter.attach(lifecycleListener, this)
        actionBarView.setRightText("下一步")
        actionBarView.setRightClickListener(View.OnClickListener { nextStep() })
        // Nothing can be picked yet, so the button starts disabled.
        setNextEnabled(false)
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, groupFragment).commitAllowingStateLoss()
        // Groups come back through setTagList.
        presenter.getTargetGroups()
    }

    private fun setNextEnabled(enabled: Boolean) {
        actionBarView.setRightEnabled(enabled)
        actionBarView.setRightTextColor(resources.getColor(if (enabled) R.color.main_text_color else R.color.min_text_color))
    }

    /**
     * The first press moves to the category step; the second returns the picked tags.
     */
    private fun nextStep() {
        if (!onCategoryStep) {
            onCategoryStep = true
            actionBarView.setRightText("发布")
            setNextEnabled(false)
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, categoryFragment).commitAllowingStateLoss()
            // e.g. selected groups with tagId 2 and 9 become ["2", "9"] for the presenter.
            val groupIds = groupFragment.groupList.filter { it.isSelected }.mapTo(ArrayList()) { it.tagId.toString() }
            presenter.getAbilityPaltformList(groupIds)
        } else {
            // Groups first, then categories, then platforms.
            val tags = ArrayList<TagEntity>()
            tags.addAll(groupFragment.groupList.filter { it.isSelected })
            tags.addAll(categoryFragment.abilityList.filter { it.isSelected })
            tags.addAll(categoryFragment.platformList.filter { it.isSelected })
            val data = Intent()
            data.putParcelableArrayListExtra("tags", tags)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun setTagList(tagList: List<TagEntity>) {
        // String comparison: tagId 4 is selected when tagIds has "4".
        tagList.forEach { it.isSelected = tagIds.contains(it.tagId.toString()) }
        groupFragment.groupList.clear()
        groupFragment.groupList.addAll(tagList)
        // reassigning reports whether a group is already picked
        groupFragment.groupList = groupFragment.groupList
        groupFragment.mAdapter?.notifyDataSetChanged()
    }

    /** Platform tags are type 2; the rest are categories. */
    override fun setAbilityList(abilityList: List<TagEntity>) {
        abilityList.forEach { it.isSelected = tagIds.contains(it.tagId.toString()) }
        categoryFragment.abilityList.clear()
        categoryFragment.abilityList.addAll(abilityList.filter { it.type != TAG_TYPE_PLATFORM })
        categoryFragment.platformList.clear()
        categoryFragment.platformList.addAll(abilityList.filter { it.type == TAG_TYPE_PLATFORM })
        // Null-safe because the fragment's view may not exist yet.
        categoryFragment.view?.findViewById<RecyclerView>(R.id.rcy_category_list)?.adapter?.notifyDataSetChanged()
        categoryFragment.view?.findViewById<RecyclerView>(R.id.rcy_platform_list)?.adapter?.notifyDataSetChanged()
        // Enabled only if a non-platform category is selected.
        canNextStep(categoryFragment.abilityList.any { it.isSelected })
    }

    override fun canNextStep(can: Boolean) {
        setNextEnabled(can)
    }

    companion object {
        const val MODE = "mode"
        const val TAG_IDS = "tag_ids"
        const val TAG_TYPE_PLATFORM = 2

        /**
         * Callers match this value in onActivityResult to read "tags".
         */
        const val REQUEST_CODE = 993

        /**
         * A null tagIds reaches the intent as null and is read back as an empty list.
         */
        fun startForResult(activity: Activity, mode: Int, tagIds: ArrayList<String>?) {
            SkeletonLocator.getRoute(UrlPaths.FindServicePaths.SERVICE_SET_CATEGORY)
                    .withInt(MODE, mode)
                    .withStringArrayList(TAG_IDS, tagIds)
                    .navigate(activity, REQUEST_CODE)
        }
    }
}
