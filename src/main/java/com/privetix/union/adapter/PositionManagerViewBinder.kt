/*
 * Binds one guild position to a list row, showing its title, age, salary text and its edit, delete
 * and on/off-line actions. onBindViewHolder first wires the action listeners, then resets the row
 * and lets the position status disable or relabel controls, then reads name and salary from
 * whichever of the anchor or tutor sub-position is set. Every tap goes to the single
 * OnItemClickListener as an integer code plus the item: 0 for the row, 1 for edit, -1 for delete,
 * 2 or 4 for the off-line button and 3 for discard.
 */
package com.privetix.union.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.skeleton.module.union.entity.GuildPositionItem
import com.privetix.skeleton.utils.DateTimeUtils
import com.privetix.union.R
import me.drakeet.multitype.ItemViewBinder

class PositionManagerViewBinder : ItemViewBinder<GuildPositionItem, ViewHolder>() {
    /**
     * The one receiver of all row and button codes; while it is null, every tap is ignored.
     */
    protected var mListener: OnItemClickListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder.create(inflater.context, parent, R.layout.union_item_position_manager_view_binder)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: GuildPositionItem) {
        // Listeners are set before the status switch so that setUnableClick can remove them again
        // from the buttons it disables.
        setListener(holder, item)
        holder.itemView.setOnClickListener({ mListener?.OnItemClickCallback(0, item) })
        val status = item.guildPosition.status
        // A reused row drops the label and layout that the switch below or an edit tap left.
        holder.setText(R.id.tv_off_line, "下线")
        holder.setVisible(R.id.ll_operate, true)
        holder.setVisible(R.id.tv_discard_changes, false)

        when (status) {
            0, 4, 5 -> setAuditStatus(holder)
            2 -> setUnableClick(holder, R.id.tv_off_line)
            3 -> holder.setText(R.id.tv_off_line, "上线")
            else -> {
            }
        }

        var title = ""
        var salaryType: Int? = -1
        var minSalary: Int? = -1
        var maxSalary: Int? = -1
        var isAnchor = false
        // The anchor sub-position wins over the tutor one, and the row is then flagged as an
        // anchor. Every field read from the chosen one is asserted with !!, so a null there throws
        // during binding.
        if (item.guildUserPosition != null) {
            val up = item.guildUserPosition
            title = up?.positionName!!
            salaryType = up?.salaryType!!
            minSalary = up?.minBasicSalary!!   // 底薪
            maxSalary = up?.maxBasicSalary!!
            isAnchor = true
        } else {
            val tp = item.guildTutorPosition
            title = tp?.positionName!!
            salaryType = tp?.salaryType!!
            minSalary = tp?.minSalary!!
            maxSalary = tp?.maxSalary!!

        }

        setSalaryInfo(holder, salaryType, minSalary, maxSalary, isAnchor)//设置工资待遇信息
        setPositionInfo(holder, title, item.guildPosition.createTime)// 设置岗位 信息

    }

    fun setOnItemClickListener(listener: OnItemClickListener): PositionManagerViewBinder {
        this.mListener = listener
        return this
    }

    /**
     * The time is shown as a relative age through DateTimeUtils.formatTimeAgo, not as a date.
     */
    fun setPositionInfo(holder: ViewHolder?, name: String, time:Long) {
        holder?.setText(R.id.tv_title, name)
        holder?.setText(R.id.tv_time, DateTimeUtils.formatTimeAgo(time))

    }

    fun setListener(holder: ViewHolder, item: GuildPositionItem) {
        // While the status is 2, the first edit tap also swaps the row to the discard layout
        // before it reports code 1.
        holder.setOnClickListener(R.id.tv_edit, {
            val status = item.guildPosition.status
            when (status) {
                2 -> setUpdateFailed(holder, item)
            }
            mListener?.OnItemClickCallback(1, item)
        })

        holder.setOnClickListener(R.id.tv_del, {
            mListener?.OnItemClickCallback(-1, item)
        })

        // The code follows the current status: 3 sends 4, and any other status sends 2.
        holder.setOnClickListener(R.id.tv_off_line, {
            mListener?.OnItemClickCallback(
                    if (item.guildPosition.status == 3) 4
                    else 2, item)
        })
    }

    /**
     * Replaces the edit listener with one that only reports 1, so later edit taps do not apply
     * this layout again; the discard button reports 3.
     */
    fun setUpdateFailed(holder: ViewHolder, item: GuildPositionItem) {
        holder.setVisible(R.id.ll_operate, false)
        holder.setVisible(R.id.tv_discard_changes, true)
        holder.setOnClickListener(R.id.tv_edit, { mListener?.OnItemClickCallback(1, item) })
        holder.setOnClickListener(R.id.tv_discard_changes, { mListener?.OnItemClickCallback(3, item) })
    }

    fun setAuditStatus(holder: ViewHolder?) {
        setUnableClick(holder, R.id.tv_edit)
        setUnableClick(holder, R.id.tv_del)
        setUnableClick(holder, R.id.tv_off_line)
    }

    /**
     * Dims the view to 40% opacity and clears its listener, so it neither looks tappable nor
     * reacts.
     */
    fun setUnableClick(holder: ViewHolder?, viewId: Int) {
        val view = holder?.getView<View>(viewId)
        view?.isEnabled = false
        view?.alpha = 0.4f
        view?.setOnClickListener(null)
    }

    interface OnItemClickListener {
        fun OnItemClickCallback(type: Int, item: GuildPositionItem)
    }

    /**
     * 设置工资待遇信息
     *
     */
    fun setSalaryInfo(holder: ViewHolder, salaryType: Int?, minSalary: Int?, maxSalary: Int?, isAnchor: Boolean) {
        // Amounts are shown in K from min to max. For example, type 2 with 5 and 8 gives
        // 底薪5—8K+提成. Type 1 uses the 保底 prefix with commission for anchors and a plain 薪资 range
        // otherwise. Any other type leaves the text as it was.
        when (salaryType) {
            3 -> holder.setText(R.id.tv_payment, StringBuilder().append("面议").toString())
            2 -> holder.setText(R.id.tv_payment, StringBuilder().append("底薪").append(minSalary).append("—").append(maxSalary).append("K+提成").toString())
            1 -> {
                var sb = StringBuilder()
                if (isAnchor) {
                    sb.append("保底").append(minSalary).append("—").append(maxSalary).append("K+提成")
                } else {
                    sb.append("薪资").append(minSalary).append("—").append(maxSalary).append("K")
                }
                holder.setText(R.id.tv_payment, sb.toString())
            }
        }
    }

}
