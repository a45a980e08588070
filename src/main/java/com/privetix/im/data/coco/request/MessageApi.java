/*
 * Builds RxJava Flowables for messaging, order, guild and user requests, drawn from two sources.
 * Three methods wrap calls on the Coco SDK's local store through this package's
 * FlowableOnSubscribe classes. Flowable.create runs those sources again for each subscriber, and
 * they use BUFFER backpressure. Every other method starts from createParams(), or from no
 * parameter map at all, adds its own keys, and issues a GET or POST to an ImUrls endpoint through
 * the inherited HttpRepository. Each of these returns a Flowable of String. The class declares no
 * fields of its own.
 */
package com.privetix.im.data.coco.request;

import android.content.Context;

import com.privetix.base.network.HttpRepository;
import com.privetix.im.api.ImUrls;
import com.welretra.network.api.Attributes;
import com.welretra.network.api.HttpClient2;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageUnreadHolder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import com.valnetec.base.utils.ReferenceChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits createParams, get and post from HttpRepository, and the HTTP methods below are built
 * only from those three calls.
 */
public class MessageApi extends HttpRepository {
    /**
     * Both arguments go straight to HttpRepository; this class keeps nothing of its own.
     */
    public MessageApi(Context context, HttpClient2 httpClient2) {
        super(context, httpClient2);
    }


    /**
     * Saving goes through the SDK's local store rather than HTTP: each subscription runs
     * SendMessageOnSubscribe, and BUFFER keeps emitted values queued until the subscriber requests
     * them.
     */
    public Flowable<Integer> sendMessage(CocoMessage message, boolean onlyOnce, ReferenceChecker listener) {
        return Flowable.create(SendMessageOnSubscribe.create(message, onlyOnce, listener), BackpressureStrategy.BUFFER);
    }

    /**
     * Loads recent sessions for one category from the SDK store; subscribing again repeats the
     * load because Flowable.create runs the source once per subscriber.
     */
    public Flowable<ArrayList<MessageUnreadHolder.MessageUnread>> getMessagesByCategory(CocoMessage.Category category, ReferenceChecker listener) {
        return Flowable.create(CategoryMessagesOnSubscribe.create(category, listener), BackpressureStrategy.BUFFER);
    }

    /**
     * Arguments map by position into QueryMessagesOnSubscribe: offset becomes idOffset, offsetId
     * becomes page and limit becomes pageSize. For example, offset "abc", offsetId 2 and limit 20
     * reach loadHistory as idOffset "abc", page 2 and pageSize 20.
     */
    public Flowable<ArrayList<CocoMessage>> queryMessages(String bid, CocoMessage.Category category,
                                                     CocoMessage.Typed typed, String offset, int offsetId,
                                                     int limit, ReferenceChecker listener) {
        return Flowable.create(QueryMessagesOnSubscribe.create(bid, category, typed, offset, offsetId, limit, listener), BackpressureStrategy.BUFFER);
    }



