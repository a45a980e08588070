/*
 * Defines the router path strings for the screens, grouped by feature module in nested classes and
 * interfaces. Every value is built by buildPath as "/module/name"; for example,
 * SearchPaths.SEARCH_RESULT is "/search/search_result_activity". The values come from a method
 * call rather than literals, so they are computed when each nested type is first initialized.
 * Fields in the nested classes are public static and mostly not final, while fields in the nested
 * interfaces are implicitly public static final.
 */
package com.privetix.skeleton;

public class UrlPaths {

    /**
     * Joins the two segments after a leading slash with String.format. A null segment would appear
     * as the text "null", since %s prints null that way.
     */
    private static String buildPath(String module, String activity) {
        return String.format("/%s/%s", module, activity);
    }

    /**
     * FILTER_BY_TAG becomes "/search/filter_by_tag_activity".
     */
    public static class SearchPaths {
        /**
         * This field is not final, so any code can reassign it and every later reader sees the new
         * path.
         */
        public static String SEARCH_RESULT = buildPath("search", "search_result_activity");
        /**
         * 标签筛选页面
         */
        public static String FILTER_BY_TAG = buildPath("search", "filter_by_tag_activity");
    }

    public static class CommunityPaths {
        /**
         * Holds "/community/community_fragment".
         */
        public static String COMMUNITY = buildPath("community", "community_fragment");
    }

    public static class GuidePaths {
        /**
         * Holds "/guide/personal_custom".
         */
        public static String PERSONAL_CUSTOM = buildPath("guide", "personal_custom");
    }

    /**
     * Every path in this group starts with "/user_center/"; for example, LOGIN is
     * "/user_center/login" and USER_PAGE is "/user_center/page". These fields are not final and
     * can be reassigned at runtime.
     */
    public static class UserCenterPaths {

        public static String LOGIN = buildPath("user_center", "login");

        public static String VALIDATION_TYPE = buildPath("user_center", "validation_type");

        public static String VALIDATION_PWD = buildPath("user_center", "validation_pwd");

        public static String VALIDATION_MOBILE = buildPath("user_center", "validation_mobile");

        public static String SET_PWD = buildPath("user_center", "set_pwd");


        public static String ACCOUNT_SYSTEM = buildPath("user_center", "account_system");

        public static String BINDED_MOBILE = buildPath("user_center", "binded_mobile");


        public static String USER_INFO = buildPath("user_center", "user_info");

        public static String SETTINGS = buildPath("user_center", "settings");

        public static String NOTIFICATION_SETTINGS = buildPath("user_center", "notification_settings");

        public static String TUTOR_NOTIFICATION_SETTINGS = buildPath("user_center", "tutor_notification_settings");


        public static String ACCOUNT_SECURITY = buildPath("user_center", "account_security");


        public static String MODIFY_NICKNAME = buildPath("user_center", "modify_nickname");

        public static String MODIFY_INTRO = buildPath("user_center", "modify_intro");


        public static String TUTOR_SETTING = buildPath("user_center", "tutor_setting");

        public static String TUTOR_AUTH = buildPath("user_center", "tutor_auth");

        public static String TUTOR_INTRO = buildPath("user_center", "tutor_intro");


        public static String MY_COLLECTION = buildPath("user_center", "my_collection");

        public static String VISITOR = buildPath("user_center", "visitor");

        public static String BROWSE_HISTORY = buildPath("user_center", "browse_history");


        public static String MY_ORDER = buildPath("user_center", "my_order");

        public static String TUTOR_ORDER = buildPath("user_center", "tutor_order");

        public static String WALLET_CHARGE = buildPath("user_center", "wallet_charge");
        public static String COIN_CHARGE = buildPath("user_center", "coin_charge");


        public static String USER_PAGE = buildPath("user_center", "page");

        public static String PERSONAL_DYNAMIC = buildPath("user_center", "personal_dynamic");

        public static String MY_EVALUATE = buildPath("user_center", "my_evaluate");

        /**
         * 喜欢的人
         */
        public static String MY_IDOL = buildPath("user_center", "my_idol");
        /**
         * 粉丝
         */
        public static String MY_FANS = buildPath("user_center", "my_fans");

    }

    /**
     * Paths in this group sit under "/union/"; for example, EDIT_INFO becomes "/union/edit_info"
     * and SORT_GROUP becomes "/union/sort_group".
     */
    public static class UnionPaths {
        /**
         * 修改资料页面
         */
        public static String EDIT_INFO = buildPath("union", "edit_info");

        public static String UNION_LOGO = buildPath("union", "union_logo");
        /**
         * 介绍
         */
        public static String UNION_INTRO = buildPath("union", "union_intro");
        /**
         * 成员
         */
        public static String UNION_MEMBERS = buildPath("union", "union_members");
        /**
         * 成员详情
         */
        public static String MANAGE_MEMBER = buildPath("union", "manage_member");
        /**
         * 成员转移页面
         */
        public static String CHANGE_GROUP = buildPath("union", "change_group");

        public static String UNION_RECEIVER = buildPath("union", "union_receiver");
        public static String EDIT_NOTIFICATION = buildPath("union", "edit_notification");
        public static String BROADCAST_NOTIFICATION = buildPath("union", "broadcast_notification");
        /**
         * 公会通知
         */
        public static String UNION_NOTIFICATION = buildPath("union", "union_notification");
        /**
         * 群聊列表页面
         */
        public static String UNION_MESSAGE = buildPath("union", "union_message");

        public static String UNION_MANAGEMENT = buildPath("union", "union_management");

