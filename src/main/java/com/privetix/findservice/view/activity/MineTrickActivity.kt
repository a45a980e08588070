/*
 * Lists my tricks under a row of status chips. Choosing a chip stores its id as the status and
 * reloads, and every load fetches page 1 and replaces the whole list. Card actions arrive through
 * OnTrickActionClickListener: status changes go through modifyTrickStatus and reload the current
 * filter on success, and the card's main action opens the trick's edit page.
 */
package com.privetix.findservice.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.findservice.R
import com.privetix.findservice.interfaces.OnTrickActionClickListener
import com.privetix.findservice.modle.FindServiceLogic
import com.privetix.findservice.view.adapter.TutorTrickViewBinder
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.findservice.entity.TrickStatus
import com.privetix.skeleton.module.usercenter.entity.FilterStatusEntity
import com.privetix.uilibrary.delegate.FilterStatusViewBinder
import com.privetix.uilibrary.service.delegate.CenterFilterStatusViewBinder
import io.reactivex.rxkotlin.subscribeBy
import me.drakeet.multitype.MultiTypeAdapter

/**
 * My tricks, filtered by status, with the card actions: edit, take off or put on the shelf, delete.
 */
class MineTrickActivity : BaseActivity(), OnTrickActionClickListener, FilterStatusViewBinder.OnStatusChooseListener {

    private val logic by lazy { FindServiceLogic() }
    private val statusAdapter = MultiTypeAdapter()
    private val listAdapter = MultiTypeAdapter()
    private val items = ArrayList<Any>()
    /**
     * -2 matches the chip built as selected, so the first load and the chip row agree.
     */
    private var status = -2

    override fun getTitleText(): String = "我的招式"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_service_activity_mine_trick)
        val statusBinder = CenterFilterStatusViewBinder()
        statusBinder.setOnStatusChooseListener(this)
        statusAdapter.register(FilterStatusEntity::class.java, statusBinder)
        // The chips show in this order, not by id; each id is what onStatusChoose sends as the
        // status.
        statusAdapter.items = arrayListOf(FilterStatusEntity(-2, "全部", true), FilterStatusEntity(1, "已上架"),
                FilterStatusEntity(2, "不通过"), FilterStatusEntity(0, "审核中"), FilterStatusEntity(3, "已下架"))
        findViewById<RecyclerView>(R.id.rcy_status_filter)!!.apply {
            layoutManager = LinearLayoutManager(this@MineTrickActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = statusAdapter
        }
        val trickBinder = TutorTrickViewBinder()
        trickBinder.setOnTrickActionListener(this)
        listAdapter.register(TrickItem::class.java, trickBinder)
        // The adapter is handed items itself, which loadTricks clears and refills before
        // notifying.
        listAdapter.items = items
        findViewById<RecyclerView>(R.id.rcy_list)!!.apply {
            layoutManager = LinearLayoutManager(this@MineTrickActivity)
            adapter = listAdapter
        }
        loadTricks()
    }

    private fun loadTricks() {
        // Always page 1, so only the first page ever shows; on failure a toast appears and the old
        // list stays.
        logic.getMyTrickList(status, 1).subscribeBy(onError = {
            SkeletonLocator.getLiveModule().getToaster().showToast("数据获取失败，请稍后重试")
        }, onNext = {
            items.clear()
            items.addAll(it)
            listAdapter.notifyDataSetChanged()
        })
    }

    private fun changeStatus(item: TrickItem, newStatus: Int) {
        logic.modifyTrickStatus(item.move.id, newStatus).subscribeBy(onError = {
            SkeletonLocator.getLiveModule().getToaster().showToast("操作失败，请稍后重试")
        }, onNext = { loadTricks() })
    }

    override fun onStatusChoose(filterStatusEntity: FilterStatusEntity, position: Int) {
        status = filterStatusEntity.id
        loadTricks()
    }

    override fun onTrickAction(item: TrickItem, position: Int) {
        // The Int move id is turned into the string the edit route takes.
        SkeletonLocator.getRecordModule().getFindService().openTrickEdit(this, item.move.id.toString())
    }

    override fun onViewPublished(item: TrickItem, position: Int) {
        changeStatus(item, TrickStatus.REMOVED.code)
    }

    override fun onRemoveTrick(item: TrickItem, position: Int) {
        changeStatus(item, TrickStatus.ALREADY_PUBLISH.code)
    }

    override fun onEditTrick(item: TrickItem, position: Int) {
        changeStatus(item, TrickStatus.DELETE.code)
    }
}
