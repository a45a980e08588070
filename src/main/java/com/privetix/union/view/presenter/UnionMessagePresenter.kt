package com.privetix.union.view.presenter

import com.privetix.base.util.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.union.extensions.tagName
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.entity.AuditEntity
import com.privetix.union.view.iview.IUnionMessageView
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import com.welretra.tools.log.Logger2
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy

class UnionMessagePresenter: AbsPresenter<IUnionMessageView>() {

    val unionBusiness by lazy { UnionBusiness.instance }

    fun loadLocalData(){
        // A single response with code 0 is emitted, so each call reaches loadDataSuc exactly once.
        val c_ = Flowable.just(ResponseEntity<String>().apply {
            code = 0
        })

        val b_ = c_?.subscribeBy(
                onError = {
                    Logger2.error(tagName(), it.message)
                    mView.loadDataFail()
                },
                onNext = {
                    when (it.code){
                        0 -> {
                            mView.loadDataSuc(mockData())
                        }
                        else -> {
                            mView.loadDataFail()
                        }
                    }
                }
        )
        addDisposable(DisposableHandle(b_))

    }

    /**
     * Rows are flat: a date String acts as a section header, and the AuditEntity items after it
     * belong to that date. The view must branch on each item's type.
     */
    private fun mockData(): List<Any> {
        val mockData = mutableListOf<Any>()

        mockData.add("2018-05-21")
        mockData.add(AuditEntity("职位1", "时间不匹配1","2018-05-21"))
        mockData.add(AuditEntity("职位2", "时间不匹配2","2018-05-22"))

        mockData.add("2018-05-22")
        mockData.add(AuditEntity("职位3", "时间不匹配3","2018-05-23"))
        mockData.add(AuditEntity("职位4", "时间不匹配4","2018-05-24"))

        return mockData
    }


}
