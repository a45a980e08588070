package com.privetix.im.data.chat;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.privetix.base.network.ResponseParser;
import com.privetix.cococonnect.RxResultCallback;
import com.privetix.im.api.TalkIdHelper;
import com.privetix.im.base.MessageHelper;
import com.privetix.im.data.coco.request.MessageApi;
import com.privetix.im.data.entity.InteractiveEntity;
import com.privetix.im.data.entity.TalkExtraEntity;
import com.privetix.im.data.entity.TalkUserInfo;
import com.privetix.im.data.local.MessageDao;
import com.privetix.im.data.remote.ServeApi;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.im.view.entity.CustomEntityParse;
import com.privetix.im.view.entity.EstimateTagEntity;
import com.privetix.im.view.entity.ImTutorEntityParse;
import com.privetix.skeleton.SkeletonLocator;
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity;
import com.welretra.suit.designpattern.request.Response;
import com.valnetec.base.pool.EventBus;
import com.valnetec.base.utils.ReferenceChecker;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.talk.TalkInfo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The conversation list side of IM: the peers' display data (nickname, avatar) cached in memory
 * and in the talk-extra table, unread totals, the interactive feeds and the order-service calls
 * of the chat screens.
 */
public class TalkRepository {
    private final MessageDao dao;
    private final MessageApi api;
    private final Map<String, TalkExtraEntity> users = new ConcurrentHashMap<>();

    public TalkRepository(MessageDao dao, MessageApi api) {
        this.dao = dao;
        this.api = api;
    }

    // --- peers ---

    /**
     * The peer's display data from memory or the local table; null when neither has it.
     */
    public TalkExtraEntity getCachedUser(String talkId) {
        if (talkId == null) {
            return null;
        }
        TalkExtraEntity user = users.get(talkId);
        if (user == null) {
            user = dao.getTalkExtra(talkId);
            if (user != null) {
                users.put(talkId, user);
            }
        }
        return user;
    }

    public TalkExtraEntity getTalkExtra(String talkId) {
        return getCachedUser(talkId);
    }

    public boolean hasTalkExtra(String talkId) {
        return getCachedUser(talkId) != null;
    }

    /**
     * Fetches the users' profiles and keeps them as talk extras; emits them by bid.
     */
    public Flowable<Map<String, TalkExtraEntity>> fetchUsers(List<String> bids) {
        return loadUserInfosRemote(bids)
                .doOnNext(MapSaveConsumer.create(this));
    }

    Flowable<Map<String, TalkExtraEntity>> loadUserInfosRemote(List<String> bids) {
        return api.queryByBidList(bids)
                .map(json -> {
                    List<TalkUserInfo> infos = ResponseParser.parse(json, new TypeToken<Response<List<TalkUserInfo>>>() {
                    });
                    Map<String, TalkExtraEntity> map = new HashMap<>();
                    if (infos != null) {
                        for (TalkUserInfo info : infos) {
                            map.put(info.getBid(), toExtra(info));
                        }
                    }
                    return map;
                });
    }

    static void saveAll(TalkRepository repository, Map<String, TalkExtraEntity> map) {
        for (Map.Entry<String, TalkExtraEntity> e : map.entrySet()) {
            repository.users.put(e.getKey(), e.getValue());
            repository.dao.insertTalkExtra(e.getKey(), e.getValue());
        }
    }

    /**
     * One user's profile (api/user_account/get_userinfo).
     */
    public Flowable<TalkUserInfo> requestUserInfo(String bid) {
        return api.getBidDetail(bid)
                .map(json -> ResponseParser.parse(json, TalkUserInfo.class))
                .doOnNext(info -> {
                    TalkExtraEntity extra = toExtra(info);
                    users.put(bid, extra);
                    dao.insertTalkExtra(bid, extra);
                });
    }

    private static TalkExtraEntity toExtra(TalkUserInfo info) {
        TalkExtraEntity extra = new TalkExtraEntity();
        extra.setTargetId(info.getBid());
        extra.setNickname(info.getNickname());
        extra.setImgUrl(info.getNormal110());
        return extra;
    }

