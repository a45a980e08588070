/*
 * Callback that receives the URL string of a clicked link.
 */
package com.privetix.skeleton.module.userbehavior

interface OnUrlClickListener {
    fun onClick(url: String)
}
