/*
 * Runs the customer-service chat on top of BaseImPresenter: it pages CS history, sends text, loads
 * the FAQ list and pushes live CS messages for the current conversation into the view. The
 * login-status and incoming-message listeners are registered in attach and removed in onDestroy,
 * so they act only between those two calls. A sent text appears in the view as soon as the send is
 * subscribed, and it is updated again when the send succeeds or fails.
 */
package com.privetix.im.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.LifecycleDispatcher
import com.privetix.im.base.MessageHelper
import com.privetix.im.base.message.MessageWrapper
import com.privetix.im.view.contract.ICsImView
import com.valnetec.base.pool.Callback
import com.valnetec.base.pool.EventBus
import im.coco.sdk.CocoSdk
import im.coco.sdk.message.CocoMessage
import im.coco.sdk.message.MessageDispatcher
import im.coco.sdk.message.TextMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * The customer-service chat (msgtype cs): text to the service, the service's answers, and the
 * frequently asked questions (api/im/get_customer_service_faq_list).
 */
class CsImPresenter : BaseImPresenter<ICsImView>() {

    /**
     * Any status other than 2 passes true to the view.
     */
    private val loginStatusListener = Callback<Int> { _, status -> view.onLoginStatusChanged(status != 2) }

    private val messageListener = object : MessageDispatcher() {
        override fun onMessage(message: CocoMessage?) {
            // Messages of other types or for other conversations are dropped, so only this chat's
            // CS messages reach the view.
            if (message != null && message.typed == CocoMessage.Typed.CS
                    && CocoSdk.getMessageFactory().getTargetId(message) == conversationId) {
                view.receiveMessage(MessageWrapper(message))
            }
        }

        override fun process(code: Int, text: String?, message: CocoMessage?, extra: Int) {
        }
    }

    override fun attach(presenterManager: LifecycleDispatcher?, view: ICsImView?) {
        super.attach(presenterManager, view)
        EventBus.getInstance().subscribe("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", loginStatusListener)
        CocoSdk.getStore().register(messageListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().unsubscribe("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", loginStatusListener)
        CocoSdk.getStore().unregister(messageListener)
    }

    override fun messageTyped() = CocoMessage.Typed.CS

    fun loadFaq() {
        addDisposable(DisposableHandle(talkBusiness.getFaqList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { it.printStackTrace() }, onNext = { view.showFaq(it) })))
    }

    override fun sendTextMessage(content: String) {
        // The created message must be a TextMessage, or the cast throws before anything is sent.
        val message = MessageHelper.createMessage(CocoMessage.Typed.CS, 0, conversationId, myBid2) as TextMessage
        message.messageData = content
        // The same message object is wrapped for both outcomes, so the view shows whatever state
        // the send left on it.
        addDisposable(DisposableHandle(chatBusiness.sendMessage(message, this)
                .doOnSubscribe { view.addMessage(MessageWrapper(message)) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { view.updateMessage(MessageWrapper(message)) },
                        onNext = { view.updateMessage(MessageWrapper(message)) })))
    }

    override fun sendImgMessage(filePath: String, width: Int, height: Int) {
    }

    override fun sendVoiceMessage(filePath: String, length: Int) {
    }
}
