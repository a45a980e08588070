/*
 * Small helpers for the user-center module: phone masking, a vibrator accessor, a WeChat-install
 * check, reading asset text and a class-name tag.
 */
@file:JvmName("UserCenterUtilsKt")

package com.privetix.usercenter.util

import android.content.Context
import android.os.Vibrator
import android.text.TextUtils
import com.privetix.skeleton.utils.PackageUtils
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Keeps the first three and last two characters and turns every digit between them into '*',
 * leaving other characters as they are; a string of five or fewer characters comes back unchanged.
 */
internal fun formatMobile(mobile: String): String {
    if (TextUtils.isEmpty(mobile)) {
        return ""
    }
    if (mobile.length <= 5) {
        return mobile
    } else {
        val sb = StringBuilder()
        val beginStr = mobile.substring(0, 3)
        val centerStr = mobile.substring(3, mobile.length - 2)
        val replaceAll = "\\d".toRegex().replace(centerStr, "*")
        val endStr = mobile.substring(mobile.length - 2, mobile.length)
        sb.append(beginStr).append(replaceAll).append(endStr)
        return sb.toString()
    }
}

/**
 * Unchecked cast: a null service lookup throws here rather than yielding null.
 */
val Context.vibrator
    get() = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

internal fun isInstWeChat(context: Context) :Boolean{
    return PackageUtils.isWeChatInstalled(context)
}

internal fun getJsonFromAsset(context: Context, fileName:String):String{
    val stringBuilder=StringBuilder()
    BufferedReader(InputStreamReader(context.assets.open(fileName))).use {
        // Lines are appended without separators, so line breaks are dropped; use closes the reader
        // even if reading throws.
        it.lineSequence().forEach {
            stringBuilder.append(it)
        }
    }
    return stringBuilder.toString()
}

internal fun Any.tagName():String{
    return this.javaClass.simpleName
}
