package com.privetix.im.view.presenter

import com.privetix.im.base.message.WrapMessage
import im.coco.sdk.message.CocoMessage
import io.reactivex.functions.Function

/**
 * Wraps each message in order; output size always equals input size.
 */
object MessageWrapListMapper:Function<List<CocoMessage>,List<WrapMessage>>{

    override fun apply(t: List<CocoMessage>): List<WrapMessage> {
        return t.map{
            WrapMessage(it)
        }
    }

}
