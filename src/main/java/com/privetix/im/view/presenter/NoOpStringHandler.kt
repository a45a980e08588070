/*
 * Accepts a nullable string and ignores it, as a do-nothing callback.
 */
package com.privetix.im.view.presenter

object NoOpStringHandler : (String?) -> Unit {
    override fun invoke(t: String?) {}
}
