/*
 * Lists the user's own services under a horizontal strip of status filters, and lets each service
 * card be edited, taken off or put back on the shelf, or deleted. The presenter is called in
 * onCreate for the title, the filter data and the list, and this view's methods of the same names
 * build each part. Every load fills the one shared items list and refreshes listAdapter. A status
 * change from a card is sent to FindServiceLogic, and on success the whole list is reloaded with
 * the current filter.
 */
package com.privetix.findservice.view.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.findservice.R
import com.privetix.findservice.interfaces.IMineTrickOrServiceView
import com.privetix.findservice.interfaces.OnServiceActionClickListener
import com.privetix.findservice.modle.FindServiceLogic
import com.privetix.findservice.presenter.MyServicePresenter
import com.privetix.findservice.view.adapter.TutorServiceViewBinder
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.ServiceStatus
import com.privetix.skeleton.module.usercenter.entity.FilterStatusEntity
import com.privetix.uilibrary.delegate.FilterStatusViewBinder
import com.privetix.uilibrary.service.delegate.CenterFilterStatusViewBinder
import io.reactivex.rxkotlin.subscribeBy
import me.drakeet.multitype.MultiTypeAdapter

/**
 * My services, filtered by status, with the card actions: edit, take off or put on the shelf,
 * delete; "新增" adds the create screen.
 */
class MyTrickOrServiceActivity : BaseActivity(), IMineTrickOrServiceView, OnServiceActionClickListener,
        FilterStatusViewBinder.OnStatusChooseListener {

    private val presenter by lazy { MyServicePresenter() }
    private val logic by lazy { FindServiceLogic() }
    private val statusAdapter = MultiTypeAdapter()
    private val listAdapter = MultiTypeAdapter()
    /**
     * The same list instance backs listAdapter, so loadServices only mutates it and notifies,
     * never reassigning the adapter's items.
     */
    private val items = ArrayList<Any>()
    /**
     * The filter value sent to getServiceList until a chip is chosen; onStatusChoose overwrites it
     * with the chosen entity's id.
     */
    private var status = -2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_service_activity_my_trick_or_service)
        // Attached before the presenter calls below, with the activity's lifecycle listener.
        presenter.attach(lifecycleListener, this)
        actionBarView.setRightText("新增")
        actionBarView.setRightClickListener(View.OnClickListener { presenter.clickAdd() })
        presenter.getTitle()
        presenter.setStatusFilterData()
        presenter.setFragment()
    }

    override fun setStatusFilterData(list: List<FilterStatusEntity>) {
        val statusBinder = CenterFilterStatusViewBinder()
        statusBinder.setOnStatusChooseListener(this)
        // Chip taps on this binder come back to onStatusChoose on this activity.
        statusAdapter.register(FilterStatusEntity::class.java, statusBinder)
        statusAdapter.items = list
        findViewById<RecyclerView>(R.id.rcy_status_filter)!!.apply {
            layoutManager = LinearLayoutManager(this@MyTrickOrServiceActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = statusAdapter
        }
    }

    override fun setTitle(title: String) {
        actionBarView.setTitle(title)
    }

    /** Shows the service list. */
    override fun setFragment() {
        val serviceBinder = TutorServiceViewBinder()
        serviceBinder.setOnServiceActionListener(this)
        // Card buttons on this binder come back to the onLeftAction and onService...Action
        // overrides below.
        listAdapter.register(ServiceItem::class.java, serviceBinder)
        listAdapter.items = items
        findViewById<RecyclerView>(R.id.rcy_list)!!.apply {
            layoutManager = LinearLayoutManager(this@MyTrickOrServiceActivity)
            adapter = listAdapter
        }
        // First load uses the initial status value.
        loadServices()
    }

    override fun addFragment(fragment: Fragment) {
        // Kept on the back stack so Back removes the added fragment; commitAllowingStateLoss lets
        // this run even after state is saved, at the cost of the transaction not being restored.
        supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment).addToBackStack(null)
                .commitAllowingStateLoss()
    }

    private fun loadServices() {
        // Each result replaces the whole list, so items only ever holds the latest response; on
        // error the old items stay and a toast is shown.
        logic.getServiceList(status, 1).subscribeBy(onError = {
            SkeletonLocator.getLiveModule().getToaster().showToast("数据获取失败，请稍后重试")
        }, onNext = {
            items.clear()
            items.addAll(it)
            listAdapter.notifyDataSetChanged()
        })
    }

    /**
     * On success the list is reloaded with the current filter, so a card that no longer matches
     * the filter drops out.
     */
    private fun changeStatus(service: ServiceEntity, newStatus: Int) {
        logic.modifyServiceStatus(service.serviceId, newStatus).subscribeBy(onError = {
            SkeletonLocator.getLiveModule().getToaster().showToast("操作失败，请稍后重试")
        }, onNext = { loadServices() })
    }

    /**
     * position is not used; only the chosen entity's id matters.
     */
    override fun onStatusChoose(filterStatusEntity: FilterStatusEntity, position: Int) {
        status = filterStatusEntity.id
        loadServices()
    }

    override fun onLeftAction(item: ServiceItem, position: Int) {
        // The edit screen is opened by the service's id.
        SkeletonLocator.getRecordModule().getFindService().openServiceEdit(this, item.service.serviceId)
    }

    override fun onServiceNormalAction(service: ServiceEntity, position: Int) {
        // A card in normal state goes to REMOVED, i.e. off the shelf.
        changeStatus(service, ServiceStatus.REMOVED.code)
    }

    override fun onServiceRemovedAction(service: ServiceEntity, position: Int) {
        // A removed card goes back to NORMAL.
        changeStatus(service, ServiceStatus.NORMAL.code)
    }

    override fun onCreateRejectAction(service: ServiceEntity, position: Int) {
        // A card whose creation was rejected is set to DELETE.
        changeStatus(service, ServiceStatus.DELETE.code)
    }
}
