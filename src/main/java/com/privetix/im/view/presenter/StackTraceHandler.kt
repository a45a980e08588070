/*
 * Error callback that only prints the Throwable's stack trace and returns.
 */
package com.privetix.im.view.presenter

object StackTraceHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
