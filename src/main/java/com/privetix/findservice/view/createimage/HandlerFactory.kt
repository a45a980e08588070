/*
 * Function object that returns a new Handler per call, bound to the calling thread's Looper.
 */
package com.privetix.findservice.view.createimage

import android.os.Handler

object HandlerFactory : () -> Handler {
    override fun invoke(): Handler {
        return Handler()
    }
}