    // --- talks and unread ---

    public TalkInfo findTalk(String talkId) {
        return CocoSdk.getTalkService().findTalk(talkId);
    }

    public void clearTalk(String talkId) {
        users.remove(talkId);
        ImComponentHolder.getComponent().getMessageCounter().refresh();
    }

    /**
     * Unread messages over all local talks.
     */
    public int getUnreadCount() {
        int count = 0;
        List<TalkInfo> talks = dao.getTalkList();
        if (talks != null) {
            for (TalkInfo talk : talks) {
                count += talk.getUnread();
            }
        }
        return count;
    }

    /**
     * Reloads the talk list: listeners of "im_talk_refresh" redraw, the unread badge updates.
     */
    public void refresh() {
        EventBus.getInstance().post("im_talk_refresh", null);
        ImComponentHolder.getComponent().getMessageCounter().refresh();
    }

    /**
     * Reports the user active (1) or not to the IM server.
     */
    public Flowable<Integer> reportStatus(int status, ReferenceChecker checker) {
        return Flowable.create(emitter -> ServeApi.getInstance().setUserActive(status, new RxResultCallback<Integer>(checker, emitter)),
                BackpressureStrategy.BUFFER);
    }

    // --- for other modules ---

    /**
     * Sends a message of the given type from the current user (from) to the user to; content is
     * the message data. A delivered message answers code 0 with its id; a failed one errors.
     */
    public Flowable<Response<String>> sendMessage(int from, int to, int type, int roomId, String content) {
        CocoMessage message = MessageHelper.createMessage(CocoMessage.Typed.CHAT, type, String.valueOf(to),
                SkeletonLocator.getUserCenter().getBid());
        message.setMessageData(content);
        return ImComponentHolder.getImDataStore().sendMessageResult(message, checkerAlways())
                .map(version -> {
                    Response<String> response = new Response<>();
                    response.code = 0;
                    response.data = message.getMessageId();
                    return response;
                });
    }

