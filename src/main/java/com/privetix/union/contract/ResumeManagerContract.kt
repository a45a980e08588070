/*
 * Pairs the resume manager view with its presenter. The presenter takes resume events and loads
 * positions; the view receives the position filter as MultiType Items, loading toggles and one
 * callback per resume action, keyed by resumeId.
 */
package com.privetix.union.contract

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.union.event.ResumeManageEvent
import me.drakeet.multitype.Items

/**
 * The resume manager screen and its presenter.
 */
interface ResumeManagerContract {

    interface IResumeManagerView : ViewMarker {
        fun showPositionFilter(list: Items)
        fun showLoading()
        fun dismissLoading()
        fun onAcceptResume(resumeId: Int)
        fun onDeleteResume(resumeId: Int)
        fun onRejectResume(resumeId: Int, i: Int)
        fun onInterviewResume(resumeId: Int)
    }

    interface IResumeManagerPresenter {
        fun onReceiveResumeEvent(event: ResumeManageEvent)
        fun loadPositionList()
    }
}
