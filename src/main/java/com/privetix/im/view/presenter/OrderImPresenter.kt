/*
 * Runs a one-to-one chat screen that also shows the orders between the current user and the chat
 * partner. attach subscribes listeners to named EventBus topics, registers a dispatcher with the
 * CocoSdk store and adds a call listener; onDestroy removes the same set. Each message listener
 * checks the message's target id against conversationId before it touches the view. Order events
 * change the shared orderList in place, then either redraw one row through updateOrder or the
 * whole panel through showTutorAndOrderList. getTutorAndOrderInfo loads the tutor and the orders,
 * and that result leads to the intro message, tutor-status polling and the guild data that
 * sendTextMessage checks.
 */
package com.privetix.im.view.presenter

import android.text.TextUtils
import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.LifecycleDispatcher
import com.privetix.im.base.MessageHelper
import com.privetix.im.base.message.NewOrderMessage
import com.privetix.im.base.message.ServiceCancelMessage
import com.privetix.im.base.message.ServiceCompleteMessage
import com.privetix.im.base.message.ServiceFinishMessage
import com.privetix.im.base.message.ServiceMessage
import com.privetix.im.base.message.ServicePauseMessage
import com.privetix.im.base.message.ServiceStartMessage
import com.privetix.im.base.message.MessageWrapper
import com.privetix.skeleton.module.im.call.CallListener
import com.privetix.im.data.entity.GuildChatRestrictEntity
import com.privetix.im.data.entity.ImTutorDetailEntity
import com.privetix.im.data.entity.OrderType
import com.privetix.im.data.entity.TutorStatusEntity
import com.privetix.im.inject.ImComponentHolder
import com.privetix.im.view.iview.IOrderImView
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import com.privetix.skeleton.module.order.entity.OrderEntity
import com.privetix.skeleton.module.order.entity.OrderStatus
import com.privetix.skeleton.module.userbehavior.IFollowCallback
import com.privetix.skeleton.utils.DateTimeUtils
import com.welretra.tools.log.Logger2
import com.valnetec.base.pool.EventBus
import com.valnetec.base.event.IEventListener
import com.valnetec.base.utils.ReferenceChecker
import im.coco.sdk.CocoSdk
import im.coco.sdk.message.AudioMessage
import im.coco.sdk.message.CocoMessage
import im.coco.sdk.message.ImageMessage
import im.coco.sdk.message.MessageDispatcher
import im.coco.sdk.message.TextMessage
import im.coco.sdk.talk.TalkInfo2
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class OrderImPresenter : BaseImPresenter<IOrderImView>() {

    /**
     * Set by getTutorAndOrderInfo and null until that request succeeds, so isExistTutor returns
     * false before then.
     */
    var tutorDetail: ImTutorDetailEntity? = null
    /**
     * Shared by every order listener and changed in place. While it is null, additions and
     * removals are skipped, but the redraw calls after them still run.
     */
    var orderList: MutableList<OrderEntity>? = null
    var tutorStatus: TutorStatusEntity? = null
    /**
     * Filled asynchronously by getGuildChatRestrictInfo. While it is null, isGuildAdmin and
     * isAllowResumeChat return false, and isIdenticalGuild compares two nulls, which
     * TextUtils.equals treats as equal.
     */
    var guildChatRestrict: GuildChatRestrictEntity? = null

    /**
     * Gets SDK callbacks for messages of all conversations, so each override filters on
     * conversationId first.
     */
    private val messageHandler: MessageDispatcher = object : MessageDispatcher() {

        override fun onMessage(message: CocoMessage?) {
            // Only CHAT-typed messages are added here; a null message fails this type check before
            // the target id is compared.
            if (message?.typed == CocoMessage.Typed.CHAT && CocoSdk.getMessageFactory().getTargetId(message) == conversationId) {
                view.addMessage(MessageWrapper(message))
            }
        }

        override fun onBegin(message: CocoMessage?, type: Int) {
            super.onBegin(message, type)
            if (CocoSdk.getMessageFactory().getTargetId(message) != conversationId) {
                return
            }
            // Only messages of type 4002 are added to the view when their processing begins; other
            // types are ignored at this stage.
            when (message?.messageType) {
                4002 -> view.addMessage(MessageWrapper(message))
            }
        }

        override fun process(what: Int, msg: String?, message: CocoMessage?, score: Int) {
            if (CocoSdk.getMessageFactory().getTargetId(message) != conversationId) {
                return
            }
            // -302: rejected because of the receiver's privacy settings
            if (what == -302) {
                view.toast("由于用户隐私设置，发送消息失败")
            }
        }

    }

    /**
     * Messages published on insert_message are added as new rows, while update_message below
     * replaces the row of an existing message.
     */
    private val insertMessageListener = IEventListener<CocoMessage> { _, message ->
        if (CocoSdk.getMessageFactory().getTargetId(message)==conversationId) {
            view.addMessage(MessageWrapper(message))
        }
    }

    private val updateMessageListener = IEventListener<CocoMessage> { _, message ->
        if (CocoSdk.getMessageFactory().getTargetId(message)==conversationId) {
            view.updateMessage(MessageWrapper(message))
        }
    }

    /**
     * Any status other than 2 shows the loading indicator; only 2 hides it.
     */
    private val loginStatusListener = IEventListener<Int> { _, status ->
        if (status == 2) {
            view.setLoading(false)
        } else {
            view.setLoading(true)
        }
    }

    /**
     * The new order goes to index 0 so it is listed first, and then the whole panel is redrawn.
     */
    private val newOrderListener = IEventListener<NewOrderMessage> { _, data ->
        orderList?.add(0, data.order!!)
        showTutorAndOrderList()
    }

    private val serviceStartListener = IEventListener<ServiceStartMessage> { _, data ->

        if (orderList == null) {
            return@IEventListener
        }

        // Looks up the order by orderId; an unknown id gives -1, and then neither the list nor the
        // view changes.
        val index = orderList!!.indexOfFirst {
            it.orderId == data.order?.orderId
        }

        if (index != -1) {
            orderList?.set(index, data.order!!)
            view.updateOrder(data.order)
        }
    }

    private val servicePauseListener = IEventListener<ServicePauseMessage> { _, u ->
        updateOrderStatus(u.order?.orderId, OrderStatus.suspended)
    }

    private val serviceCompleteListener = IEventListener<ServiceCompleteMessage> { _, u ->
        if ((u.order?.serviceType == 1) || (isSeller(u.order?.tutorBid))) {
            orderList?.firstOrNull {
                it.orderId == u.order?.orderId
            }?.let {
                orderList?.remove(it)
            }
            showTutorAndOrderList()
        } else {
            orderList?.indexOfFirst {
                it.orderId == u.order?.orderId
            }?.let {
                if (it != -1) {
                    orderList?.set(it, u.order!!)
                    view.updateOrder(u.order)
                }
            }
        }
    }

    /**
     * Finish and cancel events both drop the order by orderId and redraw the whole panel, so
     * removing the last order can bring up the empty state.
     */
    private val serviceFinishListener = IEventListener<ServiceFinishMessage> { _, u ->
        this.orderList?.firstOrNull {
            it.orderId == u.order?.orderId
        }?.let {
            orderList?.remove(it)
        }
        showTutorAndOrderList()
    }

    private val serviceCancelListener = IEventListener<ServiceCancelMessage> { _, u ->
        orderList?.firstOrNull { it.orderId == u.order?.orderId }?.let {
            orderList?.remove(it)
        }
        showTutorAndOrderList()
    }

    private val callTimeListener = object : CallListener {

        // Copies the call manager's current duration into the matching order and formats it as
        // seconds; for example, 90500 ms divided by 1000 gives 90. updateOrder is called even when
        // no order matched, and then it receives null.
        override fun onStatusChanged(orderId: String, time: Long) {
            val order = orderList?.firstOrNull { it.orderId == orderId }
            order?.let {
                val callManager = ImComponentHolder.getComponent().getCallManager()
                order.remainingServiceTime = callManager.duration
                order.remainingServiceTimeFormat = DateTimeUtils.formatDurationFixed((order.remainingServiceTime ?: 0) / 1000)
            }
            view.updateOrder(order)
        }

        // The remaining call callbacks do nothing in this presenter.
        override fun onProgress(seconds: Int) {}
        override fun onDurationChanged(duration: Long) {}
        override fun setMuted(muted: Boolean) {}
        override fun setSpeaker(speaker: Boolean) {}
        override fun onAnswer() {}
        override fun onReject() {}
        override fun onEnd() {}
        override fun onCancel() {}
        override fun onTimeout() {}
    }

    /**
     * Sets the new status on the shared order object itself, so the list already holds it when the
     * view redraws. With no match, the view receives null.
     */
    private fun updateOrderStatus(orderId: String?, status: String) {
        val order = orderList?.firstOrNull { it.orderId == orderId }
        order?.apply {
            this.status = status
        }
        view.updateOrder(order)
    }


    /**
     * Compares the given bid with the logged-in user's bid; a null bid matches only if getBid also
     * returns null.
     */
    private fun isSeller(bid: String?) = SkeletonLocator.getUserCenter().getBid() == bid


    /**
     * Each subscription here has a matching removal in onDestroy. A topic added here but not
     * removed there would stay subscribed after the presenter is destroyed.
     */
    override fun attach(presenterManager: LifecycleDispatcher?, view: IOrderImView?) {
        super.attach(presenterManager, view)

        EventBus.getInstance().subscribe("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", loginStatusListener)
        EventBus.getInstance().subscribe("new_order", newOrderListener)
        EventBus.getInstance().subscribe("service_start", serviceStartListener)
        EventBus.getInstance().subscribe("service_pause", servicePauseListener)
        EventBus.getInstance().subscribe("service_complete", serviceCompleteListener)
        EventBus.getInstance().subscribe("service_finish", serviceFinishListener)
        EventBus.getInstance().subscribe("service_cancel", serviceCancelListener)
        EventBus.getInstance().subscribe("insert_message", insertMessageListener)
        EventBus.getInstance().subscribe("update_message", updateMessageListener)
        CocoSdk.getStore().register(messageHandler)

        ImComponentHolder.getComponent().getCallManager().addListener(callTimeListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().unsubscribe("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", loginStatusListener)
        EventBus.getInstance().unsubscribe("new_order", newOrderListener)
        EventBus.getInstance().unsubscribe("service_start", serviceStartListener)
        EventBus.getInstance().unsubscribe("service_pause", servicePauseListener)
        EventBus.getInstance().unsubscribe("service_complete", serviceCompleteListener)
        EventBus.getInstance().unsubscribe("service_finish", serviceFinishListener)
        EventBus.getInstance().unsubscribe("service_cancel", serviceCancelListener)
        EventBus.getInstance().unsubscribe("insert_message", insertMessageListener)
        EventBus.getInstance().unsubscribe("update_message", updateMessageListener)
        CocoSdk.getStore().unregister(messageHandler)

        ImComponentHolder.getComponent().getCallManager().removeListener(callTimeListener)
    }


    override fun messageTyped() = CocoMessage.Typed.CHAT

    /**
     * Sending to oneself is always refused. Otherwise text is allowed when isAllowResumeChat is
     * true, or when both users share a guild and either one has role 1. Failing both, it is
     * allowed only when isTutor is true.
     */
    override fun sendTextMessage(content: String) {
        if (isOneself()) {
            view.toast("暂时无法使用聊天功能")
            return
        }
        if (isAllowResumeChat() || (isIdenticalGuild() && isGuildAdmin())) {
            Logger2.log(TAG, "可以进行文字聊天")
        } else {
            if (!isTutor()) {
                view.toast("暂时无法使用聊天功能")
                return
            }
        }

        val textMessage = createMessage<TextMessage>(0)
        textMessage.messageData = content

        addDisposable(DisposableHandle(sendMessage(textMessage)
                .doOnNext(Consumer {
                    // For each send result, requestPair is fired with the conversation id and the
                    // text. Its errors are only printed and never affect the message's state.
                    chatBusiness.requestPair(conversationId, content).subscribe({ }, { it.printStackTrace() })
                })
                .subscribe()))
    }

    override fun sendImgMessage(filePath: String, width: Int, height: Int) {
        val imageMessage = createMessage<ImageMessage>(1)
        imageMessage.width = width
        imageMessage.height = height
        imageMessage.fileName = filePath

        // An upload error is turned into an empty result instead of ending the chain, so
        // sendMessage still runs. The uploaded result becomes messageData before the send.
        addDisposable(DisposableHandle(uploadManager2.uploadFile(filePath, 1)
                .onErrorReturn(Function<Throwable, String> { "" })
                .flatMap(Function { s ->
                    imageMessage.messageData = s
                    return@Function sendMessage(imageMessage)
                })
                .subscribe()))
    }

    override fun sendVoiceMessage(filePath: String, length: Int) {
        val audioMessage = createMessage<AudioMessage>(2)
        audioMessage.seconds = length
        audioMessage.fileName = filePath

        // The same chain as for images, with upload type 3 instead of 1 and the recorded length
        // stored in seconds.
        addDisposable(DisposableHandle(uploadManager2.uploadFile(filePath, 3)
                .onErrorReturn(Function<Throwable, String> { "" })
                .flatMap(Function { s ->
                    audioMessage.messageData = s
                    return@Function sendMessage(audioMessage)
                })
                .subscribe()))
    }


    /**
     * Sends a message that failed again.
     */
    fun resendMessage(message: CocoMessage) {
        // Reuses the given message object, so the view adds it again on subscribe and then updates
        // it with the new result.
        addDisposable(DisposableHandle(sendMessage(message).subscribe({ }, { it.printStackTrace() })))
    }

    fun sendServiceMessage(service: ServiceEntity) {
        val serviceMessage = createMessage<ServiceMessage>(2100)
        serviceMessage.serviceId = service.serviceId
        serviceMessage.serviceName = service.serviceName
        // The displayed price is priceFormat plus one of two suffixes: one for serviceType 1 and
        // the other for every other value.
        serviceMessage.price = service.priceFormat + if (service.serviceType == 1) "起" else "/次"
        serviceMessage.messageData = serviceMessage.buildMessageData()

        addDisposable(DisposableHandle(sendMessage(serviceMessage).subscribe()))
    }

    /**
     * Nothing is sent or shown until a caller subscribes. The message is added to the view on
     * subscribe and updated after each result and on error, so the row can show its new state
     * either way.
     */
    private fun sendMessage(message: CocoMessage): Flowable<Int> {
        return chatBusiness.sendMessage(message, this as ReferenceChecker)
                .doOnNext(Consumer {
                    view.updateMessage(MessageWrapper(message))
                })
                .doOnError(Consumer {
                    view.updateMessage(MessageWrapper(message))
                })
                .doOnSubscribe(Consumer {
                    view.addMessage(MessageWrapper(message))
                })
    }

    fun <T : CocoMessage> createMessage(msgType: Int): T {
        val message: CocoMessage = MessageHelper.createMessage(CocoMessage.Typed.CHAT, msgType, conversationId, myBid2)
        // Gives the new message the messageVersion of the view's last message, or 0 when the view
        // or its last message is null. The cast to T is unchecked, so a T that does not match
        // msgType fails only where the caller uses the result.
        message.messageVersion = view?.lastMessage?.messageVersion ?: 0
        return message as T
    }


    private fun getTutorStatus() {
        // poll the tutor status every 10 seconds
        val interval: Flowable<TutorStatusEntity> = Flowable.interval(0, 10000, TimeUnit.MILLISECONDS)
                .flatMap(Function<Long, Flowable<TutorStatusEntity>> { chatBusiness.fetchTutorStatus(conversationId) })

        // The interval's first tick comes at time 0, so the first fetch is immediate. flatMap
        // starts a fetch on each tick without waiting, so slow fetches can overlap, and an error
        // from any fetch ends the polling.
        addDisposable(DisposableHandle(interval
                .subscribeBy(onError = { it.printStackTrace() }, onNext = {
                    tutorStatus = it
                    view.updateTutorStatus(tutorStatus)
                })))
    }

    fun getTutorAndOrderInfo() {
        val tutorDetailFlow = chatBusiness.fetchTutorDetail(conversationId)
        val orderListFlow = chatBusiness.fetchOrders(OrderType.ALL, conversationId)

        // zip waits for both requests and pairs their results. An error from either one shows the
        // network toast and clears loading. The fields are set before showDesMsg and
        // showTutorAndOrderList, because both read them.
        addDisposable(DisposableHandle(Flowables.zip(tutorDetailFlow, orderListFlow)
                .subscribeBy(
                        onError = {
                            view.toast("网络异常")
                            view.setLoading(false)
                            it.printStackTrace()
                        },
                        onNext = {
                            view.setLoading(false)
                            tutorDetail = it.first
                            orderList = it.second
                            showDesMsg()
                            showTutorAndOrderList()
                            getGuildChatRestrictInfo()
                        })))
    }

    private fun showTutorAndOrderList() {
        // The empty state is shown only when there is no tutor and no orders at all; in every
        // other case both values are passed with non-null assertions.
        if ((tutorDetail?.tutor == null) && (orderList.isNullOrEmpty())) {
            view.showEmpty()
        } else {
            view.showTutorAndOrders(tutorDetail!!, orderList!!)
        }
        // Tutor-status polling is started on every call while a tutor exists, including calls made
        // by the order listeners.
        if (tutorDetail?.tutor != null) {
            getTutorStatus()
        }
    }

    private fun getGuildChatRestrictInfo() {
        // Only updates guildChatRestrict for sendTextMessage's checks. The view is not told when
        // the result arrives.
        ImComponentHolder.getImDataStore().fetchRestrict(conversationId)
                .subscribeBy(
                        onError = { it.printStackTrace() },
                        onNext = { guildChatRestrict = it })
    }

    private fun showDesMsg() {
        if (tutorDetail?.tutor == null) {
            return
        }
        tutorDetail?.tutor?.intro?.let {
            // The tutor's intro is added as a local message of type 90003 only when findTalk
            // returns null for this conversation. It is stored through insertMessageAndTalk and
            // also added to the view at once.
            if (talkBusiness.findTalk(conversationId) == null) {
                val descMsg: CocoMessage = MessageHelper.createMessage(CocoMessage.Typed.CHAT, 90003, myBid2, conversationId)
                descMsg.setStatus(3)
                descMsg.isIoInput = true
                descMsg.messageData = it
                insertMessageAndTalk(descMsg)
                view.addMessage(MessageWrapper(descMsg))
            }
        }
    }


    fun pullBlack() {
        // On success the user is marked blocked in the cached detail, this conversation's talk is
        // deleted and the session cleared, and then the view refreshes its block state.
        addDisposable(DisposableHandle(chatBusiness.requestCheck(conversationId)
                .subscribeBy(
                        onError = { it.printStackTrace(); view.toast("加入黑名单失败") },
                        onNext = {
                            tutorDetail?.user?.isBlockedUser = 1
                            ImComponentHolder.getImDataStore().deleteTalk(TalkInfo2.CHAT, conversationId)
                            SkeletonLocator.getMessageModule().clearSession()
                            view.toast("已加入黑名单")
                            view.refreshBlackState()
                        })))
    }

    /**
     * On success only the cached isBlockedUser flag is reset; the talk that pullBlack deleted
     * stays deleted, and refreshBlackState is not called.
     */
    fun cancelBlack() {
        addDisposable(DisposableHandle(chatBusiness.requestCheckAlt(conversationId)
                .subscribeBy(
                        onError = {
                            it.printStackTrace(); view.toast("移除黑名单失败")
                        },
                        onNext = {
                            tutorDetail?.user?.isBlockedUser = 0
                            view.toast("已成功移出黑名单")
                        })))
    }


    /**
     * Runs synchronously with no network request: local talk data and the session are cleared
     * first, and then the message list is redrawn.
     */
    fun clearChatMsg() {
        ImComponentHolder.getImDataStore().deleteTalk(TalkInfo2.CHAT, conversationId)
        SkeletonLocator.getMessageModule().clearSession()
        view.toast("已清空聊天记录")
        view.refreshMessages()
    }


    fun cancelFollow() {
        val behaviorModule = SkeletonLocator.getComponent().userBehaviorModule()
        behaviorModule.getBehaviorReporter().unfollow(conversationId, object : IFollowCallback {
            // The cached idolStatus is changed before the redraw, so the panel shows the new
            // follow state without fetching the tutor again.
            override fun onSuccess() {
                tutorDetail?.user?.idolStatus = 0
                view.toast("已取消关注")
                view.refreshTutorAndOrderList()
            }

            override fun onFail() {
                view.toast("取消关注失败")
            }
        })
    }

    fun addFollow() {
        val behaviorModule = SkeletonLocator.getComponent().userBehaviorModule()
        behaviorModule.getBehaviorReporter().follow(conversationId, object : IFollowCallback {
            override fun onSuccess() {
                tutorDetail?.user?.idolStatus = 1
                view.toast("关注成功")
                view.refreshTutorAndOrderList()
            }

            override fun onFail() {
                view.toast("失败")
            }
        })
    }


    /**
     * These helpers read the cached fields only. isExistAdvisoryOrder and isExistOrder return
     * false while orderList is null.
     */
    fun isExistAdvisoryOrder() = orderList?.any { it.serviceType == 1 } ?: false

    fun isOneself() = conversationId == SkeletonLocator.getUserCenter().getBid()

    fun isTutor() = (tutorDetail?.tutor != null) || SkeletonLocator.getUserCenter().isTutor()

    fun isExistTutor() = (tutorDetail?.tutor != null)

    fun isExistOrder() = orderList?.isNotEmpty() ?: false


    /**
     * Compares the guild ids of both sides of the chat, so two missing ids also count as the same
     * guild.
     */
    private fun isIdenticalGuild(): Boolean {
        val guildDetail = guildChatRestrict?.guildDetail
        return TextUtils.equals(guildDetail?.loginUser?.guild?.guildId, guildDetail?.targetUser?.guild?.guildId)
    }

    /**
     * True when either the logged-in user or the chat partner has guild role 1.
     */
    private fun isGuildAdmin(): Boolean {
        val guildDetail = guildChatRestrict?.guildDetail
        if (guildDetail?.loginUser?.guildMember?.role == 1) {
            return true
        }
        if (guildDetail?.targetUser?.guildMember?.role == 1) {
            return true
        }
        return false
    }

    /**
     * Requires isGuildAdmin first, and then allowResumeChat equal to 1 on either side.
     */
    fun isAllowResumeChat(): Boolean {
        if (!isGuildAdmin()) return false
        val guildDetail = guildChatRestrict?.guildDetail
        if (guildDetail?.loginUser?.allowResumeChat == 1) {
            return true
        }
        if (guildDetail?.targetUser?.allowResumeChat == 1) {
            return true
        }
        return false
    }


    /**
     * Only an error reaches the view, as a toast of its message; a success emits nothing here.
     */
    fun completeService(orderId: String) {
        addDisposable(DisposableHandle(ImComponentHolder.getImDataStore().startCalling(orderId)
                .subscribeBy(
                        onError = { view.toast(it.message) },
                        onNext = {})))
    }


    /**
     * As in completeService, only an error is shown, as a toast with the exception message.
     */
    fun acceptanceOrder(orderId: String) {
        addDisposable(DisposableHandle(ImComponentHolder.getImDataStore().fetchOrderStatus(orderId)
                .subscribeBy(
                        onError = { view.toast(it.message) },
                        onNext = { })))
    }

    companion object {
        /**
         * Log tag that sendTextMessage uses when a text is allowed.
         */
        val TAG = "OrderIm"
    }
}
