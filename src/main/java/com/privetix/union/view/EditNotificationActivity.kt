/*
 * Builds a screen for composing a notification to guild members. It loads grouped members through
 * the presenter, shows each group as a toggle chip in a flex box, and lists all members sorted by
 * firstSpell under letter headers. Chips and members share selection state through the select
 * flags on GroupItem and Member, and each chip view carries its GroupItem as its tag, with the
 * select-all chip always at child 0. Toggling a chip updates members and other chips, and toggling
 * a member updates the chips, after which the whole member list is rebound. Sending validates the
 * input, then hands comma-joined receiver ids to the presenter, whose callbacks drive the progress
 * dialog and close the screen.
 */
package com.privetix.union.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.commonuilibrary.loadstatus.LoadStatusController
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.union.entity.GuildGroupEntity
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.uilibrary.decoration.GapItemDecoration
import com.privetix.union.R
import com.privetix.union.view.adapter.MemberItemBinder
import com.privetix.union.view.event.GroupRefreshEvent
import com.privetix.union.view.entity.ChoiceType
import com.privetix.union.view.entity.GroupItem
import com.privetix.union.view.entity.Member
import com.privetix.union.view.entity.MemberGroup
import com.privetix.union.view.iview.IEditNotificationView
import com.privetix.union.view.presenter.EditNotificationPresenter
import com.welretra.tools.bus.EventBusUtils
import com.welretra.tools.thread.ThreadUtils
import com.google.android.flexbox.FlexboxLayout
import kotlinx.android.synthetic.main.union_activity_edit_notification.*
import kotlinx.android.synthetic.main.union_layout_item_select.view.*
import me.drakeet.multitype.MultiTypeAdapter


class EditNotificationActivity : BaseActivity(), IEditNotificationView {

    /**
     * Read from the "guildId" extra; null is passed on as an empty string wherever the presenter
     * needs it.
     */
    private var guildId: String? = null

    /**
     * Created on first use, when a send starts, and reused for the loading, success and error
     * states of that send.
     */
    private val resourceLoadDialog: LoadStatusController by lazy {
        SkeletonLocator.getComponent().toolsModule().toolsBrowser
                .createProgressDialog(this)
                .apply {
                    setDelay(1000)
                }
    }

    /**
     * Attached to this view on first access, which is the loadData call in onCreate, so its
     * results come back through the IEditNotificationView callbacks below.
     */
    private val presenter: EditNotificationPresenter by lazy {
        EditNotificationPresenter().apply {
            attach(lifecycleListener, this@EditNotificationActivity)
        }
    }

    /**
     * Maximum title length, enforced by a LengthFilter on the title field and shown as the
     * denominator of its counter.
     */
    val TITLE_INPUT_LIMIT = 20

    val CONTENT_INPUT_LIMIT = 200

    /**
     * Group entries in chip order, with index 0 being the select-all entry added by loadDataSuc.
     */
    private var groups: MutableList<GroupItem> = mutableListOf()

    /**
     * All members of all groups, sorted by firstSpell; the header decoration indexes this list by
     * adapter position, so it must stay in the adapter's order.
     */
    private var members: MutableList<Member> = mutableListOf()