    /**
     * The peer's detail ({"user": ...}) as JSON, which the order complaint reads for the tutor's
     * name and avatar.
     */
    public Flowable<Response<String>> queryHistory(String sessionId) {
        return api.getBidSettings(sessionId).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    /**
     * The talks with their peers' display data, newest first.
     */
    public List<Map<TalkInfo, TalkExtraEntity>> getTalks() {
        List<Map<TalkInfo, TalkExtraEntity>> result = new ArrayList<>();
        List<TalkInfo> talks = dao.getTalkList();
        if (talks != null) {
            for (TalkInfo talk : talks) {
                TalkExtraEntity extra = TalkIdHelper.buildTalkExtra(talk.getTargetId());
                if (extra == null) {
                    extra = getCachedUser(talk.getTargetId());
                }
                Map<TalkInfo, TalkExtraEntity> item = new HashMap<>();
                item.put(talk, extra);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The customer service's frequently asked questions.
     */
    public Flowable<List<String>> getFaqList() {
        return api.getUnreadCount()
                .map(json -> {
                    com.google.gson.JsonArray list = ResponseParser.parse(json, com.google.gson.JsonArray.class);
                    List<String> questions = new ArrayList<>();
                    if (list != null) {
                        for (com.google.gson.JsonElement e : list) {
                            questions.add(e.getAsJsonObject().get("question").getAsString());
                        }
                    }
                    return questions;
                });
    }

    // --- interactive feeds ---

    public Single<List<InteractiveEntity>> getCommentList(String idOffset) {
        return interactive(api.pullMessagesBefore(idOffset, 20));
    }

    public Single<List<InteractiveEntity>> getLikeList(String idOffset) {
        return interactive(api.pullMessagesAfter(idOffset, 20));
    }

    private static Single<List<InteractiveEntity>> interactive(Flowable<String> request) {
        return request
                .map(json -> {
                    List<InteractiveEntity> list = ResponseParser.parse(json, new TypeToken<Response<List<InteractiveEntity>>>() {
                    });
                    return list == null ? new ArrayList<InteractiveEntity>() : list;
                })
                .firstOrError();
    }

    // --- my customers, my tutors ---

    public Flowable<List<CustomEntityParse>> getCustomerList(int page, String pageSize, int orderType, String sortType, int sortAsc) {
        return api.searchServices(page, pageSize, orderType, sortType, sortAsc)
                .map(json -> {
                    List<CustomEntityParse> list = ResponseParser.parse(json, new TypeToken<Response<List<CustomEntityParse>>>() {
                    });
                    return list == null ? new ArrayList<CustomEntityParse>() : list;
                });
    }

    public Flowable<List<ImTutorEntityParse>> getTutorList(int page, String pageSize, int orderType) {
        return api.listServices(page, pageSize, orderType)
                .map(json -> {
                    List<ImTutorEntityParse> list = ResponseParser.parse(json, new TypeToken<Response<List<ImTutorEntityParse>>>() {
                    });
                    return list == null ? new ArrayList<ImTutorEntityParse>() : list;
                });
    }

    // --- order service ---

    /**
     * The tutor submits the service as complete (api/order/tutor_completed_order).
     */
    public Flowable<Response<String>> serviceFinish(int orderId, String content) {
        return api.completeOrder(orderId, content)
                .map(json -> (Response<String>) ResponseParser.parseResponse(json, String.class))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The reasons offered for rating an order (api/evaluate/get_order_evaluate_reason).
     */
    public Flowable<List<EstimateTagEntity>> getTagList(int type, int orderId) {
        return api.getOrderByType(type, orderId)
                .map(json -> {
                    List<EstimateTagEntity> list = ResponseParser.parse(json, new TypeToken<Response<List<EstimateTagEntity>>>() {
                    });
                    return list == null ? new ArrayList<EstimateTagEntity>() : list;
                });
    }

    /**
     * Rates a served order (api/evaluate/do_service_evaluate).
     */
    public Flowable<ResponseEntity<String>> serviceEvaluate(String id, String orderId, int star, String tagId, String details) {
        return api.rateOrder(id, orderId, star, tagId, details)
                .map(json -> ResponseParser.parseResponse(json, String.class))
                .observeOn(AndroidSchedulers.mainThread());
    }

    // --- steps of the unread sync ---

    List<TalkInfo> processUnreadMessages(ArrayList<?> unread) {
        return dao.getTalkList();
    }

    static void notifyUnreadMessages(List<?> talks) {
        EventBus.getInstance().post("im_unread_update", talks);
    }

    static int parseCountResult(String json) throws Exception {
        Integer count = ResponseParser.parse(json, Integer.class);
        return count == null ? 0 : count;
    }

    static String parseTextResult(String json) throws Exception {
        String text = ResponseParser.parse(json, String.class);
        return text == null ? "" : text;
    }

    static String parseStringResult(String json) throws Exception {
        return parseTextResult(json);
    }

    static int mapCode(Integer code) {
        return code == null ? -1 : code;
    }

    static int mapError(Throwable throwable) {
        return ResponseParser.getErrorCode(throwable);
    }

    static int handleError(Integer code, Throwable error) {
        return error == null ? mapCode(code) : mapError(error);
    }

    static Object unwrapResult(Flowable<?> result) {
        return result;
    }

    /**
     * The entries of map whose keys are in list.
     */
    static Map<Object, Object> mergeMaps(List<?> list, Map<?, ?> map) {
        Map<Object, Object> merged = new HashMap<>();
        for (Object key : list) {
            if (map.containsKey(key)) {
                merged.put(key, map.get(key));
            }
        }
        return merged;
    }

    static void applyUserInfos(TalkRepository repository, List<?> list, Map<String, TalkExtraEntity> map) {
        saveAll(repository, map);
    }

    private static ReferenceChecker checkerAlways() {
        return () -> true;
    }
}
