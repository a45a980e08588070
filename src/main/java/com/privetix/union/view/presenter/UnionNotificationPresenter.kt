package com.privetix.union.view.presenter

import com.privetix.base.util.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.union.extensions.tagName
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.entity.NotificationEntity
import com.privetix.union.view.iview.IUnionNotificationView
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import com.welretra.tools.log.Logger2
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy

class UnionNotificationPresenter: AbsPresenter<IUnionNotificationView>() {
    val unionBusiness by lazy { UnionBusiness.instance }

    fun loadLocalData() {
        // This emits one response whose code is 0, so onNext always takes the first branch and the
        // view gets loadDataSuc once per call.
        val c_ = Flowable.just(ResponseEntity<String>().apply { code = 0 })

        val b_ = c_?.subscribeBy(
                onError = {
                    Logger2.error(tagName(), it.message)
                    mView.loadDataFail()
                },
                onNext = {
                    when (it.code) {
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
     * The list mixes types. Each date String heads a group, and the NotificationEntity items that
     * follow belong to it until the next String.
     */
    fun mockData(): List<Any> {
        val mockData = mutableListOf<Any>()

        mockData.add("2018-05-21")
        mockData.add(NotificationEntity("职位1", "公司聚会", "时间不匹配1", "2018-05-21"))
        mockData.add(NotificationEntity("职位2", "公司聚会", "时间不匹配2", "2018-05-22"))

        mockData.add("2018-05-22")
        mockData.add(NotificationEntity("职位3", "公司聚会", "时间不匹配3", "2018-05-23"))
        mockData.add(NotificationEntity("职位4", "公司聚会", "时间不匹配4", "2018-05-24"))

        return mockData
    }
}
