/*
 * Fetches up to 30 notices for a guild, parses the JSON array in the response data into
 * GuildMessageEntity objects, and maps them to NotificationEntity rows. It then hands the view a
 * flat list of date headers, each followed by that date's notices. A transport error or any
 * non-zero response code ends in loadDataFail, and only code 0 reaches loadDataSuc.
 */
package com.privetix.union.view.presenter

import com.welretra.tools.gson.api.TypeToken
import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.union.entity.GuildMessageEntity
import com.privetix.skeleton.utils.DateTimeUtils
import com.privetix.union.extensions.tagName
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.entity.NotificationEntity
import com.privetix.union.view.iview.IUnionNotificationView
import com.welretra.tools.log.Logger2
import io.reactivex.rxkotlin.subscribeBy

class UnionNotificationPresenter: AbsPresenter<IUnionNotificationView>() {

    val unionBusiness by lazy { UnionBusiness.instance }

    /**
     * The guild's notices (api/guild/guild_notify_list, first 30), grouped by day.
     */
    fun loadData(guildId: String) {
        // Because of ?., a null result from loadBroadcastNotification subscribes nothing, so
        // neither view callback fires.
        val b_ = unionBusiness.loadBroadcastNotification(guildId, 1, 30)?.subscribeBy(
                onError = {
                    Logger2.error(tagName(), it.message)
                    mView.loadDataFail()
                },
                onNext = {
                    when (it.code) {
                        0 -> {
                            // Null data is read as "[]" and a null parse result falls back to
                            // emptyList(), so the view gets an empty list instead of a failure.
                            // The anonymous TypeToken carries the generic element type to the
                            // parser.
                            val notices: List<GuildMessageEntity> = SkeletonLocator.getGson().fromJsonGeneric<List<GuildMessageEntity>>(it.data ?: "[]",
                                    object : TypeToken<List<GuildMessageEntity>> {}) ?: emptyList()
                            mView.loadDataSuc(groupByDate(notices.map { notice ->
                                NotificationEntity(notice.id, notice.title ?: "", notice.content ?: "",
                                        DateTimeUtils.formatDate(notice.createTime * 1000))
                            }))
                        }
                        else -> {
                            mView.loadDataFail()
                        }
                    }
                }
        )
        addDisposable(DisposableHandle(b_))
    }

    private fun groupByDate(list: List<NotificationEntity>): List<Any> {
        val rows = mutableListOf<Any>()
        // Dates follow first appearance rather than sorted order, and each header is the formatted
        // date string itself.
        list.groupBy { it.date }.forEach { (date, items) ->
            rows.add(date)
            rows.addAll(items)
        }
        return rows
    }
}
