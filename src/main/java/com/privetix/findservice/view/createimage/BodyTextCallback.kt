/*
 * Empty subclass of RxValueCallback that takes a FlowableEmitter of String values.
 */
package com.privetix.findservice.view.createimage

import com.privetix.uilibrary.view.richeditor.RxValueCallback
import io.reactivex.FlowableEmitter

class BodyTextCallback(emitter: FlowableEmitter<String>) : RxValueCallback(emitter){
}
