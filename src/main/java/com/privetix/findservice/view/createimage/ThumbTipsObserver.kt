/*
 * Delegate for a nullable thumbnail string in CreateImageTrickFragment. afterChange runs after
 * every assignment, even one that repeats the current value, and reaches into the fragment's view.
 */
package com.privetix.findservice.view.createimage

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.privetix.findservice.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Recolours the thumbnail tips and reports whether the form can be submitted when the thumbnail changes
class ThumbTipsObserver(initialValue: String?, private val fragment: CreateImageTrickFragment) : ObservableProperty<String?>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
        // A non-empty value alone does not enable submitting, because checkConditionFor judges the
        // whole fragment.
        if (!TextUtils.isEmpty(newValue)){
            // The fragment's view must exist when the value is set, or the !! throws.
            fragment.view!!.findViewById<TextView>(R.id.tv_upload_thumb_tips)!!.setTextColor(
                Color.parseColor("#333333")
            )
            fragment.callback?.invoke(CreateImageTrickFragment.checkConditionFor(
                fragment)
            )
        }else {
            fragment.view!!.findViewById<TextView>(R.id.tv_upload_thumb_tips)!!.setTextColor(
                Color.parseColor("#aaaaaa")
            )
            // A null or empty thumbnail always reports false.
            fragment.callback?.invoke(false)
        }
    }
}
