/*
 * Stand-in for the Anko helpers the app calls (Anko is served by no registry reached here):
 * dip, colorAttr, withAlpha and dimen, written from their callers.
 */
package org.jetbrains.anko

import android.content.Context
import android.util.TypedValue
import android.view.View

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.colorAttr(attribute: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attribute, value, true)
    return if (value.resourceId != 0) getColor(value.resourceId) else value.data
}

fun Int.withAlpha(alpha: Int): Int = (this and 0x00FFFFFF) or (alpha shl 24)

fun View.dimen(resource: Int): Int = context.resources.getDimensionPixelSize(resource)
