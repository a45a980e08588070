/*
 * Requests positions with requestPositionList(3, 1, 30), maps each to an AuditEntity and passes
 * the view one flat list in which each date string is followed by that date's entities. Failures
 * are logged and reported through loadDataFail, and the subscription is passed to addDisposable.
 */
package com.privetix.union.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.utils.DateTimeUtils
import com.privetix.union.extensions.tagName
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.entity.AuditEntity
import com.privetix.union.view.iview.IUnionMessageView
import com.welretra.tools.log.Logger2
import io.reactivex.rxkotlin.subscribeBy

class UnionMessagePresenter: AbsPresenter<IUnionMessageView>() {

    val unionBusiness by lazy { UnionBusiness.instance }

    /**
     * The guild's job posts that failed review (status 3, the "未通过" tab of the post manager),
     * as audit messages grouped by day.
     */
    fun loadData(){
        val b_ = unionBusiness.requestPositionList(3, 1, 30).subscribeBy(
                onError = {
                    Logger2.error(tagName(), it.message)
                    mView.loadDataFail()
                },
                onNext = {
                    mView.loadDataSuc(groupByDate(it.map { item ->
                        val position = item.guildPosition
                        // A null name or audit reason becomes an empty string, and createTime is
                        // multiplied by 1000 before formatDate, so a value of 5 reaches it as
                        // 5000.
                        AuditEntity(position.positionName ?: "", position.auditReason ?: "",
                                DateTimeUtils.formatDate(position.createTime * 1000))
                    }))
                }
        )
        addDisposable(DisposableHandle(b_))
    }

    private fun groupByDate(list: List<AuditEntity>): List<Any> {
        val rows = mutableListOf<Any>()
        // groupBy keeps dates in first-seen order without sorting, so [A@d1, B@d2, C@d1] becomes
        // [d1, A, C, d2, B], and an empty input gives an empty list.
        list.groupBy { it.date }.forEach { (date, items) ->
            rows.add(date)
            rows.addAll(items)
        }
        return rows
    }
}
