// Stands in for Anko (org.jetbrains.anko, not served): the dimension helper the tree calls, dip to pixels.
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
