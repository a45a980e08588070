/*
 * Error callback that only prints the throwable's stack trace and logs nothing else.
 */
package com.privetix.im.view.presenter

object PrintStackTraceHandler :(Throwable)->Unit{

    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }

}
