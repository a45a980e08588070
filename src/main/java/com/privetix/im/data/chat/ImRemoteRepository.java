/*
 * Gives the chat layer one entry point to locally stored messages and to the server. Local reads
 * and deletes go to the MessageDao or to the SDK's talk service, message factory and per-user
 * database. Server requests go to MessageApi and are turned into typed results by map functions,
 * several of which read the reply as JSON with a code field. checkResponse and checked apply that
 * rule: code 0 passes, and any other code, or a missing one read as -1, throws
 * ApiRuntimeException. Callback-based APIs for voice calls, service setup and message storage are
 * wrapped with Flowable.create and BUFFER backpressure. The only state is the DAO and API given to
 * the constructor.
 */
package com.privetix.im.data.chat;

import android.content.ContentValues;

import com.privetix.base.network.ResponseParser;
import com.privetix.cococonnect.di.ImClientProvider;
import com.privetix.im.base.message.entity.UrlEntity;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.im.data.entity.GuildChatRestrictEntity;
import com.privetix.im.data.entity.ImTutorDetailEntity;
import com.privetix.im.data.entity.InteractiveUnreadEntity;
import com.privetix.im.data.entity.ServiceEntityList;
import com.privetix.im.data.entity.StartServiceEntity;
import com.privetix.im.data.entity.TutorStatusEntity;
import com.privetix.im.data.local.MessageDao;
import com.privetix.im.data.local.OfflineRecord;
import com.privetix.im.data.coco.request.MessageApi;
import com.privetix.im.data.remote.VoiceCallApi;
import com.privetix.cococonnect.RxResultCallback;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.findservice.entity.ServiceEntity;
import com.privetix.skeleton.module.im.entity.CallEntity;
import com.privetix.skeleton.module.im.entity.ImVoiceUrl;
import com.privetix.skeleton.module.im.entity.PushCallEntity;
import com.privetix.skeleton.module.order.entity.OrderEntity;
import com.privetix.skeleton.module.order.entity.ServicePayEntity;
import com.welretra.suit.designpattern.exception.ApiRuntimeException;
import com.welretra.suit.designpattern.request.Response;
import com.valnetec.base.event.EventCenter;
import com.valnetec.base.utils.JsonUtils;
import com.valnetec.base.utils.ReferenceChecker;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.messaging.IMDatabase;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageTable;
import im.coco.sdk.talk.TalkInfo2;
import im.coco.sdk.talk.TalkRecordTable;
import im.coco.sdk.talk.TalkTarget;

import com.google.gson.reflect.TypeToken;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Desc: 获取从CocoSDK和服务器的数据。
 */

public class ImRemoteRepository {
  /**
   * Local store used for message paging, message deletion and the offline record table, keyed by
   * talk key or row id.
   */
  private MessageDao talkDao;
  /**
   * Server endpoints; the methods below return its Flowables either as they are or with a map step
   * added.
   */
  private MessageApi remoteApi;

  /**
   * No null check is made: a null DAO or API fails only when a method that uses it is called.
   */
  public ImRemoteRepository(MessageDao talkDao, MessageApi remoteApi) {
    this.talkDao = talkDao;
    this.remoteApi = remoteApi;
  }


  /**
   * Rewrites the stored copy of a sent message. The row is looked up by the talk info derived from
   * the message and by its id. A row id of 0 or below skips the update, so this never inserts a
   * message.
   */
  public void saveSentMessage(CocoMessage message) {
    TalkInfo2 talkInfo = CocoSdk.getTalkService().typeOf(message);
    long rowId = CocoSdk.getMessageFactory().findRowId(talkInfo, message.getMessageId());
    if (rowId > 0) {
      CocoSdk.getMessageFactory().updateMessage(message, rowId);
    }
  }

  /**
   * Pages messages through the DAO; page size, anchor id and fetch position pass through
   * unchanged.
   */
  public Flowable<List<CocoMessage>> loadMessages(TalkInfo2 talkInfo, int pageSize, int beforeId, int fetchPos) {
    return talkDao.getMessagesBefore(talkInfo, pageSize, beforeId, fetchPos);
  }

