package com.privetix.im.view.presenter

import com.privetix.im.base.message.WrapMessage
import im.coco.sdk.message.CocoMessage
import io.reactivex.functions.Function

/**
 * Wraps each message one to one, keeping order; empty in gives empty out.
 */
object MessageWrapMapper : Function<List<CocoMessage>, List<WrapMessage>> {

    override fun apply(messages: List<CocoMessage>): List<WrapMessage> {
        return messages.map {
            WrapMessage(it)
        }
    }
}
