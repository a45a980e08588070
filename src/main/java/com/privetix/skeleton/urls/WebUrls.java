/*
 * Holds URLs of web pages, each built by appending a path, usually with a #/ hash route, to
 * baseUrl. Because HostConfig's values come from method calls rather than constants, these strings
 * are assembled when WebUrls is initialized, which first initializes HostConfig. Constants ending
 * in a slash or "=" expect the caller to append a value, such as an order id after orderDetailUrl
 * or a post id after blogReportUrl.
 */
package com.privetix.skeleton.urls;

public class WebUrls {
    public static final String baseUrl = HostConfig.xingyuanHost;

    // 关于
    public static final String aboutUrl = baseUrl + "v/m/about";

    // 我的钱包下的几个页面
    public static final String walletIndexUrl = baseUrl + "v/m/wallet/#/index";
    public static final String walletRechargeUrl = baseUrl + "v/m/wallet/#/balance/recharge";
    public static final String walletIncomeUrl = baseUrl + "v/m/wallet/#/income";

    // 我帮别人动的动态
    public static final String orderBuyerInitUrl = baseUrl + "v/m/order/#/init/buyer";
    // 别人帮我动的动态
    public static final String orderSellerInitUrl = baseUrl + "v/m/order/#/init/seller";

    // 教练页评价
    public static final String teacherEvaluateUrl = baseUrl + "v/m/teacher/#/evaluate/";

    // 动态页的 订单页
    public static final String orderDetailUrl = baseUrl + "v/m/order/#/detail/";

    // 添加一个新的动态
    public static final String moveMoveUrl = baseUrl + "v/m/move/#/move/";
    /**
     * Ends in a slash like moveMoveUrl, so the caller appends the value that selects the item to
     * check.
     */
    public static final String moveCheckUrl = baseUrl + "v/m/move/#/check/";

    // 添加一个新的服务
    public static final String serviceCheckUrl = baseUrl + "v/m/service/#/check/";
    /**
     * Ends in a slash for an appended value, as serviceCheckUrl does.
     */
    public static final String serviceDetailUrl = baseUrl + "v/m/service/#/serve-detail/";

    /**
     * Unlike the check and detail URLs above, the two preview URLs have no trailing slash.
     */
    public static final String servicePreviewUrl = baseUrl + "v/m/service/#/preview";
    public static final String movePreviewUrl = baseUrl + "v/m/move/#/preview";

    // 举报某篇帖子
    public static final String blogReportUrl = baseUrl + "v/m/blog/report.html?did=";

    // 爪队长功能入口页
    public static final String groupUrl = baseUrl + "v/m/group/#/group";
    // 人才大厅
    public static final String groupPersonUrl = baseUrl +"v/m/group/#/person/";
    // 我的简历管理查看
    public static final String groupResumeSelfUrl = baseUrl + "v/m/group/#/resumeSelf";
    // 我的简历管理-新建/修改
    public static final String groupResumeHandleUrl = baseUrl + "v/m/group/#/resumeHeadle/";
    // 职位大厅
    public static final String groupJobUrl = baseUrl + "v/m/group/#/job/";

    // 职位/简历发布修改
    public static final String groupJobHandleUrl = baseUrl + "v/m/group/#/jobHandle/";

    // 发布简历类型选择页
    public static final String dynamicReleaseUrl = baseUrl + "v/m/dynamic/#/release";
    // 发布简历页
    public static final String dynamicReleaseSaveUrl = baseUrl + "v/m/dynamic/#/releaseSave";
    // 我的简历页
    public static final String dynamicResumeUrl = baseUrl + "v/m/dynamic/#/resume";
    // 我的简历页-简历详情
    public static final String dynamicResumeDetailUrl = baseUrl + "v/m/dynamic/#/resume/";

    // 成为教练填的表单
    public static final String teacherGuideUrl = baseUrl + "v/m/teacher/#/guide";
    // 成为教练填的表单
    public static final String teacherIndexUrl = baseUrl + "v/m/teacher/#/index?isAudit=";
    // 教练列表(即我的线上课)
    public static final String crawlListUrl = baseUrl + "v/m/crawl/#/list";
    // 教练数据分析页
    public static final String crawlDataAnalysisUrl = baseUrl + "v/m/crawl/#/data-analysis";
    // 教练选择（即购买在线教练）选择结果提交到后台的URL
    public static final String teacherTutorOptionUrl = baseUrl +"v/m/teacher/#/opetionTutor";
    // 公会协议URL
    public static final String aboutGuildProtocolUrl = baseUrl + "v/m/about/#/guildprotocol";
}
