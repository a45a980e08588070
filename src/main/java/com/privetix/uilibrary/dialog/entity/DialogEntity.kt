package com.privetix.uilibrary.dialog.entity

/**
 * One action of the action sheet: its label and icon.
 */
data class DialogEntity(val name: String, val icon: Int)
