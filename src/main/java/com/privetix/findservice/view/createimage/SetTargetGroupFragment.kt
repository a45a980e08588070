/*
 * Lists groupList vertically as checkable rows, with no limit on how many are checked. The host
 * gets a Boolean through callback saying whether any row is checked. It is sent when groupList is
 * assigned and after each row tap. instance() builds the fragment, putting tips into its arguments
 * and setting callback, and onViewCreated uses that tips value in the header text.
 */
package com.privetix.findservice.view.createimage

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.commonuilibrary.recyclerview.adapter.common.CommonAdapter
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.findservice.R
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import kotlinx.android.synthetic.main.find_service_fragment_set_target_group.*

class SetTargetGroupFragment : BaseFragment() {

    // Assigning a new list reports at once whether it already holds a selected entry. If callback
    // is still null, nothing is reported.
    var groupList: ArrayList<TagEntity> = arrayListOf()
        set(value) {
            field = value
            var hasSelected = false
            for (i in groupList) {
                if (i.isSelected) {
                    hasSelected = true
                    break
                }
            }
            callback?.invoke(hasSelected)
        }

    // Receives true when at least one entry in groupList is selected; for an empty list it gets
    // false.
    var callback: ((checkCondition: Boolean) -> Unit)? = null

    var mAdapter: CommonAdapter<TagEntity>? = null

    companion object {
        /**
         * Only tips goes into the arguments Bundle. callback is set as a plain field on the new
         * instance.
         */
        fun instance(tips: String, callback: ((checkCondition: Boolean) -> Unit)?): SetTargetGroupFragment {
            val b = Bundle()
            b.putString("tips", tips)
            val setTargetGroupFragment = SetTargetGroupFragment()
            setTargetGroupFragment.callback = callback
            setTargetGroupFragment.arguments = b
            return setTargetGroupFragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with a null parent, so the layout is not attached to container here.
        val contentView = inflater?.inflate(R.layout.find_service_fragment_set_target_group, null)

        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = object : CommonAdapter<TagEntity>(context, R.layout.find_service_item_set_target_group, groupList){
            override fun convert(holder: ViewHolder, t: TagEntity, position: Int) {
                holder.getView<TextView>(R.id.tv_group_name).text = t.tagName
                holder.getView<ImageView>(R.id.iv_group_checked).isSelected = t.isSelected
                holder.itemView.setOnClickListener {
                    // Toggles with no cap, unlike the three-tag limit in SetCategoryFragment.
                    t.isSelected = !t.isSelected
                    var hasSelected = false
                    // Stops at the first selected entry, since one is enough to report true.
                    for (i in groupList) {
                        if (i.isSelected) {
                            hasSelected = true
                            break
                        }
                    }
                    callback?.invoke(hasSelected)
                    notifyDataSetChanged()
                }
            }
        }
        rcy_group_list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rcy_group_list.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()
        // Needs non-null arguments, which instance() supplies; a fragment made without arguments
        // throws here.
        tv_set_target_group_tips.text = "本" + arguments!!.getString("tips") + "的目标人群"
    }


}