    /**
     * 拉取消息列表，msgType 为 2
     *
     * @param idOffset idOffset
     * @param pageSize pageSize
     */
    public Flowable<String> pullMessagesBefore(String idOffset, int pageSize) {
        // Starts from the base parameter set from createParams(), then adds the cursor and the
        // page size. The msgType value 2 is the only difference from pullMessagesAfter, which
        // sends 3 to the same URL.
        Attributes attrs = createParams();
        attrs.put("idOffset", idOffset);
        attrs.put("pageSize", pageSize);
        attrs.put("msgType", 2);

        // Issues a GET to localMsgListUrl and converts the result into a Flowable with BUFFER
        // backpressure, the same conversion that each HTTP method below repeats with its own URL
        // and keys.
        return get(ImUrls.localMsgListUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * 拉取消息列表，msgType 为 3
     *
     * @param idOffset idOffset
     * @param pageSize pageSize
     */
    public Flowable<String> pullMessagesAfter(String idOffset, int pageSize) {
        Attributes attrs = createParams();
        attrs.put("idOffset", idOffset);
        attrs.put("pageSize", pageSize);
        // Same endpoint and keys as pullMessagesBefore; only msgType changes, to 3.
        attrs.put("msgType", 3);

        return get(ImUrls.localMsgListUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * Sends a plain GET to customerServiceFaqListUrl without building a parameter map through
     * createParams().
     */
    public Flowable<String> getUnreadCount() {
        return get(ImUrls.customerServiceFaqListUrl).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * @param orderId orderId
     */
    public Flowable<String> cancelOrder(String orderId) {
        // orderId stays the String the caller gave, unlike completeOrder and payOrder, which take
        // it as an int.
        Attributes attrs = createParams();
        attrs.put("orderId", orderId);

        return get(ImUrls.createMediatorCallUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * @param orderId orderId
     */
    public Flowable<String> getOrderStatus(String orderId) {
        // Same single-key shape as cancelOrder, aimed at acceptanceOrderUrl.
        Attributes attrs = createParams();
        attrs.put("orderId", orderId);

        return get(ImUrls.acceptanceOrderUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * 操作：拉起通话请求
     * 参数：orderId isCalling
     *
     * @param orderId orderId
     */
    public Flowable<String> startCalling(String orderId) {
        Attributes attrs = createParams();
        attrs.put("orderId", orderId);
        // isCalling is fixed at 1, and the method offers no way to send any other value.
        attrs.put("isCalling", 1);

        return get(ImUrls.clientCompletedOrderUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getRecentMessages() {
        Attributes attrs = createParams();
        // msgType goes as the single String "2,3", which joins the two values that
        // pullMessagesBefore and pullMessagesAfter send separately.
        attrs.put("msgType", "2,3");

        return get(ImUrls.localUnreadNumUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * 操作：接受公会邀请
     * 参数：guildId inviteeBid(被邀请者bid) inviterBid(邀请者bid) accepted(是否同意) positionId(邀请职位id)
     * 说明：处理公会邀请，同意/不同意
     *
     * @param guildId    guildId
     * @param inviterBid inviterBid
     * @param inviteeBid inviteeBid
     * @param positionId positionId
     */
    public Flowable<String> acceptGuildInvite(String guildId, String inviterBid, String inviteeBid, String positionId) {
        Attributes attrs = createParams();
        attrs.put("guildId", guildId);
        attrs.put("inviterBid", inviterBid);
        attrs.put("inviteeBid", inviteeBid);
        attrs.put("positionId", positionId);
        // accepted is fixed at 1 here and at -1 in rejectGuildInvite; apart from that, the two
        // requests carry identical keys to the same URL.
        attrs.put("accepted", 1);

        return get(ImUrls.guildInvitationHandleUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * 操作：拒绝公会邀请
     * 参数：guildId inviteeBid(被邀请者bid) inviterBid(邀请者bid) accepted(是否同意) positionId(邀请职位id)
     * 说明：处理公会邀请，同意/不同意
     *
     * @param guildId    guildId
     * @param inviterBid inviterBid
     * @param inviteeBid inviteeBid
     * @param positionId positionId
     */
    public Flowable<String> rejectGuildInvite(String guildId, String inviterBid, String inviteeBid, String positionId) {
        Attributes attrs = createParams();
        attrs.put("guildId", guildId);
        attrs.put("inviterBid", inviterBid);
        attrs.put("inviteeBid", inviteeBid);
        attrs.put("positionId", positionId);
        // -1 marks the refusal; acceptGuildInvite sends the matching 1.
        attrs.put("accepted", -1);

        return get(ImUrls.guildInvitationHandleUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }



    /**
     * @param tutorBid tutorBid
     */
    public Flowable<String> getBidOrders(String tutorBid) {
        // The tutorBid argument is sent under the plain key bid.
        Attributes attrs = createParams();
        attrs.put("bid", tutorBid);

        return get(ImUrls.guildImCtrlDetailUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * This method and getServiceTypes take no arguments and build no parameter map, like
     * getUnreadCount and getDefaultConfig.
     */
    public Flowable<String> getServiceCategories() {
        return get(ImUrls.sendCustomerTipMessageUrl).toFlowable(BackpressureStrategy.BUFFER);
    }


    public Flowable<String> getServiceTypes() {
        return get(ImUrls.additionChatTabUrl).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * String serviceId, int orderNumber, int payMoney, int serviceCycle, String tutorRemark
     */
    public Flowable<String> createService(String serviceId, int orderNumber, int payMoney, int serviceCycle, String tutorRemark) {
        // Wire keys differ from parameter names: orderNumber is sent as number, payMoney as
        // serviceType and tutorRemark as remark. The request is a POST to createOrderUrl.
        Attributes attrs = createParams();
        attrs.put("serviceId", serviceId);
        attrs.put("number", orderNumber);
        attrs.put("serviceType", payMoney);
        attrs.put("serviceCycle", serviceCycle);
        attrs.put("remark", tutorRemark);

        return post(ImUrls.createOrderUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * int page, String pageSize, int orderType, String searchText, int receiveMessage
     */
    public Flowable<String> searchServices(int page, String pageSize, int orderType, String searchText, int receiveMessage) {
        // pageSize is a String here and in listServices, while the pull methods take an int.
        // searchText is sent as sortType and receiveMessage as sortAsc.
        Attributes attrs = createParams();
        attrs.put("page", page);
        attrs.put("pageSize", pageSize);
        attrs.put("orderType", orderType);
        attrs.put("sortType", searchText);
        attrs.put("sortAsc", receiveMessage);

        return get(ImUrls.contactCustomerListUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * int page, String pageSize, int orderType
     */
    public Flowable<String> listServices(int page, String pageSize, int orderType) {
        // Same paging keys as searchServices without the sort pair, sent to contactTutorListUrl.
        Attributes attrs = createParams();
        attrs.put("page", page);
        attrs.put("pageSize", pageSize);
        attrs.put("orderType", orderType);

        return get(ImUrls.contactTutorListUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * @param id    type
     * @param score orderId
     */
    public Flowable<String> getOrderByType(int id, int score) {
        // The javadoc gives the wire keys: id goes out as type and score as orderId.
        Attributes attrs = createParams();
        attrs.put("type", id);
        attrs.put("orderId", score);

        return get(ImUrls.orderEvaluateReasonUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * 说明：评价订单
     *
     * @param id      id，为空时不发送
     * @param orderId 订单ID
     * @param score   评价星级
     * @param summary 评价条目
     * @param content 评价内容
     */
    public Flowable<String> rateOrder(String id, String orderId, int score, String summary, String content) {
        Attributes attrs = createParams();

        // id must be non-null because isEmpty is called on it first. An empty id leaves the key
        // out, so only orderId and the rating fields are sent.
        if (!id.isEmpty() && id.length() > 0) {
            attrs.put("id", id);
        }

        // score goes as orderStar, summary as tagId and content as details, all by GET to
        // doServiceEvaluateUrl.
        attrs.put("orderId", orderId);
        attrs.put("orderStar", score);
        attrs.put("tagId", summary);
        attrs.put("details", content);

        return get(ImUrls.doServiceEvaluateUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * @param orderId    订单ID
     * @param completedContent 完成内容
     */
    public Flowable<String> completeOrder(int orderId, String completedContent) {
        // orderId is an int here, unlike the String ids of cancelOrder and getOrderDetail, and the
        // request is a POST.
        Attributes attrs = createParams();
        attrs.put("orderId", orderId);
        attrs.put("completedContent", completedContent);

        return post(ImUrls.tutorCompletedOrderUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * @param orderId 订单ID
     * @param payMoney 付款金额
     * @param serviceType 订单类型
     * @param serviceCycle 订单次数
     * @param tutorRemark 备注，为空时不发送
     */
    public Flowable<String> payOrder(int orderId, int payMoney, int serviceType, int serviceCycle, String tutorRemark) {
        Attributes attrs = createParams();
        attrs.put("orderId", orderId);
        attrs.put("payMoney", payMoney);
        attrs.put("serviceType", serviceType);
        attrs.put("serviceCycle", serviceCycle);

        // As in rateOrder, tutorRemark must be non-null. An empty remark is left out of the POST
        // rather than sent blank.
        if (!tutorRemark.isEmpty() && tutorRemark.length() > 0) {
            attrs.put("tutorRemark", tutorRemark);
        }

        return post(ImUrls.modifyOrderUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * @param tutorBidList 陪练Bid列表
     */
    public Flowable<String> queryByBidList(List<String> tutorBidList) {
        Attributes attrs = createParams();
        // The list object is put as one value; Attributes and the client decide how it is written
        // into the query.
        attrs.put("bidList", tutorBidList);

        return get(ImUrls.batchUserInfoUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * @param bid tutorBid
     */
    public Flowable<String> getBidDetail(String bid) {
        // getBidDetail, getBidInfo, getBidSummary and getBidProfile each send only bid, to
        // userInfoUrl, blockUserUrl, unblockUserUrl and clearUnreadNumUrl respectively.
        Attributes attrs = createParams();
        attrs.put("bid", bid);

        return get(ImUrls.userInfoUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * @param bid tutorBid
     */
    public Flowable<String> getBidInfo(String bid) {
        Attributes attrs = createParams();
        attrs.put("bid", bid);

        return get(ImUrls.blockUserUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * @param bid tutorBid
     */
    public Flowable<String> getBidSummary(String bid) {
        Attributes attrs = createParams();
        attrs.put("bid", bid);

        return get(ImUrls.unblockUserUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * 参数：messageToBid messageContent
     *
     * @param messageToBid 消息对方的bid
     * @param messageContent 消息内容
     */
    public Flowable<String> sendTextToBid(String messageToBid, String messageContent) {
        // Apart from createService, completeOrder and payOrder, this is the only method in the
        // class that uses post.
        Attributes attrs = createParams();
        attrs.put("messageToBid", messageToBid);
        attrs.put("messageContent", messageContent);

        return post(ImUrls.messageReportUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * @param bid tutorBid
     */
    public Flowable<String> getBidProfile(String bid) {
        Attributes attrs = createParams();
        attrs.put("bid", bid);

        return get(ImUrls.clearUnreadNumUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * @param orderId orderId
     */
    public Flowable<String> getOrderDetail(String orderId) {
        // orderId stays a String key here, the same shape as cancelOrder, getOrderStatus and
        // startCalling.
        Attributes attrs = createParams();
        attrs.put("orderId", orderId);

        return get(ImUrls.initiateCallUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * @param token token
     */
    public Flowable<String> getUserByToken(String token) {
        // getUserByToken and getTokenStatus send the same single token key, to startServiceUrl and
        // reportHeartbeatUrl respectively.
        Attributes attrs = createParams();
        attrs.put("token", token);

        return get(ImUrls.startServiceUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * @param token token
     */
    public Flowable<String> getTokenStatus(String token) {
        Attributes attrs = createParams();
        attrs.put("token", token);

        return get(ImUrls.reportHeartbeatUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * 参数：bid，orderId
     *
     * @param bid     bid
     * @param orderId orderId
     */
    public Flowable<String> bindBidToOrder(String bid, String orderId) {
        // Both keys are Strings and go by GET to voiceCallWaitingUrl.
        Attributes attrs = createParams();
        attrs.put("bid", bid);
        attrs.put("orderId", orderId);

        return get(ImUrls.voiceCallWaitingUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * @param bid bid
     */
    public Flowable<String> getBidSettings(String bid) {
        // getBidSettings and getBidHistory repeat the single-bid pattern against imUserInfoUrl and
        // userStatusUrl.
        Attributes attrs = createParams();
        attrs.put("bid", bid);

        return get(ImUrls.imUserInfoUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * @param bid bid
     */
    public Flowable<String> getBidHistory(String bid) {
        Attributes attrs = createParams();
        attrs.put("bid", bid);

        return get(ImUrls.userStatusUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * @param uid 作为 bid 发送
     */
    public Flowable<String> getBidWallet(String uid) {
        // tutorSalesListUrl receives the same bid key as the other bid lookups, filled from uid.
        Attributes attrs = createParams();
        attrs.put("bid", uid);

        return get(ImUrls.tutorSalesListUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * @param type     type
     * @param tutorBid tutorBid
     */
    public Flowable<String> getByTypeAndBid(int type, String tutorBid) {
        // type goes as an int alongside bid, by GET to imOrderListUrl.
        Attributes attrs = createParams();
        attrs.put("type", type);
        attrs.put("bid", tutorBid);

        return get(ImUrls.imOrderListUrl, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * Takes no arguments and builds no parameter map, the same shape as getUnreadCount.
     */
    public Flowable<String> getDefaultConfig() {
        return get(ImUrls.messageTipUrl).toFlowable(BackpressureStrategy.BUFFER);
    }

}
