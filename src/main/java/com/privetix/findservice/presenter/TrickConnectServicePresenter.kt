/*
 * Pages through the service list. getServiceList restarts at page 1, and getNextPageServiceList
 * requests the following page; both go through requestServiceList. dataList collects every loaded
 * page, and showData is called after each non-empty page is added.
 */
package com.privetix.findservice.presenter

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.findservice.interfaces.ITrickConnectServiceView
import com.privetix.findservice.modle.FindServiceLogic
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import io.reactivex.rxkotlin.subscribeBy

class TrickConnectServicePresenter :AbsPresenter<ITrickConnectServiceView>(){
    private val mLogic: FindServiceLogic by lazy { FindServiceLogic() }

    private var pageNo = 1
    val dataList = ArrayList<ServiceItem>()
    fun getServiceList(){
        pageNo = 1
        requestServiceList()
    }
    fun getNextPageServiceList(){
        // pageNo is raised before the request, so starting from 1 this asks for page 2. If that
        // page comes back empty, pageNo stays at 2 and dataList is left as it was.
        pageNo++
        requestServiceList()
    }

    private fun requestServiceList() {
        mLogic.getServiceList(1,pageNo)
                .subscribeBy(onNext = {
                    if (it.isNotEmpty()){
                        // the first page replaces what was loaded before
                        if (pageNo==1){
                            dataList.clear()
                        }
                        // Later pages append, so after pages 1 and 2 dataList holds both, in
                        // order.
                        dataList.addAll(it)
                        view.showData()
                    }
                }
                )
    }
}
