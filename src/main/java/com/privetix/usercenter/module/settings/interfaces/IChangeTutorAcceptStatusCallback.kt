/*
 * Reports a tutor accept-status change: new status on success, message on failure.
 */
package com.privetix.usercenter.module.settings.interfaces

interface IChangeTutorAcceptStatusCallback {

    fun onChangeSuccess(acceptStatus: Int)

    fun onChangeFailed(msg: String)
}
