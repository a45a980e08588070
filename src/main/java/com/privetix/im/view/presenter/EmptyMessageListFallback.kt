/*
 * RxJava error fallback that ignores any throwable and returns a new empty message list.
 */
package com.privetix.im.view.presenter

import im.coco.sdk.message.CocoMessage
import io.reactivex.functions.Function

object EmptyMessageListFallback:Function<Throwable,ArrayList<CocoMessage>>{

    override fun apply(throwable: Throwable): ArrayList<CocoMessage> = ArrayList()
}
