/*
 * Shows two three-column tag grids, one over abilityList and one over platformList, whose items
 * toggle on tap, with at most three selected per grid. Selection lives on each TagEntity's
 * isSelected flag. After every tap the tapped grid is redrawn with notifyDataSetChanged. Only the
 * abilityList grid reports to selectCallback, telling it whether at least one of its tags is
 * selected. type and both lists are read when onViewCreated runs, so they should be set before
 * then.
 */
package com.privetix.findservice.view.createimage

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.commonuilibrary.recyclerview.adapter.common.CommonAdapter
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.findservice.R
import com.privetix.findservice.interfaces.CategorySelectCallback
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import kotlinx.android.synthetic.main.find_service_fragment_set_category.*

class SetCategoryFragment : BaseFragment() {

    // Read only in onViewCreated: 0 picks the first title text, and any other value picks the
    // second.
    var type = 0

    // Called only from abilityList taps, and only when non-null; platformList taps never reach it.
    var selectCallback: CategorySelectCallback? = null

    // The grids keep no separate selection set, so callers read the chosen tags back from these
    // entries' isSelected flags.
    var abilityList = ArrayList<TagEntity>()
    var platformList = ArrayList<TagEntity>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.find_service_fragment_set_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val str = if (type == 0) "*招式类别（最多3个）" else "*服务类别（最多3个）"
        val ss = SpannableString(str)
        // The span covers index 0 to 1, so only the leading asterisk is drawn in c_ff2741.
        ss.setSpan(ForegroundColorSpan(resources.getColor(R.color.c_ff2741)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tv_ability_tags_title.text = ss
        rcy_category_list.layoutManager = GridLayoutManager(context, 3)
        rcy_category_list.adapter = object : CommonAdapter<TagEntity>(context, R.layout.find_service_item_set_category_platform, abilityList) {
            override fun convert(holder: ViewHolder, t: TagEntity, position: Int) {
                holder.getView<TextView>(R.id.tv_content).text = t.tagName
                holder.itemView.isSelected = t.isSelected
                holder.itemView.setOnClickListener {
                    // Counts the selection before this tap's toggle, so the limit is checked
                    // against the current state.
                    var selectCount = 0
                    for (i in abilityList) {
                        if (i.isSelected) {
                            selectCount++
                        }
                    }
                    // at most 3 tags may be selected
                    if (selectCount >= 3 && !t.isSelected) {
                        SkeletonLocator.getLiveModule().getToaster().showToast("最多选3个")
                    } else {
                        // With three already selected, tapping a selected tag still deselects it
                        // (3 to 2), while tapping an unselected one only shows the toast and
                        // changes nothing.
                        t.isSelected = !t.isSelected
                    }
                    if (selectCallback != null) {
                        // The count is taken again because the first count predates the toggle.
                        // For example, with one tag selected and then deselected, this gives 0 and
                        // canNextStep(false).
                        selectCount = 0
                        for (i in abilityList) {
                            selectCount += if (i.isSelected) 1 else 0
                        }
                        selectCallback!!.canNextStep(selectCount > 0)
                    }
                    // Every item is redrawn because each convert call copies its entry's
                    // isSelected onto its view.
                    notifyDataSetChanged()
                }
            }
        }
        // Uses the same layout and three-tag cap as the grid above, but its taps never notify
        // selectCallback.
        rcy_platform_list.layoutManager = GridLayoutManager(context, 3)
        rcy_platform_list.adapter = object : CommonAdapter<TagEntity>(context, R.layout.find_service_item_set_category_platform, platformList) {
            override fun convert(holder: ViewHolder, t: TagEntity, position: Int) {
                holder.getView<TextView>(R.id.tv_content).text = t.tagName
                holder.itemView.isSelected = t.isSelected
                holder.itemView.setOnClickListener {
                    var selectCount = 0
                    for (i in platformList) {
                        if (i.isSelected) {
                            selectCount++
                        }
                    }
                    if (selectCount >= 3 && !t.isSelected) {
                        SkeletonLocator.getLiveModule().getToaster().showToast("最多选3个")
                    } else {
                        t.isSelected = !t.isSelected
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }
}
