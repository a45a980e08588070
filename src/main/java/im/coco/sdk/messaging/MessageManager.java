/*
 * Sends chat messages and related requests as RPC calls under app id 4, and passes incoming and
 * outgoing messages to registered MessageDispatcher objects. Outgoing messages go through
 * saveMessage: it validates the message, serializes it with DefaultMessagePacker, shows it to the
 * optional MessageCallback and announces it with a new sequence number. It then sends it as
 * message.chat only when the network client status is 2, and otherwise fails it at once. Incoming
 * message.notify_msg pushes are parsed, confirmed through updateStatus and dispatched, and other
 * pushes under app id 4 are posted on the EventBus. Dispatcher calls run on the shared executor's
 * threads, so dispatchers receive them asynchronously.
 */
package im.coco.sdk.messaging;

import android.text.TextUtils;

import com.valnetec.base.log.Logger2;
import com.valnetec.base.pool.EventBus;
import com.valnetec.base.utils.Callbacks;
import com.valnetec.net.client.NetworkClient;
import com.valnetec.net.codec.MessageUtil;
import com.valnetec.net.rpc.BaseRpcManager;
import com.valnetec.net.rpc.RpcCallback;
import com.valnetec.net.rpc.RpcCommand;
import com.valnetec.net.rpc.RpcHandler;
import com.valnetec.net.rpc.RpcResponse;
import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageDispatcher;
import im.coco.sdk.message.MessageResolver;
import im.coco.sdk.message.MessageUnreadHolder;
import im.coco.sdk.talk.TalkDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class MessageManager extends BaseRpcManager implements MessageStore {
    /**
     * Static and shared, so incrementAndGet gives the first saved message 1, then 2, and so on.
     * That number pairs the early dispatchOnce call with the later dispatchGuarded call for the
     * same message.
     */
    private static final AtomicInteger sequence = new AtomicInteger();
    private static MessageManager instance;
    /**
     * The set is already synchronized, but register, unregister and notifyHandlers also lock it
     * explicitly, so a change cannot land while notifyHandlers takes its snapshot.
     */
    private final Set<MessageDispatcher> handlers = Collections.synchronizedSet(new HashSet<MessageDispatcher>());
    private final MessageConverter<Map> messageCodec = new DefaultMessagePacker();
    /**
     * Holds a single optional hook, and each buildResult call replaces it; while null, saveMessage
     * skips it.
     */
    private MessageCallback<Map> sendListener = null;
    /**
     * Runs one core thread and queues up to ten tasks; once the queue is full, ThreadPoolExecutor
     * adds threads up to Integer.MAX_VALUE, and these idle out after 180 seconds. With several
     * threads active, dispatcher calls for different events can run concurrently and out of order.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
            180L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // Keeps the default name as a suffix, e.g. Thread-5 becomes MessageManager-Thread-5.
            t.setName("MessageManager-" + t.getName());
            return t;
        }
    });
    /**
     * In the shown code this is used only to get the obj target id in deleteMessage.
     */
    private final MessageResolver messageService = CocoSdk.getMessageFactory();
    private final TalkDao talkService = CocoSdk.getTalkService();

    private MessageManager() {
        // Runs in the private constructor, so command registration happens once for each instance
        // that getInstance creates.
        registerAllCommands();
    }

    /**
     * Creates the instance lazily; the second null check inside the class lock stops two threads
     * that both passed the first check from each building one.
     */
    public static MessageStore getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }


    /**
     * Installs the listener that saveMessage calls with each validated message and its serialized
     * map before sending; passing null turns it off.
     */
    @Override
    public void buildResult(MessageCallback<Map> listener) {
        sendListener = listener;
    }

    @Override
    public boolean register(MessageDispatcher session) {
        synchronized (handlers) {
            return handlers.add(session);
        }
    }

    @Override
    public boolean unregister(MessageDispatcher session) {
        synchronized (handlers) {
            return handlers.remove(session);
        }
    }

    /**
     * Sends message.msg_read with the lower-cased category and type, the target id and
     * obj_version. On success the callback gets the message's own obj_version at reply time rather
     * than a value from the reply, and on a nonzero code it gets -1; a null callback is ignored.
     */
    @Override
    public void deleteMessage(final CocoMessage message, RpcCallback<Integer> callback) {
        Map map = new HashMap();
        map.put("category", message.getCategory().name().toLowerCase());
        map.put("msgtype", message.getTyped().name().toLowerCase());
        map.put("obj", messageService.getTargetId(message));
        map.put("obj_version", message.getObjVersion());
        sendRpcRequestEasy2((short) 4, "message.msg_read", map, callback, new RpcHandler() {
            @Override
            protected void handleRpcResult(int code, String msg, Map body, RpcCallback callback, RpcResponse rawResponse, Object reserved) {
                Logger2.info("MessageManager", "fn = message.msg_read,code = " + code + ", msg = " + msg);
                if (code == 0) {
                    if (callback == null) return;
                    int objVersion = message.getObjVersion();
                    callback.onResult(code, msg, objVersion);
                } else {
                    if (callback == null) return;
                    callback.onResult(code, msg, -1);
                }
            }
        });
    }

    /**
     * Returns 0 at once; the real read version is the reply's version field, which reaches the
     * callback later, or -1 when the code is nonzero.
     */
    @Override
    public int getUnreadCount(CocoMessage.Category category, CocoMessage.Typed typed, String chatId, RpcCallback<Integer> callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("category", category.name().toLowerCase());
        map.put("msgtype", typed.name().toLowerCase());
        map.put("obj", chatId);
        sendRpcRequestEasy2((short) 4, "message.get_read_version", map, callback, new RpcHandler() {
            @Override
            protected void handleRpcResult(int code, String msg, Map map, RpcCallback callback, RpcResponse rawResponse, Object reserved) {
                Logger2.info("MessageManager", "fn = message.get_read_version,code = " + code + ", msg = " + msg);
                if (code == 0) {
                    int version = MessageUtil.getInt(map, "version");
                    if (callback == null) return;
                    callback.onResult(code, msg, version);
                } else {
                    if (callback == null) return;
                    callback.onResult(code, msg, -1);
                }
            }
        });
        return 0;
    }


    /**
     * Lists the pushes this manager answers in handleRpcRequest, all under app id 4; notify_msg is
     * handled here and the other two go to the EventBus.
     */
    @Override
    public List<RpcCommand> getCommands() {
        return Arrays.asList(
                new RpcCommand((short) 4, "message.notify_msg"),
                new RpcCommand((short) 4, "message.msg_read"),
                new RpcCommand((short) 4, "message.upload_log_notify")
        );
    }

    @Override
    public Map handleRpcRequest(short appid, String fn, Map msgbody) {
        Logger2.info("MessageManager", "handleRpcMessage(): appid=%d, fn=%s", appid, fn);
        if (appid == 4) {
            if ("message.notify_msg".equals(fn)) {
                final CocoMessage message = messageCodec.parse(msgbody);
                // For every category except GROUP, the conversation is keyed by the sender, so a
                // message from user b lands in the chat with b; group messages keep the
                // conversation id that parse produced.
                if (message.getCategory() != CocoMessage.Category.GROUP) {
                    message.setConversationId(message.getSenderId());
                }
                message.setIoInput(true);
                message.setStatus(3);
                // Overwrites any parsed time with the local receipt time.
                message.setTimestamp(System.currentTimeMillis());
                // Only when the status is 2 is the message confirmed and dispatched now; otherwise
                // it is handed to the network client's setCallback, and no dispatcher is called
                // here.
                if (NetworkClient.getLogic().getStatus() == 2) {
                    // Confirms the parsed version with a null callback, so the confirm reply only
                    // goes to the base class.
                    updateStatus(message, message.getMessageVersion(), null);
                    notifyHandlers(new Callbacks.Callback<MessageDispatcher, Void>() {
                        @Override
                        public Void call(MessageDispatcher handler) {
                            handler.dispatch(message);
                            return null;
                        }
                    });
                    return msgbody;
                } else { //不能发送长连接，先缓存
                    NetworkClient.getLogic().setCallback(message);
                }
            } else {
                // Other fns under app id 4 are posted keyed by fn name; requests with any other
                // app id are neither handled nor posted.
                EventBus.getInstance().post(fn, msgbody);
            }
        }
        // Every branch answers with the request body itself.
        return msgbody;
    }

    /**
     * A null message throws NullPointerException; an UNKNOWN category or type, or a null or empty
     * receiver id, throws IllegalArgumentException. The context string is prefixed so the error
     * names the caller.
     */
    private static void validateMessage(String context, CocoMessage message) {
        if (message == null) {
            throw new NullPointerException(context + " the message can't be null!");
        }
        if (message.getCategory() == CocoMessage.Category.UNKNOWN) {
            throw new IllegalArgumentException(context + " the message Category can't be UNKNOWN!");
        }
        if (message.getTyped() == CocoMessage.Typed.UNKNOWN) {
            throw new IllegalArgumentException(context + " the message Typed can't be UNKNOWN!");
        }
        if (TextUtils.isEmpty(message.getReceiverId())) {
            throw new IllegalArgumentException(context + " the message ReceiverId can't be empty!");
        }
    }

    /**
     * Returns the sequence number synchronously; the send result arrives later through the
     * callback and through dispatchGuarded with the same number.
     */
    @Override
    public int saveMessage(final CocoMessage message, boolean saveMsgToChatList, RpcCallback<Integer> callback) {
        // Throws before serializing, calling the listener or taking a sequence number, so a
        // rejected message uses none.
        validateMessage("MessageManager sendMessage", message);
        final Map info = messageCodec.serialize(message, saveMsgToChatList);
        if (sendListener != null) {
            sendListener.onMessage(message, info);
        }
        final int sequenceNo = sequence.incrementAndGet();
        // Queues dispatchOnce before the send starts so dispatchers learn of the message first,
        // but since it runs on the executor it is not ordered against later tasks if several pool
        // threads are active.
        notifyHandlers(new Callbacks.Callback<MessageDispatcher, Void>() {
            @Override
            public Void call(MessageDispatcher handler) {
                handler.dispatchOnce(message, sequenceNo);
                return null;
            }
        });
        if (NetworkClient.getLogic().getStatus() == 2) {
            sendRpcRequestEasy2((short) 4, "message.chat", info, callback, new RpcHandler() {
                @Override
                protected void handleRpcResult(final int code, final String msg, Map map, RpcCallback callback, RpcResponse rawResponse, Object reserved) {
                    // Stays -1 on failure, so a failed send reports version -1.
                    int version = -1;
                    if (code == 0) {
                        message.setStatus(2);
                        version = MessageUtil.getInt(map, "version");
                        // A missing obj_version becomes -1, while version is read with getInt.
                        int objVersion = MessageUtil.getIntOrDefault(map, "obj_version", -1);
                        message.setMessageVersion(version);
                        message.setObjVersion(objVersion);
                        // Confirms the server-assigned version with a null callback, so the
                        // caller's callback gets only the chat result.
                        updateStatus(message, version, null);
                    } else { //发送失败
                        message.setStatus(4);
                    }
                    deliverResult(callback, code, msg, version);
                    notifyHandlers(new Callbacks.Callback<MessageDispatcher, Void>() {
                        @Override
                        public Void call(MessageDispatcher handler) {
                            handler.dispatchGuarded(code, msg, message, sequenceNo);
                            return null;
                        }
                    });
                }
            });
        } else { //不能发送长连接
            // With a status other than 2 nothing is sent: the message is marked 4, and both the
            // callback and every dispatcher get code -1 and version -1.
            message.setStatus(4);
            final String msg = "同步消息失败";
            deliverResult(callback, -1, msg, -1);
            notifyHandlers(new Callbacks.Callback<MessageDispatcher, Void>() {
                @Override
                public Void call(MessageDispatcher handler) {
                    handler.dispatchGuarded(-1, msg, message, sequenceNo);
                    return null;
                }
            });
        }
        return sequenceNo;
    }

    /**
     * Confirms the given version, passing the caller's callback through, and dispatches the
     * message to every dispatcher without waiting for the confirm reply.
     */
    @Override
    public void syncMessage(final CocoMessage message, int version, RpcCallback<Integer> callback) {
        updateStatus(message, version, callback);
        notifyHandlers(new Callbacks.Callback<MessageDispatcher, Void>() {
            @Override
            public Void call(MessageDispatcher handler) {
                handler.dispatch(message);
                return null;
            }
        });
    }

    /**
     * Sends message.confirm with sender, receiver and version. On success the callback gets the
     * server's version; on failure it gets the version passed in, not -1.
     */
    @Override
    public void updateStatus(CocoMessage message, final int version, RpcCallback<Integer> callback) {
        Map map = new HashMap();
        map.put("category", message.getCategory().name().toLowerCase());
        map.put("msgtype", message.getTyped().name().toLowerCase());
        map.put("senderid", message.getSenderId());
        map.put("recverid", message.getReceiverId());
        map.put("version", version);
        sendRpcRequestEasy2((short) 4, "message.confirm", map, callback, new RpcHandler() {
            @Override
            protected void handleRpcResult(int code, String msg, Map map, RpcCallback callback, RpcResponse rawResponse, Object reserved) {
                int ack_version = version;
                if (code == 0) {
                    ack_version = MessageUtil.getInt(map, "version");
                }
                deliverResult(callback, code, msg, ack_version);
            }
        });
    }

    /**
     * Builds one MessageUnread for each entry in the reply's info array. On failure the callback
     * gets null, while a success with no info array gives an empty list.
     */
    @Override
    public void loadRecentSessions(CocoMessage.Category category, RpcCallback<ArrayList<MessageUnreadHolder.MessageUnread>> callback) {
        Map map = new HashMap<String, Object>();
        map.put("category", category.name().toLowerCase());
        sendRpcRequestEasy2((short) 4, "message.unread_msg", map, callback, new RpcHandler() {
            @Override
            protected void handleRpcResult(int code, String msg, Map map, RpcCallback callback, RpcResponse rawResponse, Object reserved) {
                ArrayList<MessageUnreadHolder.MessageUnread> unreads = null;
                if (code == 0) {
                    List messages = MessageUtil.getArrayList(map, "info");
                    int size = messages == null ? 0 : messages.size();
                    unreads = new ArrayList<MessageUnreadHolder.MessageUnread>(size);
                    for (int i = 0; i < size; i++) {
                        Map body = (Map) messages.get(i);
                        CocoMessage.Typed typed = CocoMessage.Typed.from(MessageUtil.getString(body, "msgtype"));
                        String chatId = MessageUtil.getString(body, "obj");
                        // For example, last_version 10 with ack_version 7 means the server holds
                        // messages past the acknowledged one.
                        int lastVersion = MessageUtil.getInt(body, "last_version");   //远端保存的消息ID
                        int ackVersion = MessageUtil.getInt(body, "ack_version"); //已确答过的消息版本
                        Map last = MessageUtil.getMap(body, "last");
                        CocoMessage message = null;
                        // When an entry carries its latest message, that message is parsed, marked
                        // incoming with status 3 and confirmed at its own version, so loading the
                        // list also acknowledges it.
                        if (last != null) {
                            message = messageCodec.parse(last);
                            message.setConversationId(chatId);
                            message.setIoInput(true);
                            message.setStatus(3);
                            updateStatus(message, message.getMessageVersion(), null);
                        }
                        // The entry is added even without a last map, with a null message.
                        unreads.add(new MessageUnreadHolder.MessageUnread(typed, chatId, lastVersion, ackVersion, message));
                    }
                }
                deliverResult(callback, code, msg, unreads);
            }
        });
    }

    /**
     * On failure the callback gets null; on success a missing info array gives an empty list.
     * Unlike loadRecentSessions, nothing here is confirmed.
     */
    @Override
    public void loadHistory(final String selfId, CocoMessage.Category category, CocoMessage.Typed typed, final String chatId, int last_version, int lines, RpcCallback<ArrayList<CocoMessage>> callback) {
        Map map = new HashMap();
        map.put("category", category.name().toLowerCase());
        map.put("msgtype", typed.name().toLowerCase());
        map.put("obj", chatId);
        map.put("last_version", last_version);
        map.put("lines", lines);
        sendRpcRequestEasy2((short) 4, "message.msg_history", map, callback, new RpcHandler() {
            @Override
            protected void handleRpcResult(int code, String msg, Map map, RpcCallback callback, RpcResponse rawResponse, Object reserved) {
                ArrayList<CocoMessage> messages = null;
                if (code == 0) {
                    List messageMaps = MessageUtil.getArrayList(map, "info");
                    int size = messageMaps == null ? 0 : messageMaps.size();
                    messages = new ArrayList<CocoMessage>(size);
                    for (int i = 0; i < size; i++) {
                        Map body = (Map) messageMaps.get(i);
                        // Null entries in info are skipped, so the list can be shorter than the
                        // array.
                        if (body != null) {
                            CocoMessage message = messageCodec.parse(body);
                            message.setConversationId(chatId);
                            // A message counts as incoming unless its sender equals selfId, e.g.
                            // selfId a with sender a gives an outgoing message; TextUtils.equals
                            // also treats two nulls as equal.
                            message.setIoInput(!TextUtils.equals(selfId, message.getSenderId()));
                            message.setStatus(3);
                            messages.add(message);
                        }
                    }
                }
                deliverResult(callback, code, msg, messages);
            }
        });
    }

    /**
     * Queues one executor task for each dispatcher in a snapshot taken under the set's lock. The
     * lock is held only while queuing, not while dispatchers run, so a dispatcher may call
     * register or unregister without blocking on it.
     */
    private void notifyHandlers(final Callbacks.Callback<MessageDispatcher, Void> callback) {
        synchronized (handlers) {
            // Iterating over an array copy keeps the loop independent of later changes to the set.
            for (final MessageDispatcher handler : handlers.toArray(new MessageDispatcher[handlers.size()])) {
                // The set still holds strong references, so this can only clear after
                // unregister for a task still queued.
                final WeakReference<MessageDispatcher> ref = new WeakReference<MessageDispatcher>(handler);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MessageDispatcher messageDispatcher = ref.get();
                            if (messageDispatcher != null) {
                                callback.call(messageDispatcher);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger2.error("MessageManager", "notifyMessageHandler execute run Exception", e);
                        }
                    }
                });
            }
        }
    }
}
