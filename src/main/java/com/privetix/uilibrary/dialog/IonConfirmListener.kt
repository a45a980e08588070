/*
 * Callback that receives the non-empty text a user confirms.
 */
package com.privetix.uilibrary.dialog

interface IonConfirmListener {
    fun onConfirm(content: String): Unit
}
