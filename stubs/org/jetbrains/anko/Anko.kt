/*
 * Stand-in for the Anko helpers the app calls (Anko is served by no registry reached here):
 * dip, colorAttr, opaque, withAlpha and dimen, written from their callers.
 */
package org.jetbrains.anko

import android.content.Context
import android.util.TypedValue
import android.view.View

/** Density-independent pixels to whole pixels. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** The colour a theme attribute resolves to; throws when the theme does not set it. */
fun Context.colorAttr(attribute: Int): Int {
    val value = TypedValue()
    require(theme.resolveAttribute(attribute, value, true)) { "Attribute $attribute is not set in the theme" }
    return if (value.resourceId != 0) getColor(value.resourceId) else value.data
}

/** The colour with full alpha. */
val Int.opaque: Int
    get() = this or 0xFF000000.toInt()

/** The colour with the given alpha (0..255). */
fun Int.withAlpha(alpha: Int): Int = (this and 0x00FFFFFF) or (alpha shl 24)

/** A dimension resource in pixels. */
fun View.dimen(resource: Int): Int = context.resources.getDimensionPixelSize(resource)