  public Flowable<List<CocoMessage>> loadRecentMessages(TalkInfo2 talkInfo, int beforeTalkId, int pageSize, int category) {
    return talkDao.getMessagesInRange(talkInfo, beforeTalkId, pageSize, category);
  }

  /**
   * currentUserId is used only to resolve the talk target; the DAO then receives that target's
   * unreadCount field together with messageId.
   */
  public Flowable<CocoMessage> loadMessageById(TalkInfo2 talkInfo, String currentUserId, long messageId) {
    TalkTarget target = CocoSdk.getTalkService().resolveTarget(currentUserId, talkInfo);
    return talkDao.getRecentMessages(talkInfo, target.unreadCount, messageId);
  }

  public Flowable<CocoMessage> loadLatestMessage(TalkInfo2 talkInfo, int count) {
    return talkDao.getMessageByIndex(talkInfo, count);
  }

  /**
   * Tears a conversation down in a fixed order: drafts and unread state, the SDK talk entry, the
   * IM repository's cached talk, an im_delete_talk event, offline records, and last the messages
   * themselves. The event is posted before the offline records and messages are removed, and the
   * returned count is whatever deleteMessage reports.
   */
  public int deleteTalk(TalkInfo2 talkInfo, String talkKey) {
    TalkTarget target = CocoSdk.getTalkService().resolveTarget(talkKey, talkInfo);
    CocoSdk.getTalkService().deleteDrafts(target.unreadCount);
    CocoSdk.getTalkService().clearUnread(talkKey);
    CocoSdk.getTalkService().deleteTalk(talkKey);
    ImComponentHolder.getImRepository().clearTalk(talkKey);
    EventCenter.getInstance().post("im_delete_talk", talkKey);
    talkDao.deleteOfflineRecordsByTarget(talkKey);
    return talkDao.deleteMessage(talkInfo, target.unreadCount);
  }

  /**
   * Asks the server for the customer-service welcome (type 1500) in the service conversation.
   */
  public Flowable<String> queryMessage(TalkInfo2 talkInfo, int messageType) {
    return remoteApi.getServiceCategories();
  }

  /**
   * Emits a single 0 as a trigger so that the StoreIntegerFunction mapping, which receives this
   * repository, runs on the io scheduler rather than on the subscribing thread.
   */
  public Flowable<Boolean> hasUnread() {
    return Flowable.just(0)
        .subscribeOn(Schedulers.io())
        .map(StoreIntegerFunction.create(this));
  }

  // 将状态为 1 的会话改为 4
  final int updateTalkListStatus() {
    // Only one column is written, so the ContentValues is sized for one entry.
    ContentValues values = new ContentValues(1);
    values.put(TalkRecordTable.status.label, 4);
    // The old status value is bound as a ? argument; update returns the number of talk_list rows
    // changed, 0 when none had status 1.
    String whereClause = TalkRecordTable.status.label + " = ?";
    String[] whereArgs = {String.valueOf(1)};
    return IMDatabase.forCurrentUser().update("talk_list", values, whereClause, whereArgs);
  }

  // 将状态为 1 的消息改为 4
  final int updateMessageStatus() {
    ContentValues values = new ContentValues(1);
    values.put(MessageTable.status.label, 4);
    String whereClause = MessageTable.status.label + " = ?";
    String[] whereArgs = {String.valueOf(1)};
    // Only the one table named by TalkInfo2.DEFAULT is updated; the return value is its changed
    // row count.
    return IMDatabase.forCurrentUser().update(TalkInfo2.DEFAULT.getTableName(), values, whereClause, whereArgs);
  }

  public Flowable<ArrayList<CocoMessage>> loadCloudMessages(CocoMessage.Category category,
      CocoMessage.Typed typed, String talkName, int pageSize, int beforeId,
      ReferenceChecker referenceChecker) {
    // The user id is read from the user center when this method runs, not when the Flowable is
    // subscribed, and the caller cannot supply it.
    String mUserId = SkeletonLocator.getUserCenter().getBid();
    return remoteApi.queryMessages(mUserId, category, typed, talkName, pageSize, beforeId, referenceChecker);
  }

