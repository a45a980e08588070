/*
 * Logs a throwable's localized message under a fixed tag with a method prefix.
 */
package com.privetix.findservice.view.activity

import com.welretra.tools.log.Logger2

internal fun logError(it: Throwable) {
    Logger2.log("devtag", "PublishServiceActivity.getServiceData " + it.localizedMessage)
}