    /**
     * Member rows report taps back through setMemberSelected, which keeps the group chips in step.
     */
    private val memberAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(Member::class.java, MemberItemBinder(::setMemberSelected))
        }
    }

    override fun getTitleText(): String {
        return "新建通知"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before initView, because the synthetic view properties resolve
        // against it.
        setContentView(R.layout.union_activity_edit_notification)

        readIntentExtras()
        initView()
        loadLayout.initViews()
        // Runs after readIntentExtras so the guild id is known; a missing id is sent as an empty
        // string.
        presenter.loadData(guildId ?: "")
    }

    private fun readIntentExtras() {
        guildId = intent.getStringExtra("guildId")
    }

    private fun initView() {
        actionBarView.setRightText("发送")
                .setRightClickListener {
                    // Receiver ids are the bid of each selected member, joined with commas; for
                    // example, selecting a and c out of a, b and c gives "a,c".
                    val receiverIds = members.filter { it.select }.map { it.user?.bid }.joinToString(",")
                    val title = et_notification_title.text.toString()
                    val content = et_notification_content.text.toString()
                    val receivers = members.filter { it.select }

                    // Checks run in the order title, content, receivers, and only the first
                    // failing one is toasted; when all pass, the branch starts the send and
                    // returns, so no toast is shown.
                    val message: String = when {
                        TextUtils.isEmpty(title) -> "您还未填写通知标题"
                        TextUtils.isEmpty(content) -> "您还未填写通知内容"
                        receivers.isEmpty() -> "您还未选择发送成员"
                        else -> {
                            resourceLoadDialog.showLoadingWithMessage("发送中...")
                            presenter.sendNotification(guildId ?: "", "", receiverIds, title, content)
                            return@setRightClickListener
                        }
                    }

                    SkeletonLocator.getLiveModule().toaster.showToast(message)
                }

        rv_notification_receiver.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Draws a letter header above each run of members that share a firstSpell, plus a sticky
        // header for the top visible run; it relies on members being sorted so that equal letters
        // are adjacent.
        rv_notification_receiver.addItemDecoration(object : GapItemDecoration() {
            fun firstSpellAt(pos: Int): String {
                return members[pos].firstSpell
            }

            // Pins a header at the top of the list showing the first visible member's letter; with
            // fewer than two children there is no next row to compare, so nothing is drawn.
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                var top = 0
                if ((parent?.childCount ?: 0) < 2) {
                    return
                }
                val layoutManager = parent?.layoutManager as LinearLayoutManager
                val firstPos = layoutManager.findFirstVisibleItemPosition()
                val firstView = parent.findViewHolderForLayoutPosition(firstPos)?.itemView
                val nextPos = firstPos + 1
                val nextView = parent.findViewHolderForLayoutPosition(nextPos)?.itemView
                if (firstView != null && nextView != null) {
                    val left = parent.paddingLeft
                    val right = parent.width - parent.paddingRight
                    // By default the header spans from 0 to the gap height. When the next row
                    // starts a new letter and the first row's bottom has risen above that height,
                    // the header follows it up: with a 78 px gap and firstView.bottom at 50, the
                    // rect becomes top -28, bottom 50, so the next header appears to push it off.
                    var bottom = gapHeightAt(0)
                    // 当前首项与下一项分属不同字母时，让吸顶的分隔条随首项上移
                    if (needGapAt(firstPos, nextPos) && firstView.bottom <= gapHeightAt(0)) {
                        bottom = firstView.bottom
                        top = bottom - gapHeightAt(0)
                    }
                    val rect = Rect(left, top, right, bottom)
                    val fontMetrics = paint.fontMetricsInt
                    // Centres the text vertically in the rect: for top 0, bottom 78, fontMetrics
                    // top -44 and bottom 12, the baseline is (0+78-12+44)/2 = 55.
                    val baseline = (rect.top + rect.bottom - fontMetrics.bottom - fontMetrics.top) / 2
                    paint.color = resources.getColor(R.color.item_gap_color)
                    c?.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
                    paint.color = resources.getColor(R.color.main_text_color)
                    paint.textSize = DensityUtils.dpToPx(this@EditNotificationActivity, 14f).toFloat()
                    paint.textAlign = Paint.Align.CENTER
                    val text = firstSpellAt(firstPos)
                    // With centre alignment, x = 15 dp is the middle of the letter, not its left
                    // edge.
                    c?.drawText(text, DensityUtils.dpToPx(this@EditNotificationActivity, 15f).toFloat(), baseline.toFloat(), paint)
                }
            }

            // Paints an inline header for a position in the gap above it, skipping the text when
            // the letter is empty.
            override fun drawGap(left: Int, top: Int, right: Int, bottom: Int, position: Int, c: Canvas?, paint: Paint) {
                paint.color = resources.getColor(R.color.item_gap_color)
                c?.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
                paint.color = resources.getColor(R.color.main_text_color)
                paint.textSize = DensityUtils.dpToPx(this@EditNotificationActivity, 14f).toFloat()
                paint.textAlign = Paint.Align.CENTER
                val text = firstSpellAt(position)
                if (!TextUtils.isEmpty(text)) {
                    val fontMetrics = paint.fontMetricsInt
                    val offset = fontMetrics.descent + top + top
                    // Works out to about the midpoint of top and bottom minus half of ascent plus
                    // descent, which centres the glyphs: top 100, bottom 126, ascent -40 and
                    // descent 10 give 100 - (85 - 113) = 128.
                    val baseline = top - ((fontMetrics.ascent + offset) / 2 - (bottom + top) / 2)
                    c?.drawText(text, DensityUtils.dpToPx(this@EditNotificationActivity, 15f).toFloat(), baseline.toFloat(), paint)
                }
            }

            // A header is needed between two positions only when their firstSpell values differ.
            override fun needGapAt(pos: Int, firstPos: Int): Boolean {
                return members[pos].firstSpell != members[firstPos].firstSpell
            }

            // Every header has the same 26 dp height regardless of position.
            override fun gapHeightAt(pos: Int): Int {
                return DensityUtils.dpToPx(this@EditNotificationActivity, 26f)
            }
        })
        rv_notification_receiver.adapter = memberAdapter

        // The LengthFilter stops input at 20 characters, so the counter set below never goes past
        // 20/20.
        et_notification_title.filters = arrayOf(InputFilter.LengthFilter(TITLE_INPUT_LIMIT))
        et_notification_title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = et_notification_title.text.toString()
                // Recomputed from the whole field after each edit; for example, "hello" shows
                // 5/20.
                tv_notification_title_limit.text = "${text.length}/$TITLE_INPUT_LIMIT"
                if (text.length > TITLE_INPUT_LIMIT) {

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        et_notification_content.filters = arrayOf(InputFilter.LengthFilter(CONTENT_INPUT_LIMIT))
        et_notification_content.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = et_notification_content.text.toString()
                // Same counter scheme as the title, capped at 200 by its filter.
                tv_notification_content_limit.text = "${text.length}/$CONTENT_INPUT_LIMIT"
                if (text.length > CONTENT_INPUT_LIMIT) {

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * Swaps a chip's icon between selected and unselected; the chip view must contain
     * iv_group_status.
     */
    private fun updateGroupStatusIcon(itemView: View, select: Boolean) {
        val statusIcon = itemView.findViewById<ImageView>(R.id.iv_group_status)!!
        statusIcon.setImageResource(if (select) R.drawable.ic_union_group_selected else R.drawable.ic_union_group_unselect)
    }

    /**
     * Public entry that forwards to setMemberSelected with the same arguments.
     */
    fun itemClickCallback(select: Boolean, member: Member) = setMemberSelected(select, member)

    /**
     * Applies a member tap and keeps the chips consistent. Selecting may make the member's group
     * fully selected, while deselecting always clears that group's chip; in both cases the
     * select-all chip at child 0 is cleared. The whole member list is rebound at the end.
     */
    private fun setMemberSelected(select: Boolean, member: Member) {
        member.select = select
        if (select) {
            // 全选团组会影响全选分组的状态

            val groupSelected = members.filter { it.groupId == member.groupId }.all { it.select }
            // Marks the first chip whose group id matches the member's as selected only when every
            // member of that group is now selected; for example, ticking the last unticked member
            // of a group of three turns that chip on.
            for (i in 0 until box_notification_group.childCount) {
                val itemView = box_notification_group.getChildAt(i)
                val groupId = (itemView.tag as? GroupItem)?.group?.groupId
                if (groupId == member.groupId) {
                    (itemView.tag as? GroupItem)?.select = groupSelected
                    updateGroupStatusIcon(itemView, groupSelected)
                    break
                }
            }

            val allGroupItemSelected = (1 until box_notification_group.childCount).all {
                val itemView = box_notification_group.getChildAt(it)
                val groupItem = itemView.tag as? GroupItem
                groupItem?.select ?: true
            }
            // 全选分组在此总是取消选中
            box_notification_group.getChildAt(0).tag.let {
                (it as? GroupItem)?.select = false
            }
            updateGroupStatusIcon(box_notification_group.getChildAt(0), false)

        } else {
            // 取消全选中任一成员都会导致全选团组被取消选中
            box_notification_group.getChildAt(0).tag.let {
                (it as? GroupItem)?.select = false
            }
            updateGroupStatusIcon(box_notification_group.getChildAt(0), false)

            // Every chip whose group id matches is cleared, not just the first.
            box_notification_group.loopView { itemView ->
                val groupId = (itemView.tag as? GroupItem)?.group?.groupId
                if (groupId == member.groupId) {
                    (itemView.tag as? GroupItem)?.select = false
                    updateGroupStatusIcon(itemView, false)
                }
            }
        }

        // Reassigning the items and notifying a full data change rebinds every row, including the
        // member just tapped.
        memberAdapter.items = members
        memberAdapter.notifyDataSetChanged()
    }

    /**
     * Called by a chip after it has already flipped its own GroupItem and icon. Select-all sets
     * every chip, itself included, and every member to the new state; a normal chip sets only its
     * group's members and clears the select-all chip. Any other choice type returns without
     * refreshing the list.
     */
    private fun applyGroupSelection(choiceType: ChoiceType, select: Boolean, groupItem: GroupItem) {
        when (choiceType) {
            ChoiceType.SELECT_ALL -> {
                box_notification_group.loopView { itemView ->
                    val tagGroupItem = (itemView.tag as? GroupItem)
                    tagGroupItem?.select = select
                    updateGroupStatusIcon(itemView, select)
                }

                this.members.forEach {
                    it.select = select
                }
                memberAdapter.items = this.members
            }

            ChoiceType.NORMAL -> {
                this.members.filter { it.groupId == groupItem.group?.groupId }
                        .forEach { member ->
                            member.select = select
                        }
                val allGroupItemSelected = (1 until box_notification_group.childCount).all {
                    val itemView = box_notification_group.getChildAt(it)
                    val tagGroupItem = itemView.tag as? GroupItem
                    tagGroupItem?.select ?: true
                }
                // 任一分组取消选中，全选一定会取消选中
                box_notification_group.getChildAt(0).tag.let {
                    (it as? GroupItem)?.select = false
                }
                updateGroupStatusIcon(box_notification_group.getChildAt(0), false)

                memberAdapter.items = this.members
            }

            else -> return
        }

        memberAdapter.notifyDataSetChanged()
    }

    override fun loadDataSuc(memberGroups: List<MemberGroup>) {
        loadLayout.hideStatus()

        // The select-all entry is added first so it becomes child 0 of the chip box, which the
        // selection code above addresses by index.
        val addAll = GroupItem(GuildGroupEntity(groupName = "全选"), true)
        groups.add(addAll)
        addGroupItemView(ChoiceType.SELECT_ALL, addAll, ::applyGroupSelection)

        // Every group and every member starts selected, matching the select-all chip created as
        // selected.
        memberGroups.map { it.group }.forEach { groupItem ->
            groupItem.select = true
            groups.add(groupItem)
            addGroupItemView(ChoiceType.NORMAL, groupItem, ::applyGroupSelection)
        }

        memberGroups.map { it.members }.forEach {
            it.forEach { member ->
                member.select = true
            }

            members.addAll(it)
        }
        // Sorting by firstSpell keeps members with the same letter together, which the header
        // decoration depends on.
        members.sortWith(Comparator { left, right -> compareValues(left.firstSpell, right.firstSpell) })

        memberAdapter.items = members
        memberAdapter.notifyDataSetChanged()
    }

    private fun addGroupItemView(
            choiceType: ChoiceType,
            groupItem: GroupItem,
            onGroupItemSelected: (ChoiceType, Boolean, GroupItem) -> Unit) {
        // Inflated with the box as parent but not attached, so that addView below can apply the
        // flexbox layout params.
        val itemView = LayoutInflater.from(this).inflate(R.layout.union_layout_item_select, box_notification_group, false)
        val itemTitle = itemView.tv_group_name
        val statusIcon = itemView.findViewById<ImageView>(R.id.iv_group_status)!!
        // The tag is how the selection code later finds a chip's GroupItem and group id.
        itemView.tag = groupItem
        itemTitle.text = groupItem.group?.groupName
        statusIcon.setImageResource(if (groupItem.select) R.drawable.ic_union_group_selected else R.drawable.ic_union_group_unselect)
        // Only the status icon reacts to taps, not the whole chip.
        statusIcon.setOnClickListener(ItemClickListener(itemView, groupItem, statusIcon, onGroupItemSelected, choiceType))

        // -2 is wrap content for both width and height.
        val lp = FlexboxLayout.LayoutParams(-2, -2)
        lp.alignSelf = 0
        box_notification_group.addView(itemView, lp)
    }

    override fun loadDataFail() {
        // The retry action resets the load layout and requests the same guild again.
        loadLayout.showLoadError(1) {
            loadLayout.initViews()
            presenter.loadData(guildId?: "")
        }
    }

    /**
     * Shows the success state and posts a GroupRefreshEvent on the event bus, then closes the
     * screen after 1500 ms so the message stays visible.
     */
    override fun sendNotificationSuc() {
        resourceLoadDialog.showSuccess("发送成功")

        EventBusUtils.post(GroupRefreshEvent(3))

        ThreadUtils.runDelayed(Runnable {
                    finish()
                }, 1500)
    }

    /**
     * The dialog switches to an error message; the form keeps its input, so the user can send
     * again.
     */
    override fun sendNotificationFail() {
        resourceLoadDialog.showErrorWithMessage("发送失败，请重试")
    }

    /**
     * Holds the chip's view, entry and icon so that a tap can toggle that entry and then report
     * the new state with the chip's choice type.
     */
    private class ItemClickListener constructor(
           private val rootView: View,
           private val groupItem: GroupItem,
           private val statusIcon: ImageView,
           private val onGroupItemSelected: (ChoiceType, Boolean, GroupItem) -> Unit,
           private val choiceType: ChoiceType
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The toggle is applied to the GroupItem and icon before the callback, so
            // applyGroupSelection receives the new value.
            val select = !groupItem.select
            this@ItemClickListener.groupItem.select = select
            statusIcon.setImageResource(if (select) R.drawable.ic_union_group_selected else R.drawable.ic_union_group_unselect)

            this@ItemClickListener.onGroupItemSelected(choiceType, select, groupItem)
        }

    }

}

/** Runs action on each child view. */
private fun ViewGroup.loopView(action: (View) -> Unit) {
    // Visits children in index order, so the select-all chip at index 0 is included.
    for (i in 0 until childCount) {
        action(getChildAt(i))
    }
}
