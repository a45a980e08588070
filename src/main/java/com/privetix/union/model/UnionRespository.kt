/*
 * Sends the guild-management feature's network requests and hands back each raw response body as a
 * Flowable<String>, leaving parsing to the caller. Every method starts from createParams(), adds
 * its own named fields, and sends them to a UnionAPI endpoint through the inherited get or post.
 * The result is then converted with BackpressureStrategy.BUFFER, which queues items a slow
 * subscriber has not yet taken. The class keeps no state of its own between calls. The two
 * position editors use positionId == -1 to choose between a create endpoint and an edit endpoint.
 */
package com.privetix.union.model

import android.content.Context
import com.privetix.base.network.HttpRepository
import com.privetix.skeleton.SkeletonLocator
import com.privetix.union.model.entity.UnionRegisterEntity
import com.welretra.network.httpclient.IHttpClient
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * Passes context and httpClient straight to HttpRepository, which supplies createParams, get and
 * post.
 */
class UnionRespository constructor(context: Context, httpClient: IHttpClient) : HttpRepository(context, httpClient) {

    /**
     * 请求管理公会数据
     *
     * @param status 公会帖子状态
     * @param page 页码
     * @param pageSize 每页显示条数
     */
    fun requestPositionList(status: Int, page: Int, pageSize: Int): Flowable<String> {
        // The caller chooses pageSize here, unlike requestResumeList, which always sends 10.
        return get(UnionAPI.POSITION_LIST, createParams().apply { put("status", status); put("pageSize", pageSize); put("page", page) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 请求发布职位第一次进入所需要的数据
     */
    fun getGuildPublishPosition(): Flowable<String> {
        // Adds nothing beyond what createParams() already supplies.
        return get(UnionAPI.GET_GUILD_PUBLISH_POSITION, createParams()).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 请求简历列表，每页固定10条
     * @param positionId 职位ID
     * @param page 页码
     * @param status 投递状态
     */
    fun requestResumeList(page: Int, status: Int, positionId: Int): Flowable<String> {
        // pageSize is always 10, whatever the caller expects. A caller checking for more pages
        // should compare the returned count with 10.
        return get(UnionAPI.RESUME_LIST, createParams().apply { put("page", page); put("status", status); put("positionId", positionId); put("pageSize", 10) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 加载公会主播管理平台
     */
    fun loadUnionPlatform(): Flowable<String> {
        // Adds nothing beyond createParams(), like getGuildPublishPosition.
        return get(UnionAPI.UNION_PLATFORM, createParams()).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 验证管理员
     */

    fun verifyUnionManager(mobile: String, captcha: String): Flowable<String> {
        // mobile and captcha are sent unchanged in a get request, with no format check here.
        return get(UnionAPI.UNION_VERIFY_UMS, createParams().apply { put("mobile", mobile); put("captcha", captcha) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 检查公会主播在公会是否已经有权限了
     */
    fun loadGuildPermission(): Flowable<String> {
        // Adds nothing beyond createParams().
        return get(UnionAPI.UNION_MANAGE_PERMISSION, createParams()).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 修改公会简介
     *
     * @param guildId 公会id
     * @param guildIntro 公会介绍
     * @param livePlatform 主要直播平台
     * @param resourceCooperationInfo 公会资源
     * @param famousAnchorInfo 公会名主播
     * @param honorInfo 公会荣誉
     */
    fun modifyUnionIntro(guildId: String, guildIntro: String, livePlatform: String, resourceCooperationInfo: String, famousAnchorInfo: String, honorInfo: String): Flowable<String> {
        // Uses post with all six intro fields. Every field is put on each call, so the
        // caller must pass current values for the fields it does not mean to change.
        return post(UnionAPI.MODIFY_INTRO, createParams().apply { put("guildId", guildId); put("guildIntro", guildIntro); put("livePlatform", livePlatform); put("resourceCooperationInfo", resourceCooperationInfo); put("famousAnchorInfo", famousAnchorInfo); put("honorInfo", honorInfo) })
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 加载公会logo
     */
    fun loadUnionLogo(guildId: String): Flowable<String> {
        // Only guildId selects the guild, and the same key is used by loadUnionIntro and
        // loadMemberList.
        return get(UnionAPI.UNION_LOGO, createParams().apply { put("guildId", guildId) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 修改公会logo
     *
     * @param guildId 公会id
     * @param logoPic 图片地址
     */
    fun modifyUnionLogo(guildId: String, logoPic: String): Flowable<String> {
        // logoPic is forwarded as a string. Nothing here uploads an image, so the caller must
        // already hold the picture address.
        return get(UnionAPI.MODIFY_LOGO, createParams().apply { put("guildId", guildId); put("logoPic", logoPic) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 加载公会简介信息
     */
    fun loadUnionIntro(guildId: String): Flowable<String> {
        // Returns the intro fields as a raw string. A caller editing them can take current values
        // from here before calling modifyUnionIntro, which always sends all six.
        return get(UnionAPI.UNION_INTRO, createParams().apply { put("guildId", guildId) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 加载公会主播状态
     */
    fun loadUnionManagerStatus(): Flowable<String> {
        // Adds nothing beyond createParams().
        return get(UnionAPI.UNION_MANAGER_STATUS, createParams()).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 加载成员列表
     */
    fun loadMemberList(guildId: String): Flowable<String> {
        // The whole member list for guildId is requested in one call, with no paging fields.
        return get(UnionAPI.UNION_MEMBERS, createParams().apply { put("guildId", guildId) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 创建分组
     *
     * @param guildId 公会id
     * @param groupName 分组的名字
     */
    fun createUnionGroup(guildId: String, groupName: String): Flowable<String> {
        // groupName is passed as given, so empty or duplicate names are left for the server to
        // judge.
        return get(UnionAPI.CREATE_GROUP, createParams().apply { put("guildId", guildId); put("groupName", groupName) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 删除分组
     *
     * @param groupId 分组id
     */
    fun deleteUnionGroup(groupId: String): Flowable<String> {
        // Only groupId is sent; the guild is not named in this request.
        return get(UnionAPI.DELETE_GROUP, createParams().apply { put("groupId", groupId) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 加载分组数据
     */
    fun loadUnionGroup(guildId: String): Flowable<String> {
        // Only guildId is sent, with no paging fields.
        return get(UnionAPI.UNION_GROUP, createParams().apply { put("guildId", guildId) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 更新分组
     *
     * @param guildBid 成员Id
     * @param guildId 公会id
     * @param groupId 组id
     */
    fun changeGroup(guildBid: String, guildId: String, groupId: String): Flowable<String> {
        // All three ids are needed: guildBid picks the member, guildId the guild and groupId the
        // target group.
        return get(UnionAPI.CHANGE_GROUP, createParams().apply { put("guildBid", guildBid); put("guildId", guildId); put("groupId", groupId) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 保存分组拖动排序结果
     *
     * @param guildId 工会id
     * @param sort 拖动结果
     */
    fun sortGroup(guildId: String, sort: String): Flowable<String> {
        // sort is one pre-encoded string built by the caller from the drag result. This method
        // neither checks nor builds its format.
        return get(UnionAPI.SORT_GROUP, createParams().apply { put("guildId", guildId); put("sort", sort) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 加载工会通知
     */
    fun loadBroadcastNotification(guildId: String, page: Int, pageSize: Int): Flowable<String> {
        // Paged like requestPositionList, with page and pageSize chosen by the caller.
        return get(UnionAPI.BROADCAST_NOTIFICATION_LIST, createParams().apply { put("guildId", guildId); put("page", page); put("pageSize", pageSize) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 加载接收者
     */
    fun loadReceiver(guildId: String, notifyId: String): Flowable<String> {
        // notifyId picks which notification within guildId to list receivers for.
        return get(UnionAPI.UNION_RECEIVER, createParams().apply { put("guildId", guildId); put("notifyId", notifyId) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * groupIdList and bidList are single strings, so the caller must already have joined or
     * encoded the lists. All five fields go in one post request.
     */
    fun sendBroadcastNotification(guildId: String, groupIdList: String, bidList: String, title: String, content: String): Flowable<String> {

        return post(UnionAPI.SEND_NOTIFICATION, createParams().apply { put("guildId", guildId); put("groupIdList", groupIdList); put("bidList", bidList); put("title", title); put("content", content) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 编辑学徒的岗位，positionId 为 -1 时新建岗位
     */
    fun editTutorPosition(positionName: String, salaryType: Int, minSalary: Int, maxSalary: Int, workType: Int,
                          minWorkExperience: Int, maxWorkExperience: Int, description: String, demand: String, guildId: Int,
                          positionId: Int, positionStatus: Int): Flowable<String> {
        // For example, positionId = -1 selects CREATE_GUILD_TUTOR_POSITION, while positionId = 42
        // selects EDIT_GUILD_TUTOR_POSITION. The same test at the end decides whether the id is
        // sent.
        var url = if (positionId == -1) UnionAPI.CREATE_GUILD_TUTOR_POSITION else UnionAPI.EDIT_GUILD_TUTOR_POSITION
        val params = createParams()
        params.put("positionName", positionName)
        params.put("salaryType", salaryType)
        // With salaryType 3 neither salary bound is sent, so minSalary and maxSalary are ignored.
        // Any other type sends both bounds unchecked, even when min is greater than max.
        if (salaryType != 3) {
            params.put("minSalary", minSalary)
            params.put("maxSalary", maxSalary)
        }
        params.put("workType", workType)
        params.put("minWorkExperience", minWorkExperience)
        params.put("maxWorkExperience", maxWorkExperience)
        params.put("description", description)
        params.put("demand", demand)
        // positionId and positionStatus go only to the edit endpoint. A create request (positionId
        // -1) carries neither, so the -1 sentinel is never sent to the server.
        if (positionId != -1) {
            params.put("positionId", positionId)
            params.put("positionStatus", positionStatus)
        }
        // Sent with post, unlike updatePositionStatus, which uses get.
        return post(url, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 编辑主播岗位，positionId 为 -1 时新建岗位
     */
    fun editUserPosition(positionName: String, salaryType: Int, minBasicSalary: Int, maxBasicSalary: Int, livePlatform: String,
                         description: String, demand: String, guildId: Int, positionId: Int, positionStatus: Int): Flowable<String> {
        // Same create/edit and salaryType 3 rules as editTutorPosition. The field set differs,
        // though: basic-salary keys and livePlatform are sent instead of work type and experience
        // range.
        val params = createParams()
        var url = if (positionId == -1) UnionAPI.CREATE_GUILD_USER_POSITION else UnionAPI.EDIT_GUILD_USER_POSITION
        params.put("positionName", positionName)
        params.put("salaryType", salaryType)
        if (salaryType != 3) {
            // The keys here are minBasicSalary/maxBasicSalary, not minSalary/maxSalary. Renaming
            // them in one editor does not carry over to the other.
            params.put("minBasicSalary", minBasicSalary)
            params.put("maxBasicSalary", maxBasicSalary)
        }
        params.put("livePlatform", livePlatform)
        params.put("description", description)
        params.put("demand", demand)
        // For example, positionId 7 with positionStatus 1 sends both to EDIT_GUILD_USER_POSITION,
        // while -1 sends neither to CREATE_GUILD_USER_POSITION.
        if (positionId != -1) {
            params.put("positionId", positionId)
            params.put("positionStatus", positionStatus)
        }
        return post(url, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 更新岗位状态
     */
    fun updatePositionStatus(positionId: Int, positionStatus: Int, status: Int): Flowable<String> {
        // Both positionStatus and status are sent as separate integers, and the caller supplies
        // each one.
        return get(UnionAPI.UPDATE_POSITION_STATUS, createParams().apply { put("positionId", positionId); put("positionStatus", positionStatus); put("status", status) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 请求每个岗位的具体信息
     *
     * @param positionId 岗位id
     * @param status 岗位类型
     */
    fun requestPositinInfo(status: Int, positionId: Int): Flowable<String> {
        // status goes with positionId, so the same id may return different details under a
        // different status value.
        return get(UnionAPI.POSIITON_INFO, createParams().apply { put("status", status); put("positionId", positionId) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 入驻公会申请
     */
    fun applyNewGuild(registerEntity: UnionRegisterEntity): Flowable<String> {
        // The whole registration form goes in one post request, with each entity field copied
        // under a key of the same name.
        return post(UnionAPI.UNION_APPLY_NEW_GUILD, createParams().apply { put("guildName", registerEntity.guildName)
                put("guildWebsite", registerEntity.guildWebsite)
                put("guildIntro", registerEntity.guildIntro)
                // The three picture fields are serialized to JSON strings with the shared Gson
                // from SkeletonLocator. All other fields are put as they are, so only these three
                // arrive JSON-encoded.
                put("liveEnvironmentPic", SkeletonLocator.getGson().toJson(registerEntity.liveEnvironmentPic))
                put("companyName", registerEntity.companyName)
                put("companyWebsite", registerEntity.companyWebsite)
                put("businessLicensePic", SkeletonLocator.getGson().toJson(registerEntity.businessLicensePic))
                put("idCardPic", SkeletonLocator.getGson().toJson(registerEntity.idCardPic))
                put("contactName", registerEntity.contactName)
                put("mobile", registerEntity.mobile)
                put("qq", registerEntity.qq)
                put("wechat", registerEntity.wechat)
                put("livePlatform", registerEntity.livePlatform)
                put("logoPic", registerEntity.logoPic)
                put("honorInfo", registerEntity.honorInfo)
                put("famousAnchorInfo", registerEntity.famousAnchorInfo)
                put("resourceCooperationInfo", registerEntity.resourceCooperationInfo) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 发送短信验证码
     *
     * @param type 8 开除成员, 9 进入公会管理
     */
    fun sendMobileCaptcha(mobile: String, type: Int): Flowable<String> {
        // Per the doc above, type 8 and type 9 pick the purpose of the captcha. The code received
        // is what removeMember and verifyUnionManager later pass back with the same mobile.
        return post(UnionAPI.SEND_UMS, createParams().apply { put("mobile", mobile); put("type", type) }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 移除成员
     */
    fun removeMember(guildId: String, guildBid: String, captcha: String, mobile: String): Flowable<String> {
        // The captcha and mobile are sent next to the member ids, so a captcha must be requested
        // first for this mobile.
        return get(UnionAPI.REMOVE_MEMBER, createParams().apply { put("guildId", guildId); put("guildBid", guildBid); put("captcha", captcha); put("mobile", mobile) })
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 获取成员信息
     *
     * @param guildId 公会id
     * @param guildBid 成员Id
     */
    fun loadMemberData(guildId: String, guildBid: String): Flowable<String> {
        // guildBid names the member and guildId the guild, the same pair changeGroup and
        // removeMember take.
        return get(UnionAPI.UNION_MEMBER_DATA, createParams().apply { put("guildId", guildId); put("guildBid", guildBid) })
                .toFlowable(BackpressureStrategy.BUFFER)
    }
}
