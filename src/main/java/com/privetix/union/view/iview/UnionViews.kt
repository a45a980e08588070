/*
 * Callback contracts that the presenters report into, one per screen. Each extends ViewMarker so
 * AbsPresenter can hold it as mView. Most pair loadDataSuc with loadDataFail, and screens that
 * also write data add a success and failure pair for that action. The presenters shown call one
 * method of a pair per response or error, treating any code other than 0 as failure.
 */
package com.privetix.union.view.iview

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.union.entity.GuildMessageEntity
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.union.view.entity.GuildData
import com.privetix.union.view.entity.GuildManagerStatus
import com.privetix.union.view.entity.GuildPermissionEntity
import com.privetix.union.view.entity.MemberDetailEntity
import com.privetix.union.view.entity.MemberGroup
import com.privetix.union.view.entity.Receiver
import com.privetix.union.view.entity.UnionGroupEntity

interface IBroadcastNotificationView : ViewMarker {
    /**
     * isMore is true for pages after the first, so the view can tell whether to replace its list
     * or append to it; the same flag comes with the failure.
     */
    fun loadDataSuc(list: List<GuildMessageEntity>, isMore: Boolean)
    fun loadDataFail(isMore: Boolean)
}

interface IChangeGroupView : ViewMarker {
    fun loadDataSuc(groups: List<UnionGroupEntity>)
    fun loadDataFail()
    /**
     * Receives the groupId the request was made with, not a value read from the response.
     */
    fun changeGroupSuc(groupId: String)
    fun changeGroupFail()
}

interface IEditNotificationView : ViewMarker {
    fun loadDataSuc(memberGroups: List<MemberGroup>)
    fun loadDataFail()
    fun sendNotificationSuc()
    fun sendNotificationFail()
}

interface IManageMemberView : ViewMarker {
    /**
     * The detail may be null.
     */
    fun loadDataSuc(memberDetail: MemberDetailEntity?)
    fun loadDataFail()
    fun sendUmsSuc()
    /**
     * The failure text may be empty when no message was available.
     */
    fun sendUmsFail(errorMsg: String)
    fun removeMemberSuc()
    fun removeMemberFail(errorMsg: String)
}

interface ISortGroupView : ViewMarker {
    fun loadDataSuc(groups: List<UnionGroupEntity>)
    fun loadDataFail()
    fun sortGroupSuc()
    fun sortGroupFail()
}

interface IUnionIntroView : ViewMarker {
    fun loadDataSuc(guildData: GuildData)
    fun loadDataFail()
    fun modifyDataSuc()
    fun modifyDataFail()
}

interface IUnionLogoView : ViewMarker {
    fun loadDataSuc(url: String)
    fun loadDataFail(errorMsg: String)
    fun modifyDataSuc(localPath: String)
    fun modifyDataFail(errorMsg: String)
}

interface IUnionManagementView : ViewMarker {
    fun showManagerStatus(status: GuildManagerStatus?)
    fun showLoadFailed()
    fun onUmsRequestSucceeded()
    fun onUmsRequestFailed()
    fun onVerifySucceeded()
    fun onVerifyFailed()
    fun showGuildPermission(entity: GuildPermissionEntity?)
    fun showError(msg: String?)
}

interface IUnionMemberView : ViewMarker {
    fun loadDataSuc(members: List<MemberGroup>)
    fun loadDataFail(errorMsg: String)
}

interface IUnionPlatformView : ViewMarker {
    fun showLoading()
    fun dismissLoading()
    /**
     * Failure comes as an int code rather than a message.
     */
    fun loadDataFail(errorCode: Int)
    fun showPlatforms(list: List<TagEntity>)
}

interface IUnionReceiverView : ViewMarker {
    fun loadDataSuc(receivers: List<Receiver>)
    fun loadDataFail()
}

interface IUnionGroupView : ViewMarker {
    fun loadDataSuc(groups: List<UnionGroupEntity>)
    fun loadDataFail()
    /**
     * Create and delete failures arrive here as text instead of a fail callback. A successful
     * create or delete shows up as a fresh loadDataSuc.
     */
    fun showMessage(msg: String)
}
