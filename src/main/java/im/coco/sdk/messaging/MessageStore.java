package im.coco.sdk.messaging;

import com.valnetec.net.rpc.RpcCallback;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageDispatcher;
import im.coco.sdk.message.MessageUnreadHolder;

import java.util.ArrayList;
import java.util.Map;

/**
 * 消息读、写等操作接口
 *
 */
public interface MessageStore {

    /**
     * CocoSdk.getStore() returns MessageManager.getInstance() as this interface.
     */
    int saveMessage(CocoMessage message, boolean sync, RpcCallback<Integer> callback);

    void updateStatus(CocoMessage message, int target, RpcCallback<Integer> callback);

    /**
     * A received message that was not dispatched when it came (held while offline, or unread on
     * the server): confirmed as updateStatus does, then handed to the handlers as a pushed one is.
     */
    void syncMessage(CocoMessage message, int target, RpcCallback<Integer> callback);

    void deleteMessage(CocoMessage message, RpcCallback<Integer> callback);

    void loadHistory(String conversationId, CocoMessage.Category category, CocoMessage.Typed typed, String messageId, int direction, int count, RpcCallback<ArrayList<CocoMessage>> callback);

    void loadRecentSessions(CocoMessage.Category category, RpcCallback<ArrayList<MessageUnreadHolder.MessageUnread>> callback);

    int getUnreadCount(CocoMessage.Category category, CocoMessage.Typed typed, String id, RpcCallback<Integer> callback);

    /**
     * Sessions are MessageDispatcher objects. Both add and remove report their outcome as a
     * boolean.
     */
    boolean register(MessageDispatcher dispatcher);

    boolean unregister(MessageDispatcher dispatcher);

    void buildResult(MessageCallback<Map> callback);
}
