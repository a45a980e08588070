/*
 * Mapping function that wraps each CocoMessage in a MessageWrapper and keeps the input order; an
 * empty input gives an empty list.
 */
package com.privetix.im.view.presenter

import com.privetix.im.base.message.MessageWrapper
import im.coco.sdk.message.CocoMessage
import io.reactivex.functions.Function

object MessageWrapListMapper:Function<List<CocoMessage>,List<MessageWrapper>>{

    override fun apply(t: List<CocoMessage>): List<MessageWrapper> {
        return t.map{
            MessageWrapper(it)
        }
    }

}
