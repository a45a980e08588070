/*
 * Turns resume-management events into view callbacks and loads the list used to filter resumes by
 * published position. onReceiveResumeEvent passes the event's position to a reject, accept, delete
 * or interview call, chosen by its numeric type. loadPositionList fetches positions through the
 * shared UnionBusiness instance, puts an "all" entry first and hands the result to the view,
 * showing loading while the request runs.
 */
package com.privetix.union.presenter

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.module.union.event.ResumeManageEvent
import com.privetix.union.contract.ResumeManagerContract
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.entity.GuildPositionAll
import io.reactivex.rxkotlin.subscribeBy
import me.drakeet.multitype.Items

class ResumeManagerPresenter : AbsPresenter<ResumeManagerContract.IResumeManagerView>(), ResumeManagerContract.IResumeManagerPresenter {

    /**
     * Fetched lazily, so the singleton is first read when loadPositionList runs.
     */
    private val unionBusiness: UnionBusiness by lazy { UnionBusiness.instance }

    /**
     * 根据事件类型处理简历管理事件
     */
    override fun onReceiveResumeEvent(event: ResumeManageEvent) {
        // Types outside 1 to 5 match no branch and are ignored. Types 1 and 3 both reject, from
        // the pending tab and from the interview tab.
        when (event.type) {//event的类型
            1 -> view.onRejectResume(event.position, 0)
            2 -> view.onAcceptResume(event.position)
            3 -> view.onRejectResume(event.position, 1)
            4 -> view.onDeleteResume(event.position)
            5 -> view.onInterviewResume(event.position)
        }
    }

    override fun loadPositionList() {
        // Loading is shown on subscribe and dismissed on both the error and the success path. On
        // error, no other view method is called.
        unionBusiness.getGuildPublishPosition().doOnSubscribe {
            view.showLoading()
        }.map {
            // 列表首项为“全部”
            val all = GuildPositionAll("全部", true)
            val items = Items()
            items.add(all)
            items.addAll(it)
            return@map items
        }.subscribeBy(
                onError = {
                    view.dismissLoading()
                },
                onNext = {
                    view.showPositionFilter(it)
                    view.dismissLoading()
                }
        )
    }

}
