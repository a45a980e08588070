/*
 * Defines the absolute URLs of the user-centre HTTP API as string constants, each built by
 * appending a path to apiBaseUrl. The paths are grouped by server area: account_system for login
 * and codes, user_account for mobile number and password, wallet and coin for charging, then
 * collection, blog, service, move, home, third_platform_account, guild, evaluate and tutor.
 */
package com.privetix.usercenter.api2;

import com.privetix.skeleton.urls.HostConfig;

public class ApiEndpoints {
	/**
	 * Instances carry no state, because every member is static.
	 */
	public ApiEndpoints(){}
	/**
	 * This is evaluated once, when ApiEndpoints is initialized, so later changes to
	 * HostConfig.newApiHost are not seen here. No separator is added, so newApiHost must end with
	 * "/" for "api/" to start a new path segment. It must stay above the other constants, because
	 * their initializers read it during static initialization in textual order.
	 */
	private static final String apiBaseUrl = HostConfig.newApiHost + "api/";
	public static final String sendUmsUrl = apiBaseUrl + "account_system/send_ums";//公共部分
	/**
	 * The login variants differ only in their last path segment, and each shares the prefix
	 * apiBaseUrl + "account_system/".
	 */
	public static final String loginByBidUrl = apiBaseUrl + "account_system/login_by_bid";
	public static final String loginByMobileUrl = apiBaseUrl + "account_system/login_by_mobile";
	public static final String loginByDeviceUrl = apiBaseUrl + "account_system/login_by_device";
	/**
	 * The user_account endpoints bind, check and modify the mobile number, check, reset and set
	 * the password, and read user info.
	 */
	public static final String bindMobileUrl = apiBaseUrl + "user_account/bind_mobile";
	public static final String checkModifyMobileUrl = apiBaseUrl + "user_account/check_modify_mobile";
	public static final String checkPasswordUrl = apiBaseUrl + "user_account/check_password";
	public static final String modifyBindMobileUrl = apiBaseUrl + "user_account/modify_bind_mobile";
	public static final String resetPasswordUrl = apiBaseUrl + "user_account/reset_password";
	public static final String setPasswordUrl = apiBaseUrl + "user_account/set_password";
	public static final String userInfoUrl = apiBaseUrl + "user_account/user_info";
	/**
	 * This is also under account_system, though it is listed after the user_account group.
	 */
	public static final String imTokenUrl = apiBaseUrl + "account_system/get_im_token";
	public static final String walletChargePageUrl = apiBaseUrl + "wallet/charge_page";//充值页面
	public static final String coinChargePageUrl = apiBaseUrl + "coin/charge_page";
	/**
	 * This is an alias holding the same string as coinChargePageUrl, so a path change there moves
	 * both.
	 */
	public static final String pagedListUrl = coinChargePageUrl;//虚拟币充值页面（分页）
	/**
	 * wallet/charge and coin/charge parallel the two charge-page URLs above, and
	 * inAppPurchaseChargeUrl is a second wallet charge path.
	 */
	public static final String walletChargeUrl = apiBaseUrl + "wallet/charge";//零钱充值
	public static final String inAppPurchaseChargeUrl = apiBaseUrl + "wallet/in_app_purchase_charge";
	public static final String coinChargeUrl = apiBaseUrl + "coin/charge";//虚拟币充值
	/**
	 * The collection and browse lists use different prefixes: collection/, blog/, service/ and
	 * move/.
	 */
	public static final String serviceCollectionListUrl = apiBaseUrl + "collection/service_collection_list";
	public static final String moveCollectionListUrl = apiBaseUrl + "collection/get_move_collection_list";//我收藏的视频列表
	public static final String myCollectBlogUrl = apiBaseUrl + "blog/my_collect_blog";//我收藏的动态
	public static final String browseServiceListUrl = apiBaseUrl + "service/get_browse_service_list";//浏览列表
	public static final String viewMoveListUrl = apiBaseUrl + "move/get_view_move_list";
	/**
	 * The home/ endpoints are spread through this list, and every modify_* endpoint below shares
	 * the home/ prefix.
	 */
	public static final String homeIndexUrl = apiBaseUrl + "home/home_index";
	public static final String thirdPlatformAccountListUrl = apiBaseUrl + "third_platform_account/get_third_platform_account_list";//第三方平台账号列表
	public static final String checkMyGuildUrl = apiBaseUrl + "guild/check_my_guild";//查看用户是否加入战队
	public static final String checkTutorStatusUrl = apiBaseUrl + "home/check_tutor_status";//查询用户的导师状态
	public static final String thirdPlatformAccountDetailUrl = apiBaseUrl + "third_platform_account/get_third_platform_account_detail";
	public static final String modifyNicknameUrl = apiBaseUrl + "home/modify_nickname";
	public static final String modifyIntroUrl = apiBaseUrl + "home/modify_intro";//修改用户简介
	public static final String modifyBirthdayUrl = apiBaseUrl + "home/modify_birthday";
	public static final String modifyLocationUrl = apiBaseUrl + "home/modify_location";//修改用户地址
	public static final String modifyGenderUrl = apiBaseUrl + "home/modify_gender";//修改用户性别
	public static final String modifyPortraitsUrl = apiBaseUrl + "home/modify_portraits";//上传用户头像
	public static final String profileIndexUrl = apiBaseUrl + "home/profile_index";
	public static final String acceptOrderServiceNotifyUrl = apiBaseUrl + "home/accept_order_service_notify";//设置是否接收上分提醒
	public static final String acceptVisitorNotifyUrl = apiBaseUrl + "home/accept_visitor_notify";//设置是否接收主页访客提醒
	public static final String indexPageUrl = apiBaseUrl + "home/index_page";
	public static final String modifyBgPicUrl = apiBaseUrl + "home/modify_bg_pic";//修改主页背景
	public static final String homePageMoveUrl = apiBaseUrl + "move/get_home_page_move";//获取主页视频
	public static final String homePageServiceListUrl = apiBaseUrl + "service/get_home_page_service_list";//主页服务列表
	public static final String allOrderEvaluateListUrl = apiBaseUrl + "evaluate/get_all_order_evaluate_list";//主页评价列表
	public static final String myBlogUrl = apiBaseUrl + "blog/my_blog";//我的动态
	public static final String blogListUrl = apiBaseUrl + "blog/blog_list";
	public static final String homeBrowseUrl = apiBaseUrl + "home/home_browse";
	public static final String idolListUrl = apiBaseUrl + "home/idol_list";
	public static final String fansListUrl = apiBaseUrl + "home/fans_list";
	/**
	 * The tutor/ group reads and modifies tutor authentication and intro, and switches order
	 * acceptance on or off.
	 */
	public static final String tutorAuthInfoUrl = apiBaseUrl + "tutor/get_tutor_auth_info";
	public static final String tutorAuthenticationUrl = apiBaseUrl + "tutor/get_tutor_authentication";
	public static final String modifyTutorAuthenticationUrl = apiBaseUrl + "tutor/modify_tutor_authentication";
	public static final String tutorIntroUrl = apiBaseUrl + "tutor/get_tutor_intro";
	public static final String modifyTutorIntroUrl = apiBaseUrl + "tutor/modify_tutor_intro";
	public static final String modifyTutorQqUrl = apiBaseUrl + "tutor/modify_tutor_qq";
	/**
	 * Starting and stopping order acceptance are two separate URLs, not one URL with a flag.
	 */
	public static final String onTutorAcceptStatusUrl = apiBaseUrl + "tutor/on_tutor_accept_status";//陪玩开始接单
	public static final String offTutorAcceptStatusUrl = apiBaseUrl + "tutor/off_tutor_accept_status";//陪玩结束接单
	/**
	 * The last two entries sit outside their groups: one is a collection/ endpoint and the other a
	 * home/ endpoint.
	 */
	public static final String doCollectionUrl = apiBaseUrl + "collection/do_collection";
	public static final String homeBrowseReportUrl = apiBaseUrl + "home/home_browse_report";

}
