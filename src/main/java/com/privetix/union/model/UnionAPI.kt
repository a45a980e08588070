/*
 * Builds the guild module's server endpoint URLs by appending a relative path to one shared host
 * value. The constants live in a companion object, so they are read as UnionAPI.NAME and computed
 * once, when the companion is first initialised. A later change to HostConfig.newApiHost is
 * therefore not reflected in them. Every path is under api/guild except SEND_UMS, which uses
 * api/account_system.
 */
package com.privetix.union.model

import com.privetix.skeleton.urls.HostConfig

/**
 * The class has no instance members; callers only use its companion constants.
 */
class UnionAPI {
    companion object {

        val HOST = HostConfig.newApiHost
        //岗位管理
        val POSITION_LIST = HOST + "api/guild/guild_position_manage"
        //简历管理
        val RESUME_LIST = HOST + "api/guild/get_guild_resume_manage"
        //获取岗位编辑详情
        val POSIITON_INFO = HOST + "api/guild/get_guild_position_edit_details"
        //编辑师傅岗位
        val EDIT_GUILD_TUTOR_POSITION = HOST + "api/guild/edit_guild_tutor_position"
        //编辑普通岗位
        val EDIT_GUILD_USER_POSITION = HOST + "api/guild/edit_guild_user_position"
        //创建新的师徒岗位
        val CREATE_GUILD_TUTOR_POSITION = HOST + "api/guild/create_guild_tutor_position"
        //创建新的普通岗位
        val CREATE_GUILD_USER_POSITION = HOST + "api/guild/create_guild_user_position"
        //更新岗位状态
        val UPDATE_POSITION_STATUS = HOST + "api/guild/do_guild_position"
        //更新简历状态
        val UPDATE_RESUME_STATUS = HOST + "api/guild/do_guild_resume"
        //获取发布的岗位
        val GET_GUILD_PUBLISH_POSITION = HOST + "api/guild/get_guild_publish_position"
        //申请新建工会
        val UNION_APPLY_NEW_GUILD = HOST + "api/guild/apply_new_guild"
        //工会登录鉴权
        val UNION_VERIFY_UMS = HOST + "api/guild/get_guild_login_verify"
        //检测用户是否允许登录
        val UNION_MANAGER_STATUS = HOST + "api/guild/check_allow_login"
        //获取用户权限
        val UNION_MANAGE_PERMISSION = HOST + "api/guild/get_guild_permission"
        //获取工会LOGO
        val UNION_LOGO = HOST + "api/guild/get_guild_logo"
        //获取工会信息详情
        val UNION_INTRO = HOST + "api/guild/get_guild_info_detail"
        //修改工会Logo
        val MODIFY_LOGO = HOST + "api/guild/modify_guild_logo"
        //修改工会信息
        val MODIFY_INTRO = HOST + "api/guild/modify_guild_info"
        //获取平台列表
        val UNION_PLATFORM = HOST + "api/guild/get_guild_live_platform"
        //获取成员列表
        val UNION_MEMBERS = HOST + "api/guild/get_guild_member_list"
        //查看工会成员资料
        val UNION_MEMBER_DATA = HOST + "api/guild/get_guild_member_detail"
        //开除工会成员
        val REMOVE_MEMBER = HOST + "api/guild/expulsion_guild_member"
        //新建工会群
        val CREATE_GROUP = HOST + "api/guild/add_guild_group"
        //删除工会群
        val DELETE_GROUP = HOST + "api/guild/del_guild_group"
        //工会群列表
        val UNION_GROUP = HOST + "api/guild/get_guild_group_list"
        //加入工会群
        val CHANGE_GROUP = HOST + "api/guild/join_guild_group"
        //排序工会群
        val SORT_GROUP = HOST + "api/guild/sort_guild_group"
        //通知列表
        val BROADCAST_NOTIFICATION_LIST = HOST + "api/guild/guild_notify_list"
        //通知接收者列表
        val UNION_RECEIVER = HOST + "api/guild/guild_notify_recipient"
        //发送通知
        val SEND_NOTIFICATION = HOST + "api/guild/create_guild_notify"
        //发送短信验证码（公会管理员校验）
        val SEND_UMS = HOST + "api/account_system/send_ums"
    }

}
