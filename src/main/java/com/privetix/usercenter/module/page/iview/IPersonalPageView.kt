/*
 * Implemented by the personal-page activity that hosts the tab fragments and their shared refresh
 * layout. Besides the header, toolbar, follow and status calls, it holds the tutor statistics:
 * saveTutorStatisticData stores what getTutorStatisticData returns later, and TrickFragment reads
 * that value when its view is created to show its counts. The index setters record the position of
 * the tricks, reviews and services tabs.
 */
package com.privetix.usercenter.module.page.iview

import com.privetix.base.view.activity.ViewMarker
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.module.findservice.entity.TutorStatisticEntity
import me.drakeet.multitype.Items

/**
 * The personal page: header, tabs, follow state and the main tab's content.
 */
interface IPersonalPageView : ViewMarker {
    fun setUpFragment(titleList: MutableList<String>, fragmentList: MutableList<BaseFragment>, isRefresh: Boolean)
    fun setToolbarNotTransparent()
    fun setToolbarTransparent()
    fun changeIconToLight()
    fun changeIconToDark()
    fun dismissSmallTitle()
    fun showSmallTitle()
    fun dismissBottomFocusLayout()
    fun showBottomFocusLayout()
    fun showBottomChooseDialog(data: MutableList<String>, mySelf: Boolean)
    fun showBackgroundImage(url: String?, needMask: Boolean)
    fun showHasFollow(hasFollow: Boolean)
    fun showPageFragmentContent(items: Items)
    fun onClickMoreDynamic()
    fun onClickMoreTrick()
    fun onClickMoreService()
    fun showAvatar(avatarUrl: String)
    fun showNickName(nickname: String)
    fun showUserInfo(s: String)
    fun showTutorAuthInfo(tutorAuthImg: String?, authInfo: String)
    fun dismissAuthInfo()
    fun showNetErrorWithContent()
    fun showNetErrorWithoutContent(refresh: Boolean)
    fun showLoading()
    fun dismissLoading()
    fun showUploading()
    fun dismissUploading()
    fun showLoadError(errorCode: Int, refresh: Boolean)
    fun followSuccess()
    fun unFollowSuccess()
    fun unFollowFail()
    fun followFail()
    fun showTips(s: String)
    fun saveTutorStatisticData(data: TutorStatisticEntity?)
    /**
     * Nullable, and TrickFragment passes the value to its presenter as is.
     */
    fun getTutorStatisticData(): TutorStatisticEntity?
    fun setIsTutor(tutor: Boolean)
    fun showPmText(text: String)
    fun getPageIndex(isRefresh: Boolean)
    fun setTrickFragmentIndex(trickIndex: Int)
    fun setEvaluateFragmentIndex(index: Int)
    fun setServiceFragmentIndex(serviceIndex: Int)
    fun showTopNetErrorTips()
    fun reportHomeBrowse()
    fun stopRefresh()
    fun stopLoadMore()
}
