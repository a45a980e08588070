/*
 * Drives a system-message conversation that cannot send anything, because the text, image and
 * voice send methods are empty. attach subscribes a login-status listener on the event bus and
 * registers a message listener with the SDK store. onDestroy removes the same two instances.
 * Incoming messages are forwarded to the view only when they target this conversation.
 * consentOrReject sends an accept or reject request for a guild invite. handleGuildResult maps the
 * response code to a stored invite status and then refreshes that message in the view.
 */
package com.privetix.im.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.LifecycleDispatcher
import com.privetix.im.base.message.GuildInviteMessage
import com.privetix.im.base.message.MessageWrapper
import com.privetix.im.base.message.entity.GuildInviteEntity
import com.privetix.im.inject.ImComponentHolder
import com.privetix.im.view.contract.IMView
import com.privetix.skeleton.SkeletonLocator
import com.welretra.suit.designpattern.request.Response
import com.valnetec.base.pool.Callback
import com.valnetec.base.pool.EventBus
import im.coco.sdk.CocoSdk
import im.coco.sdk.message.CocoMessage
import im.coco.sdk.message.MessageDispatcher
import io.reactivex.rxkotlin.subscribeBy

/**
 * 系统消息通道
 */
class SystemImPresenter : BaseImPresenter<IMView>() {

    override fun sendTextMessage(content: String) {
        // do nothing
    }

    override fun sendImgMessage(filePath: String, width: Int, height: Int) {
        // do nothing
    }

    override fun sendVoiceMessage(filePath: String, length: Int) {
        // do nothing
    }

    /*
    登录状态改变处理
     */
    private val loginStatusListener : Callback<Int> = object : Callback<Int>{
        override fun onResult(requestChainId: String?, data: Int?) {
            // Only a value of exactly 2 reports false. A null value or any other number, for
            // example 1, reports true.
            if(null == data || 2 != data){
                view.onLoginStatusChanged(true)
            }else{
                view.onLoginStatusChanged(false)
            }
        }
    }

    override fun attach(presenterManager: LifecycleDispatcher?, view: IMView?) {
        super.attach(presenterManager, view)
        // Both registrations are undone in onDestroy with the same listener objects. Keep the
        // subscribe and unsubscribe calls paired so that nothing stays registered after the
        // presenter is destroyed.
        EventBus.getInstance().subscribe<Int>("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED",loginStatusListener)
        CocoSdk.getStore().register(messageListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().unsubscribe("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED",loginStatusListener)
        CocoSdk.getStore().unregister(messageListener)
    }

    override fun messageTyped(): CocoMessage.Typed {
        return CocoMessage.Typed.CHAT
    }

    fun consentOrReject(wrapMessage: MessageWrapper, isConsent: Boolean){
        // The cast throws if the wrapped message is not a GuildInviteMessage. If the entity is
        // null, null ids are sent to the data store.
        val inviteMessage = wrapMessage.message as GuildInviteMessage
        val entity = inviteMessage.getInviteEntity()
        val positionId:String? = entity?.positionId
        // Only the request call and its error handler differ between the two branches. Both
        // branches route successful responses to handleGuildResult with the original isConsent
        // flag.
        val disposable = if(isConsent){
            ImComponentHolder.getImDataStore()
                    .acceptGuildInvite(inviteMessage.getInviteEntity()?.guildId, inviteMessage.getInviteEntity()?.inviterBid, inviteMessage.getInviteEntity()?.inviteeBid, positionId)
                    .subscribeBy(onError = ConsentErrorHandler, onNext = {result -> handleGuildResult(isConsent,result,wrapMessage)})
        }else{
            ImComponentHolder.getImDataStore()
                    .rejectGuildInvite(inviteMessage.getInviteEntity()?.guildId, inviteMessage.getInviteEntity()?.inviterBid, inviteMessage.getInviteEntity()?.inviteeBid, positionId)
                    .subscribeBy(onError = RejectErrorHandler, onNext = {result -> handleGuildResult(isConsent,result,wrapMessage)})
        }
        // The subscription is handed to addDisposable so it is kept with the presenter's other
        // disposables.
        addDisposable(DisposableHandle(disposable))
    }

    private fun handleGuildResult(isConsent: Boolean, response: Response<Any>, wrapMessage: MessageWrapper) {
        val inviteMessage = wrapMessage.message as GuildInviteMessage
        // Codes 1 and 2 override the requested action. For example, a reject request answered with
        // code 1 is stored as CONSENT. Code 0 stores whatever was requested. Code 7001 marks the
        // invite as ADDED_ELSE_GUILD.
        when(response.code){
            0 -> {
                inviteMessage.updateStatus(if(isConsent) GuildInviteEntity.CONSENT else GuildInviteEntity.REJECT)
                ImComponentHolder.getImDataStore().saveSentMessage(inviteMessage)
            }
            1 -> {
                inviteMessage.updateStatus(GuildInviteEntity.CONSENT)
                ImComponentHolder.getImDataStore().saveSentMessage(inviteMessage)
            }
            2 -> {
                inviteMessage.updateStatus(GuildInviteEntity.REJECT)
                ImComponentHolder.getImDataStore().saveSentMessage(inviteMessage)
            }
            7001 -> {
                inviteMessage.updateStatus(GuildInviteEntity.ADDED_ELSE_GUILD)
                ImComponentHolder.getImDataStore().saveSentMessage(inviteMessage)
            }
            else -> {
                // Unknown codes leave the message unchanged and return before the view update.
                SkeletonLocator.getLiveModule().getToaster().showToast(response.message)
                return
            }
        }
        // Reached only after one of the four handled codes has updated and saved the invite.
        view.updateMessage(wrapMessage)
    }


    private val messageListener = object : MessageDispatcher() {
        override fun process(code: Int, text: String?, message: CocoMessage?, extra: Int) {
        }

        override fun onMessage(message: CocoMessage?) {
            // Messages for other conversations are ignored. The SDK factory's target id must equal
            // this presenter's conversationId for the message to reach the view.
            if(null != message && CocoSdk.getMessageFactory().getTargetId(message) == conversationId){
                MessageWrapper(message!!).let {
                    view.receiveMessage(it)
                }
            }
        }

        override fun onBegin(message: CocoMessage?, extra: Int) {
        }
    }
}
