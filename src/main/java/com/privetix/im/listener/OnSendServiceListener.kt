/*
 * Callback that hands on a chosen ServiceEntity so it can be sent.
 */
package com.privetix.im.listener

import com.privetix.skeleton.module.findservice.entity.ServiceEntity

interface OnSendServiceListener {
    //发送服务
    fun sendServiceMessage(service: ServiceEntity)
}
