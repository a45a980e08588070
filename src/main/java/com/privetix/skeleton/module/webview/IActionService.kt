/*
 * A single method that takes the context to run in and a json string naming what to do.
 */
package com.privetix.skeleton.module.webview

import android.content.Context

/**
 * Runs an action described by json.
 */
interface IActionService {
    fun handle(context: Context, json: String)
}
