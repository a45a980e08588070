/*
 * Lets a main activity view hand its comment keyboard manager to callers.
 */
package com.privetix.skeleton.module.softinput

import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager

interface IMainActivityView {

    fun getMainCommentManager() : ICommentKeyboardManager
}
