/*
 * Pages one conversation's history from the IM server into the view and keeps the paging cursor
 * between calls. loadMessages resets the cursor to 0 and fetches the newest page. loadMoreMessages
 * then fetches the page before the oldest message shown, using the version that the last page's
 * first message left behind. Subclasses supply the message type to request and the send methods.
 * Each repository getter calls its provider again on every access.
 */
package com.privetix.im.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.im.base.handler.ChatMessageHandler
import com.privetix.im.base.message.MessageWrapper
import com.privetix.im.data.chat.ImRemoteRepository
import com.privetix.im.data.chat.TalkRepository
import com.privetix.im.inject.ImComponentHolder
import com.privetix.im.view.contract.IMView
import com.privetix.skeleton.module.tools.upload.UploadManager2
import com.valnetec.base.utils.ReferenceChecker
import im.coco.sdk.CocoSdk
import im.coco.sdk.message.CocoMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * A chat with one conversation (conversationId, set before attach): its history from the IM
 * server, a page at a time (oldest first within a page), and the sends the screen asks for.
 * Opening the history clears the conversation's unread count.
 */
abstract class BaseImPresenter<V : IMView> : AbsPresenter<V>(), ReferenceChecker {

    /**
     * Every request and clearUnread read this, so it must be set before the first load.
     */
    var conversationId: String = ""

    /** Version of the oldest message shown; 0 before the first page. */
    private var oldestVersion = 0

    protected val chatBusiness: ImRemoteRepository
        get() = ImDataStoreProvider()

    protected val talkBusiness: TalkRepository
        get() = TalkRepositoryProvider()

    protected val uploadManager2: UploadManager2
        get() = UploadManagerProvider()

    protected val myBid2: String
        get() = MyBidProvider()

    abstract fun messageTyped(): CocoMessage.Typed

    abstract fun sendTextMessage(content: String)

    abstract fun sendImgMessage(filePath: String, width: Int, height: Int)

    abstract fun sendVoiceMessage(filePath: String, length: Int)

    override fun isReferenceActive(): Boolean = view != null

    /**
     * The newest page of the conversation.
     */
    open fun loadMessages() {
        oldestVersion = 0
        loadPage(false)
        // The unread count is cleared as soon as the request goes out, not when the page arrives,
        // and the message counter is refreshed right after.
        CocoSdk.getTalkService().clearUnread(conversationId)
        ImComponentHolder.getComponent().getMessageCounter().refresh()
    }

    /**
     * The page before the oldest message shown.
     */
    open fun loadMoreMessages() {
        // When the oldest shown message has version 1, the view gets an empty page and no request
        // goes out.
        if (oldestVersion == 1) {
            view.showMoreMessages(emptyList())
            return
        }
        loadPage(true)
    }

    private fun loadPage(older: Boolean) {
        // Every page, first or older, is requested at the current oldestVersion with PAGE_SIZE 20.
        // The first message's version becomes the new cursor, so a page holding versions 41 to 60
        // makes the next older request start from 41. An empty page leaves the cursor unchanged.
        // Errors are only toasted.
        addDisposable(DisposableHandle(chatBusiness
                .loadCloudMessages(CocoMessage.Category.USER, messageTyped(), conversationId, oldestVersion, PAGE_SIZE, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { view.toast(it.message) }, onNext = { messages ->
                    messages.firstOrNull()?.let { oldestVersion = it.messageVersion }
                    val list = messages.map { MessageWrapper(it) }
                    if (older) view.showMoreMessages(list) else view.showMessages(list)
                })))
    }

    /**
     * Stores a message made on this side (not sent) and its conversation.
     */
    protected fun insertMessageAndTalk(message: CocoMessage) {
        ChatMessageHandler.saveMessage(message)
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