  /**
   * The message goes to the server with the true flag. doOnError runs MessageErrorConsumer for
   * this message as a side effect, and the error still reaches the subscriber.
   */
  public Flowable<Integer> sendMessage(CocoMessage message, ReferenceChecker referenceChecker) {
    return remoteApi.sendMessage(message, true, referenceChecker)
        .doOnError(MessageErrorConsumer.create(this, message));
  }

  void onSendError(CocoMessage message, Throwable throwable) {
    // Status 4 is set on the message object first, so the updateMessage call below stores it in
    // the row found by talk info and message id.
    message.setStatus(4);
    CocoSdk.getMessageFactory().updateMessage(message,
        CocoSdk.getMessageFactory().findRowId(CocoSdk.getTalkService().typeOf(message), message.getMessageId()));
    String messageTypeText = message.getMessageType() + "";
  }

  /**
   * Synchronous: the DAO's offline record list for the talk key, positioned by beforeRowId, is
   * returned on the calling thread.
   */
  public List<OfflineRecord> loadTalkMessages(String talkKey, int beforeRowId, int pageSize) {
    return talkDao.getOfflineRecords(talkKey, beforeRowId, pageSize);
  }

  /**
   * Inserts an offline record for the talk key carrying messageType and pageSize; the boolean is
   * the DAO's result.
   */
  public boolean removeMessages(String talkKey, int messageType, int pageSize) {
    return talkDao.insertOfflineRecord(talkKey, messageType, pageSize);
  }

  /**
   * Updates the offline record with this row id to the given type and size values.
   */
  public boolean removeMessagesBySeq(long rowId, int messageType, int pageSize) {
    return talkDao.updateOfflineRecord(rowId, messageType, pageSize);
  }

  /**
   * Deletes the offline record with this row id and returns the DAO's result.
   */
  public boolean removeMessage(long rowId) {
    return talkDao.deleteOfflineRecord(rowId);
  }


  /**
   * The bid info reply is turned into a boolean by GroupStringFunction, which receives this
   * repository.
   */
  public Flowable<Boolean> requestCheck(String currentUserId) {
    return remoteApi.getBidInfo(currentUserId)
        .map(GroupStringFunction.create(this));
  }

  /**
   * The summary reply goes through checkResponse via ChatResponseCheck, so the stream either emits
   * true or fails with ApiRuntimeException; false is never emitted.
   */
  public Flowable<Boolean> requestCheckAlt(String currentUserId) {
    return remoteApi.getBidSummary(currentUserId)
        .map(ChatResponseCheck.create(this));
  }

  /**
   * Same code check as requestCheckAlt, applied through ChatResponseCheckAlt.
   */
  public Flowable<Boolean> requestPair(String talkKey, String currentUserId) {
    return remoteApi.sendTextToBid(talkKey, currentUserId)
        .map(ChatResponseCheckAlt.create(this));
  }

  /**
   * The settings reply is parsed into ImTutorDetailEntity by the shared TutorDetailParser
   * instance.
   */
  public Flowable<ImTutorDetailEntity> fetchTutorDetail(String currentUserId) {
    return remoteApi.getBidSettings(currentUserId)
        .map(TutorDetailParser.create());
  }

  public Flowable<TutorStatusEntity> fetchTutorStatus(String tutorId) {
    return remoteApi.getBidHistory(tutorId)
        .map(TutorStatusParser.create());
  }

  public Flowable<String> fetchStringResult() {
    return remoteApi.getDefaultConfig()
        .map(StringParser.create());
  }

  /**
   * Returns the profile reply as received, with no code check and no parsing.
   */
  public Flowable<String> fetchRaw(String tutorId) {
    return remoteApi.getBidProfile(tutorId);
  }

  /**
   * Cold: each subscription starts a new ServeApi.initServe call keyed by currentUserId, and
   * BUFFER holds callback results until the subscriber requests them.
   */
  public Flowable<String> fetchSendResult(String currentUserId, ReferenceChecker referenceChecker) {
    return Flowable.create(SendTextEmitter.create(currentUserId, referenceChecker), BackpressureStrategy.BUFFER);
  }