        /**
         * 职位管理
         */
        public static String POSITION_MANAGER = buildPath("union", "postion_manager_activity");
        /**
         * 收人 管理
         */
        public static String RESUME_MANAGER = buildPath("union", "resume_manager_activity");
        /**
         * 发布职位
         */
        public static String POSITION_PUBLISH = buildPath("union", "position_publish_activity");
        /**
         * 注册公会页面
         */
        public static final String UNION_REGISTER = buildPath("union", "union_register_activity");

        public static String MANAGE_GROUP = buildPath("union", "manage_group");
        /**
         * 工会管理页面
         */
        public static String UNION_PLATFORM = buildPath("union", "union_platform");
        /**
         * 分组排序页面
         */
        public static String SORT_GROUP = buildPath("union", "sort_group");
    }

    /**
     * All paths here are final and sit under "/media/"; for example, DYNAMIC_PUBLISH is
     * "/media/dynamic_publish_activity" and VIDEO_DETAIL is "/media/video_detail_activity".
     */
    public static class MediaPaths {
        public static final String DYNAMIC_PUBLISH = buildPath("media","dynamic_publish_activity");
        /**
         * 视频编辑预览界面
         */
        public static final String VIDEO_EDIT_PREVIEW = buildPath("media", "video_edit_preview_activity");
        /**
         * 选择话题页面
         */
        public static final String PUBLISH_MORE_TOPIC = buildPath("media", "publish_more_topic_activity");
        /**
         * 发表部分选择关联和移动页面
         */
        public static final String PUBLISH_RELATED_SERVICE_AND_MOVE = buildPath("media", "publish_related_service_and_move_activity");

        /**
         * 视频详情页面
         */
        public static final String VIDEO_DETAIL = buildPath("media","video_detail_activity");

        /**
         * 大图浏览
         */
        public static final String PICTURE_PREVIEW = buildPath("media","home_picture_preview_activity");

    }

    /**
     * Interface fields are implicitly public static final. Because they come from buildPath they
     * are not compile-time constants, so they cannot be used as switch case labels or annotation
     * values. Initializing the interface runs buildPath from the enclosing class, which a nested
     * type may call even though it is private.
     */
    public interface ImPaths {

        /**
         * Holds "/im/audio_call"; CHAT below becomes "/im/chat".
         */
        String AUDIO_CALL = buildPath("im", "audio_call");

        String CHAT = buildPath("im", "chat");

        /**
         * 客服聊天界面
         */
        String CS_CHAT = buildPath("im", "cs_chat");

        /**
         * 系统会话界面
         */
        String SYSTEM_CHAT = buildPath("im", "system_chat");

        /**
         * 系统消息（订单）
         */
        String SYSTEM_ORDER_IM = buildPath("im", "system_order_im");
        /**
         * 互动消息
         */
        String INTERACTIVE_CHAT = buildPath("im","interactive_chat");
        /**
         * 系统推送消息
         */
        String GUILD_SYSTEM_CHAT = buildPath("im","guild_system_chat");
        /**
         * 浏览过我的人
         */
        String BROWSE_CHAT = buildPath("im","browse_chat");

        /**
         * 客服 达人
         */
        String CS_TUTOR = buildPath("im","cs_tutor");
        /**
         * 客服 用户
         */
        String CS_CUSTOMER = buildPath("im","cs_customer");
        /**
         * 客服-服务结束
         */
        String CS_SERVICE_END = buildPath("im","cs_service_end");
        /**
         * 服务评价
         */
        String CS_ESTIMATE = buildPath("im","cs_estimate");

    }

    /**
     * These become "/order/order_pay" and "/order/order_complaint".
     */
    public interface OrderPaths {
        /**
         * 订单支付界面
         */
        String ORDER_PAY = buildPath("order", "order_pay");
        /**
         * 投诉界面
         */
        String ORDER_COMPLAINT = buildPath("order", "order_complaint");

    }

    /**
     * Paths under "/app/"; for example, MAIN is "/app/main" and SPLASH is "/app/splash".
     */
    public interface AppPaths {
        String H5_PAGE = buildPath("app", "h5_page");

        String TEST = buildPath("app", "test");

        String MAIN = buildPath("app", "main");

        String SPLASH = buildPath("app", "splash");

    }

    /**
     * Paths under "/find_service/". The second segment is used exactly as written, so MINE_TRICK
     * is "/find_service/mine_trick".
     */
    public interface FindServicePaths {
        String MINE_TRICK = buildPath("find_service", "mine_trick");

        String CREATE_IMAGE_TRICK = buildPath("find_service", "create_image_trick");

        String CREATE_SERVICE = buildPath("find_service", "create_ervice");
        /**
         * 创建视频诺言
         */
        String CREATE_VIDEO_TRICK = buildPath("find_service", "create_video_trick");
        /**
         * 我的服务
         */
        String MY_TRICK_OR_SERVICE = buildPath("find_service", "my_trick_or_service");
        /**
         * 发布服务/串诺言
         */
        String PUBLISH_TRICK = buildPath("find_service", "publish_trick");
        /**
         * 跳转到发布服务
         */
        String PUBLISH_SERVICE = buildPath("find_service", "publish_service");

        /**
         * 服务分类列表
         */
        String SERVICE_SET_CATEGORY = buildPath("find_service", "service_set_category");
        /**
         * 发布串诺言关联服务界面
         */
        String TRICK_CONNECT_SERVICE = buildPath("find_service", "trick_connect_service");

        /**
         * Holds "/find_service/mock_publish".
         */
        String MOCK_PUBLISH = buildPath("find_service", "mock_publish");
    }

}
