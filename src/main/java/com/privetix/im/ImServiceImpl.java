/*
 * Implements ImModule as the IM entry point. init() sets up the component holder, configures and
 * starts the SDK, registers message handlers, and subscribes two event-bus listeners. The
 * remaining methods mostly delegate to ImComponentHolder's repository or component. init() must
 * run before them, because they read state it sets up. ConnectStatusListener calls back into
 * setStatus() after a successful status event.
 */
package com.privetix.im;

import com.privetix.cococonnect.di.ImClientProvider;
import im.coco.sdk.talk.TalkDaoImpl;
import com.privetix.im.base.handler.ChatMessageHandler;
import com.privetix.im.base.handler.CsMessageHandler;
import com.privetix.im.base.handler.ImConnectHandler;
import com.privetix.im.base.message.registry.MessageTypeRegistry;
import com.privetix.im.base.push.PushNotifier;
import com.privetix.im.base.resolver.MessageResolver;
import com.privetix.im.controller.ImActionHandler;
import com.privetix.im.data.remote.VoiceCallApi;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.im.ActionDispatcher;
import com.privetix.skeleton.module.im.CallDialogPresenter;
import com.privetix.skeleton.module.im.CallStatusProvider;
import com.privetix.skeleton.module.im.ImListenerApi;
import com.privetix.skeleton.module.im.event.UnreadCounter;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.log.Logger2;
import com.welretra.tools.bus.EventBusUtils;
import com.valnetec.base.pool.Callback;
import com.valnetec.base.pool.EventBus;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.SdkConfig;
import io.reactivex.Flowable;

/**
 * Im 入口实现类
 * <p>
 */

public class ImServiceImpl implements ImModule {

    /**
     * The connection-status listener is created per service instance because it holds this service
     * as its owner.
     */
    private Callback<Integer> connectStatusListener = null;

    /**
     * The offline-sync listener is a shared singleton with no owner.
     */
    private Callback<Object> syncOfflineListener = null;

    public ImServiceImpl() {
        connectStatusListener = ConnectStatusListener.create(this);

        syncOfflineListener = SyncOfflineListener.getInstance();
    }

    /**
     * 初始化im相关资源
     */
    @Override
    public void init() {
        // The component holder is initialised before initSdk, which reads
        // ImComponentHolder.getComponent() at its end.
        ImComponentHolder.init();
        // init coco sdk;
        initSdk();
    }

    private void initSdk() {
        SdkConfig config = new SdkConfig(ImClientProvider.getComponent().getContext(), false, ImClientProvider.getComponent().getAccountService(),
                new MessageTypeRegistry());
        config.talkService = new TalkDaoImpl();
        config.messageFactory = new MessageResolver();
        // The SDK is initialised before any CocoSdk.getStore() call below, so registrations target
        // the configured store.
        CocoSdk.initialize(config);

        CocoSdk.getStore().register(new ChatMessageHandler());

        CocoSdk.getStore().register(new CsMessageHandler());

        CocoSdk.getStore().register(new ImConnectHandler());

        CocoSdk.getStore().register(new PushNotifier());

        // These subscriptions are made on every init() call. Calling init() twice subscribes the
        // same listeners again.
        EventBus.getInstance().subscribe("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", connectStatusListener);
        EventBus.getInstance().subscribe("sync_offline_message", syncOfflineListener);

        VoiceCallApi.getInstance().registerAllCommands();

        // The message syncer starts last, after handlers and listeners are registered.
        ImComponentHolder.getComponent().getMessageSyncer().start();

    }

    /**
     * 根据路由转换成Class类
     *
     * @param request 路由信息
     * @return 相应的Class类
     */
    @Override
    public Class<?> resolveClass(RouteRequest request) {
        return ImComponentHolder.getComponent().getRouteResolver().resolveClass(request);
    }

    /**
     * 会话清除
     */
    @Override
    public void clearSession() {
        // A counter event is posted with pending set to the repository's unread count and total
        // fixed at 2. For example, 5 unread gives pending 5, total 2.
        int unreadCount = ImComponentHolder.getImRepository().getUnreadCount();
        UnreadCounter counter = new UnreadCounter();
        counter.setPendingCount(unreadCount);
        counter.setTotalCount(2);

        EventBusUtils.post(counter);
    }

    /**
     * 获取通话页面联系人数据
     *
     * @return 联系人数据
     */
    @Override
    public CallDialogPresenter getContacts() {
        return ImComponentHolder.getComponent().getCallDialogPresenter();
    }

    /**
     * 上报活跃状态
     *
     * @param status 活跃状态
     */
    @Override
    public void setStatus(final int status) {
        // A report is sent only while the account service is enabled. Otherwise the call does
        // nothing.
        if (ImComponentHolder.getComponent().getAccountService().isEnabled()) {
            // The report is flat-mapped to a 300 ms timer. The logged result is therefore the
            // timer's 0L, not the server response. Errors only print a stack trace through
            // ErrorLogger.
            ImComponentHolder.getImRepository().reportStatus(status, ImReferenceChecker.getInstance())
                    .flatMap(ImObservableMapper.getInstance())
                    .subscribe(result -> Logger2.log("活跃状态上报status = " + status + ", result = " + result), ErrorLogger.getInstance());
        }
    }

    /**
     * 获取会话状态提供者
     *
     * @return 会话状态提供者
     */
    @Override
    public CallStatusProvider getConversations() {
        return ImComponentHolder.getComponent().getAccountService();
    }

    /**
     * 换号初始化操作
     *
     * @param uid 用户id
     */
    @Override
    public void setCurrentUser(String uid) {
        // The SDK is switched to the new user before posting the unread-update event, so listeners
        // of that event see the new user.
        CocoSdk.getClient().setCurrentUser(uid);

        EventBus.getInstance().post("im_unread_update", uid);
    }

    /**
     * 发送消息
     *
     * @param from    发送者id
     * @param to      接收者id
     * @param type    消息类型
     * @param roomId  房间id
     * @param content 消息内容
     * @return 操作结果
     */
    @Override
    public Flowable<Response<String>> sendMessage(final int from, final int to, final int type, final int roomId,
                                                                   final String content) {
        return ImComponentHolder.getImRepository().sendMessage(from, to, type, roomId, content);
    }

    /**
     * 查询历史记录
     *
     * @param sessionId 会话id
     * @return 查询结果
     */
    @Override
    public Flowable<Response<String>> queryHistory(String sessionId) {
        return ImComponentHolder.getImRepository().queryHistory(sessionId);
    }

    /**
     * 获取 notifier实例
     *
     * @return notifier
     */
    @Override
    public ImListenerApi getNotifier() {
        return ImComponentHolder.getComponent().getListenerApi();
    }

    /**
     * 获取会话对象
     *
     * @return 会话对象
     */
    @Override
    public ActionDispatcher getSession() {
        return ImActionHandler.getInstance();
    }

    /**
     * 获取未读消息
     *
     * @return 未读消息
     */
    @Override
    public int getUnreadCount() {
        return ImComponentHolder.getImRepository().getUnreadCount();
    }

    /**
     * 未初始化时重新初始化
     */
    @Override
    public void resetState() {
        // The service is started only if it is not already enabled. Repeated calls do not start it
        // twice.
        if (!ImComponentHolder.getComponent().getAccountService().isEnabled()) {
            ImComponentHolder.getComponent().getAccountService().start();
        }
    }

    /**
     * The throwable is ignored. Any sync error just triggers a repository refresh.
     */
    static void onSyncError(Throwable throwable) throws Exception {
        ImComponentHolder.getImRepository().refresh();
    }
}