  /**
   * Each subscription runs MessageEmitter for the message once; BUFFER queues its result until it
   * is requested.
   */
  public Flowable<Integer> sendMessageResult(CocoMessage message, ReferenceChecker referenceChecker) {
    return Flowable.create(MessageEmitter.create(message, referenceChecker), BackpressureStrategy.BUFFER);
  }

  /**
   * The order detail reply is converted by a shared FetchStringFunction instance; the next three
   * methods follow the same pattern with their own functions.
   */
  public Flowable<CallEntity> fetchCall(String token) {
    return remoteApi.getOrderDetail(token)
        .map(FetchStringFunction.instance());
  }


  public Flowable<StartServiceEntity> fetchStartService(String serviceId) {
    return remoteApi.getUserByToken(serviceId)
        .map(LoadStringFunction.instance());
  }

  public Flowable<String> fetchString(String type) {
    return remoteApi.getTokenStatus(type)
        .map(ReadStringFunction.instance());
  }

  public Flowable<PushCallEntity> fetchPushCall(String userId, String type) {
    return remoteApi.bindBidToOrder(userId, type)
        .map(QueryStringFunction.instance());
  }

  /**
   * Nothing is sent until subscription; each subscription builds its emitter from localUrl and
   * type and runs it once.
   */
  public Flowable<ImVoiceUrl> sendVoiceUrl(String localUrl, String type, ReferenceChecker referenceChecker) {
    return Flowable.create(StringPairEmitter.create(localUrl, type, referenceChecker), BackpressureStrategy.BUFFER);
  }

  public Flowable<Object> sendTalkResult(String localUrl, String type, ReferenceChecker referenceChecker) {
    return Flowable.create(SyncStringPairEmitter.create(localUrl, type, referenceChecker), BackpressureStrategy.BUFFER);
  }


  public Flowable<Object> sendCustomText(String localUrl, String type, ReferenceChecker referenceChecker) {
    // RemoveStringPairEmitter receives type first and localUrl second, the reverse of the
    // neighbouring methods.
    return Flowable.create(RemoveStringPairEmitter.create(type, localUrl, referenceChecker), BackpressureStrategy.BUFFER);
  }


  public Flowable<Object> sendAckText(String localUrl, String type, ReferenceChecker referenceChecker) {
    return Flowable.create(UpdateStringPairEmitter.create(localUrl, type, referenceChecker), BackpressureStrategy.BUFFER);
  }

  public Flowable<Object> sendOrderText(String localUrl, String type, ReferenceChecker referenceChecker) {
    return Flowable.create(DeleteStringPairEmitter.create(localUrl, type, referenceChecker), BackpressureStrategy.BUFFER);
  }

  // --- the RPC glue of the emitters: each hands its result to the Flowable's emitter ---

  // the callee (local) accepts the caller's (remote) voice call: the voice line
  static void sendVoiceUrl(String local, String remote, ReferenceChecker checker, FlowableEmitter emitter) {
    // RxResultCallback pairs the ReferenceChecker with the emitter, so the call's outcome goes to
    // the subscriber of the Flowable that started it.
    VoiceCallApi.getInstance().acceptCall(local, remote, new RxResultCallback(checker, emitter));
  }

  // the callee (local) rejects the caller's (remote) call
  static void sendTalkResult(String local, String remote, ReferenceChecker checker, FlowableEmitter emitter) {
    VoiceCallApi.getInstance().rejectCall(local, remote, new RxResultCallback(checker, emitter));
  }

  // the caller (remote) cancels its call to the callee (local), before an answer
  static void sendCustomText(String local, String remote, ReferenceChecker checker, FlowableEmitter emitter) {
    // cancelCall receives remote first and local second, while acceptCall and rejectCall receive
    // local first.
    VoiceCallApi.getInstance().cancelCall(remote, local, new RxResultCallback(checker, emitter));
  }

