/*
 * Logs a failed avatar-and-nickname update with a fixed message, then prints the stack trace.
 */
package com.privetix.im.view.presenter

import com.welretra.tools.log.Logger

object AvatarUpdateErrorHandler : (Throwable)->Unit {

    override fun invoke(error: Throwable) {
        Logger.log("更新用户头像，昵称失败")
        error.printStackTrace()
    }

}
