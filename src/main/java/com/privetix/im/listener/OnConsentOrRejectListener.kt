/*
 * Callback that receives a message plus a flag that is true for consent and false for rejection.
 */
package com.privetix.im.listener

import com.privetix.im.base.message.MessageWrapper

interface OnConsentOrRejectListener {
    fun consentOrReject(message: MessageWrapper, isConsent: Boolean)
}
