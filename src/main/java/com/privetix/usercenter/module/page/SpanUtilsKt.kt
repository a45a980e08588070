/*
 * Builds a two-part Spannable in which only the trailing text is tinted with a color resource,
 * while the leading text keeps the view's default color.
 */
package com.privetix.usercenter.module.page

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * 生成Spannable，startText为默认颜色，endText为自定颜色
 */

fun getSpan(startText: String, endText: String, endTextColor: Int, context: Context): Spannable {
    val stringBuilder = SpannableString(startText + endText)
            .apply {
                // The span covers the last endText.length characters, so "ab" plus "cd" gives 2 to
                // 4; endTextColor is a resource id that ContextCompat resolves.
                setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, endTextColor)),
                        length - endText.length,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
    return stringBuilder
}
