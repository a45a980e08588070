/*
 * Maps any Throwable to an empty string, discarding the error.
 */
package com.privetix.im.view.presenter

import io.reactivex.functions.Function

object ErrorToEmptyStringMapper : Function<Throwable, String> {
    override fun apply(t: Throwable): String = ""
}
