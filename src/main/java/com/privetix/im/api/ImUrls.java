/*
 * Defines the server endpoint addresses used by the chat module as string constants. They cover
 * blocking and reporting, user info, conversation lists and unread counts, call setup and
 * heartbeat, orders, evaluations and guild requests. Each constant is the shared baseUrl followed
 * by a relative path. Every path here is written without a leading slash, so the separator between
 * host and path has to come from the host value itself. All of them are computed once while the
 * class initializes, in declaration order after baseUrl, and that includes the single path under
 * admin rather than api. The class has no methods and no mutable state.
 */
package com.privetix.im.api;

import com.privetix.skeleton.urls.HostConfig;

/**
 * 爱聊相关接口
 */

public class ImUrls {

    /**
     * Read from HostConfig.newApiHost once, when ImUrls is initialized. Every other field is
     * joined onto it in the same static initialization, so a value given to the host field after
     * ImUrls has loaded never reaches any endpoint here. For a host value H, blockUserUrl becomes
     * H followed by api/im/block_user, and serviceDetailUrl becomes H followed by
     * admin/service/service_detail.
     */
    public static final String baseUrl = HostConfig.newApiHost;

    /**
     * url(/api/im/block_user):屏蔽用户
     */
    public static final String blockUserUrl = baseUrl + "api/im/block_user";

    /**
     * url(/api/im/unblock_user):解除屏蔽用户
     */
    public static final String unblockUserUrl = baseUrl + "api/im/unblock_user";

    /**
     * url(/api/im/message_report):举报消息
     */
    public static final String messageReportUrl = baseUrl + "api/im/message_report";

    /**
     * url(/api/user_account/get_batch_userinfo):批量获取用户信息
     */
    public static final String batchUserInfoUrl = baseUrl + "api/user_account/get_batch_userinfo";
    /**
     * url(/api/user_account/get_userinfo):获取用户信息
     */
    public static final String userInfoUrl = baseUrl + "api/user_account/get_userinfo";

    /**
     * url(/api/im/show_addition_chat_tab):是否显示接待栏
     */
    public static final String additionChatTabUrl = baseUrl + "api/im/show_addition_chat_tab";

    /**
     * url(/api/im/get_voice_call_waiting):获取语音拨打等待状态
     */
    public static final String voiceCallWaitingUrl = baseUrl + "api/im/get_voice_call_waiting";

    /**
     * url(/api/im/get_user_info):获取IM所需的聊天头像、昵称
     */
    public static final String imUserInfoUrl = baseUrl + "api/im/get_user_info";

    /**
     * url(/api/im/get_user_status):获取IM用户状态
     */
    public static final String userStatusUrl = baseUrl + "api/im/get_user_status";

    /**
     * url(/api/im/clear_message_unread_num):一键清除会话未读数量
     */
    public static final String clearUnreadNumUrl = baseUrl + "api/im/clear_message_unread_num";


    /**
     * url(/api/im/get_message_tip):获取消息提示
     */
    public static final String messageTipUrl = baseUrl + "api/im/get_message_tip";

    /**
     * url(/api/im/get_im_local_msg_list):获取本地消息列表
     */
    public static final String localMsgListUrl = baseUrl + "api/im/get_im_local_msg_list";

    /**
     * url(/api/im/get_customer_service_faq_list):常用问题列表
     */
    public static final String customerServiceFaqListUrl = baseUrl + "api/im/get_customer_service_faq_list";

    /**
     * url(/api/im/create_mediator_call):创建语音、视频通话
     */
    public static final String createMediatorCallUrl = baseUrl + "api/im/create_mediator_call";

    /**
     * url(/admin/service/service_detail):获取平台信息、客服电话
     */
    public static final String serviceDetailUrl = baseUrl + "admin/service/service_detail";

    /**
     * url(/api/im/get_im_local_unread_num):开放获取某些会话title头部的实时未读数
     */
    public static final String localUnreadNumUrl = baseUrl + "api/im/get_im_local_unread_num";

    /**
     * url(/api/guild/guild_invitation_handle):处理工会邀请
     */
    public static final String guildInvitationHandleUrl = baseUrl + "api/guild/guild_invitation_handle";
    /**
     * url(/api/guild/guild_im_crtl_detail):工会详情
     */
    public static final String guildImCtrlDetailUrl = baseUrl + "api/guild/guild_im_crtl_detail";

    /**
     * url(/api/im/send_customer_tip_message):发送客户IM消息提示
     */
    public static final String sendCustomerTipMessageUrl = baseUrl + "api/im/send_customer_tip_message";

    /**
     * url(/api/im/contact_tutor_list):获取我的导师列表
     */
    public static final String contactTutorListUrl = baseUrl + "api/im/contact_tutor_list";

    /**
     * url(/api/im/contact_customer_list):获取我的客户列表
     */
    public static final String contactCustomerListUrl = baseUrl + "api/im/contact_customer_list";

    /**
     * url(/api/order/get_im_order_list):获取IM订单列表
     */
    public static final String imOrderListUrl = baseUrl + "api/order/get_im_order_list";

    /**
     * url(/api/order/initiate_call):发起通话
     */
    public static final String initiateCallUrl = baseUrl + "api/order/initiate_call";

    /**
     * url(/api/order/start_service):导师确认接单，上报大师服务状态
     */
    public static final String startServiceUrl = baseUrl + "api/order/start_service";

    /**
     * url(/api/order/report_heartbeat):上报通话双方状态
     */
    public static final String reportHeartbeatUrl = baseUrl + "api/order/report_heartbeat";

    /**
     * url(/api/order/disconnect):非正常方式断开连接
     */
    public static final String disconnectUrl = baseUrl + "api/order/disconnect";

    /**
     * url(/api/order/tutor_sales_list):卖家获取订单列表
     */
    public static final String tutorSalesListUrl = baseUrl + "api/order/tutor_sales_list";


    /**
     * url(/api/order/create_order):创建订单
     */
    public static final String createOrderUrl = baseUrl + "api/order/create_order";
    /**
     * url(/api/order/client_completed_order):客户操作完成订单
     */
    public static final String clientCompletedOrderUrl = baseUrl + "api/order/client_completed_order";

    /**
     * url(/api/order/acceptance_order):客户验收导师完成订单的效果
     */
    public static final String acceptanceOrderUrl = baseUrl + "api/order/acceptance_order";

    /**
     * url(/api/evaluate/get_order_evaluate_reason):获取订单评价理由
     */
    public static final String orderEvaluateReasonUrl = baseUrl + "api/evaluate/get_order_evaluate_reason";

    /**
     * url(/api/evaluate/do_service_evaluate):对大师进行评价
     */
    public static final String doServiceEvaluateUrl = baseUrl + "api/evaluate/do_service_evaluate";

    /**
     * url(/api/order/tutor_completed_order):导师操作完成订单
     */
    public static final String tutorCompletedOrderUrl = baseUrl + "api/order/tutor_completed_order";
    

    /**
     * url(/api/order/modify_order):修改订单
     */
    public static final String modifyOrderUrl = baseUrl + "api/order/modify_order";

}
