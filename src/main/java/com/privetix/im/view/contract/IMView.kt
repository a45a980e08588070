/*
 * Callbacks driven by a chat presenter: showMessages replaces the list, showMoreMessages supplies
 * older messages, receiveMessage and updateMessage deliver one message each, onLoginStatusChanged
 * reports the link and toast shows text.
 */
package com.privetix.im.view.contract

import com.privetix.base.view.activity.ViewMarker
import com.privetix.im.base.message.MessageWrapper

/**
 * A chat screen: the first page of messages (newest last), older pages, arrivals and updates.
 */
interface IMView : ViewMarker {
    fun showMessages(list: List<@JvmSuppressWildcards MessageWrapper>)

    fun showMoreMessages(list: List<@JvmSuppressWildcards MessageWrapper>)

    fun receiveMessage(m: MessageWrapper)

    fun updateMessage(m: MessageWrapper)

    fun onLoginStatusChanged(online: Boolean)

    fun toast(msg: String?)
}
