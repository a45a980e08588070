package com.privetix.im.listener

import com.privetix.im.base.message.WrapMessage

/**
 * One callback carries both answers; isConsent tells which was chosen.
 */
interface OnConsentOrRejectListener {
    fun consentOrReject(message: WrapMessage, isConsent: Boolean)
}
