/*
 * View contract for one resume list tab. The presenter pushes pages and states, and can add,
 * delete or look up a resume by its id in the tab's own list.
 */
package com.privetix.union.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.union.view.entity.GuideResumeSubmitItem

/**
 * One tab of the resume manager.
 */
interface IMRFragmentView : ViewMarker {
    fun showData(list: List<GuideResumeSubmitItem>, isMore: Boolean)
    fun showEmpty()
    fun showLoadErr(isShow: Boolean, code: Int)
    fun showLoading(isShow: Boolean)
    fun showNetErr()
    fun finishLoadMore()
    fun showPageEnd()
    fun addResume(item: GuideResumeSubmitItem?)
    fun deleteResume(resumeId: Int)
    fun getResume(resumeId: Int): GuideResumeSubmitItem?
}
