/*
 * Performs the same mapping as MessageWrapListMapper: each CocoMessage becomes one MessageWrapper,
 * in the original order.
 */
package com.privetix.im.view.presenter

import com.privetix.im.base.message.MessageWrapper
import im.coco.sdk.message.CocoMessage
import io.reactivex.functions.Function

object MessageWrapMapper : Function<List<CocoMessage>, List<MessageWrapper>> {

    override fun apply(messages: List<CocoMessage>): List<MessageWrapper> {
        return messages.map {
            MessageWrapper(it)
        }
    }
}