  // local hangs up the call with remote
  static void sendAckText(String local, String remote, ReferenceChecker checker, FlowableEmitter emitter) {
    // hangupCall takes three ids; remote fills both the second and the third.
    VoiceCallApi.getInstance().hangupCall(local, remote, remote, new RxResultCallback(checker, emitter));
  }

  // local's heartbeat in the call with remote
  static void sendOrderText(String local, String remote, ReferenceChecker checker, FlowableEmitter emitter) {
    // Same argument shape as hangupCall: remote is passed twice.
    VoiceCallApi.getInstance().sendVoiceHeartbeat(local, remote, remote, new RxResultCallback(checker, emitter));
  }

  // stores and sends the message: the store's result code
  static void sendMessage(CocoMessage message, ReferenceChecker checker, FlowableEmitter emitter) {
    // The message goes to the SDK store with the flag set to true, and the store's callback result
    // reaches the emitter.
    CocoSdk.getStore().saveMessage(message, true, new RxResultCallback(checker, emitter));
  }

  /** The answer itself once its code is 0; any other code throws as checkResponse does. */
  static String checked(String jsonStr) {
    // Example: {"code":0} returns the same string; {"code":3,"msg":"busy"} throws with message
    // busy and code 3; a reply without code reads as -1 and throws. msg is read only when
    // throwing.
    JSONObject jsonObject = JsonUtils.parseJSONObject(jsonStr);
    int code = JsonUtils.getIntOrDefault(jsonObject, "code", -1);
    if (code != 0) {
      throw new ApiRuntimeException(JsonUtils.getString(jsonObject, "msg"), jsonStr, code);
    }
    return jsonStr;
  }

  /**
   * Returns true for code 0 and otherwise throws ApiRuntimeException carrying msg, the raw reply
   * and the code, so callers never receive false. A missing code defaults to -1 and fails.
   */
  final boolean checkResponse(String jsonStr) {
    JSONObject jsonObject = JsonUtils.parseJSONObject(jsonStr);
    int code = JsonUtils.getIntOrDefault(jsonObject, "code", -1);
    String msg = JsonUtils.getString(jsonObject, "msg");
    if (code == 0) {
      return true;
    }
    throw new ApiRuntimeException(msg, jsonStr, code);
  }


  /**
   * Resolves the talk target, then asks the message factory for the latest message by the target's
   * talkType and unreadCount fields; getLastMessageVersion treats a null result as version 0.
   */
  public CocoMessage getLastMessage(String targetId, TalkInfo2 talkInfo) {
    TalkTarget target = CocoSdk.getTalkService().resolveTarget(targetId, talkInfo);
    return CocoSdk.getMessageFactory().findLatestMessage(target.talkType, target.unreadCount);
  }

  public int getLastMessageVersion(String targetId, TalkInfo2 talkInfo) {
    TalkTarget target = CocoSdk.getTalkService().resolveTarget(targetId, talkInfo);
    CocoMessage message = CocoSdk.getMessageFactory().findLatestMessage(target.talkType, target.unreadCount);
    // Example: a latest message at version 7 gives 7; an empty conversation gives 0.
    return message != null ? message.getMessageVersion() : 0;
  }

  /** The version after the conversation's last message, for a message made on this side. */
  public int nextVersion(String targetId, TalkInfo2 talkInfo) {
    // Example: 7 becomes 8 and an empty conversation gives 1; at Integer.MAX_VALUE the sum wraps
    // to a negative number.
    return getLastMessageVersion(targetId, talkInfo) + 1;
  }


  /**
   * The order list reply is mapped by RefreshStringFunction, which receives this repository.
   */
  public Flowable<List<OrderEntity>> fetchOrders(int category, String lastId) {
    return remoteApi.getByTypeAndBid(category, lastId)
        .map(RefreshStringFunction.create(this));
  }

  public Flowable<List<ServiceEntity>> fetchServices(String typeId) {
    // Two map steps in order: ClearStringFunction runs first, and its output is what
    // ServiceListFunction turns into the service list.
    return remoteApi.getBidWallet(typeId)
        .map(ClearStringFunction.instance())
        .map(ServiceListFunction.instance());
  }

