/*
 * Adds two calls to the chat view: a list of question strings and a single added message.
 */
package com.privetix.im.view.contract

import com.privetix.im.base.message.MessageWrapper

/**
 * The customer-service chat: the messages plus the frequently asked questions.
 */
interface ICsImView : IMView {
    fun showFaq(list: List<@JvmSuppressWildcards String>)

    fun addMessage(wrapper: MessageWrapper)
}