  public Flowable<ServicePayEntity> fetchServicePay(ServiceEntity entity, int length, String walletToken) {
    // Integer.parseInt runs while the Flowable is built, so a non-numeric or null service id
    // throws NumberFormatException to the caller rather than through the stream.
    // createServiceOrder passes the id as a string instead.
    return remoteApi.payOrder(Integer.parseInt(entity.getServiceId()), length, entity.getServiceType()
        , entity.getServiceCycle(), walletToken).map(FindStringFunction.instance());

  }

  /**
   * Creates an order for the service (api/order/create_order): what is left to pay.
   */
  public Flowable<ServicePayEntity> createServiceOrder(ServiceEntity entity, int number, String remark) {
    return remoteApi.createService(entity.getServiceId(), number, entity.getServiceType(), entity.getServiceCycle(), remark)
        .map(FindStringFunction.instance());
  }

  /**
   * The getUnreadCount reply is mapped into UrlEntity items by CountStringFunction, which receives
   * this repository.
   */
  public Flowable<List<UrlEntity>> fetchUrls() {
    return remoteApi.getUnreadCount().map(CountStringFunction.create(this));
  }


  public Flowable<String> cancelOrder(String tutorId) {
    return remoteApi.cancelOrder(tutorId).map(SendStringFunction.instance());
  }

  public Flowable<String> fetchOrderStatus(String tutorId) {
    return remoteApi.getOrderStatus(tutorId).map(SearchStringFunction.instance());

  }

  public Flowable<String> startCalling(String serviceId) {
    return remoteApi.startCalling(serviceId).map(MarkStringFunction.instance());
  }

  public Flowable<InteractiveUnreadEntity> fetchUnreadInteractive() {
    return remoteApi.getRecentMessages().map(TrimStringFunction.instance());
  }


  /**
   * Both guild-invite methods forward the three ids and the content to the server and map the
   * reply with a function that receives this repository.
   */
  public Flowable<Response<Object>> acceptGuildInvite(String currentUserId, String talkKey, String targetId, String content) {
    return remoteApi.acceptGuildInvite(currentUserId, talkKey, targetId, content).map(ContactStringFunction.create(this));
  }

  public Flowable<Response<Object>> rejectGuildInvite(String currentUserId, String talkKey, String targetId, String content) {
    return remoteApi.rejectGuildInvite(currentUserId, talkKey, targetId, content).map(BlockStringFunction.create(this));
  }

  public Flowable<GuildChatRestrictEntity> fetchRestrict(String currentUserId) {
    return remoteApi.getBidOrders(currentUserId).map(UnreadStringFunction.instance());
  }

  /**
   * Gson TypeToken subclass: creating one captures Response<List<OrderEntity>> as a runtime type,
   * which a plain Class object cannot express. The repository is kept in a field.
   */
  static class OrderListType extends TypeToken<Response<List<OrderEntity>>> {
    final ImRemoteRepository repository;

    OrderListType(ImRemoteRepository repository) {
      super();
      this.repository = repository;
    }
  }

  /**
   * Same pattern, capturing Response<List<UrlEntity>>.
   */
  static class UrlListType extends TypeToken<Response<List<UrlEntity>>> {
    final ImRemoteRepository repository;

    UrlListType(ImRemoteRepository repository) {
      super();
      this.repository = repository;
    }
  }

  /**
   * Captures Response<Object>, so the payload stays as whatever Gson builds for an untyped value.
   */
  static class ObjectType extends TypeToken<Response<Object>> {
    final ImRemoteRepository repository;

    ObjectType(ImRemoteRepository repository) {
      super();
      this.repository = repository;
    }
  }

  /**
   * Captures the same Response<Object> type as ObjectType, as a separate class.
   */
  static class SecondObjectType extends TypeToken<Response<Object>> {
    final ImRemoteRepository repository;

    SecondObjectType(ImRemoteRepository repository) {
      super();
      this.repository = repository;
    }
  }
}
