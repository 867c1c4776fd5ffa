/*
 * A filled background with a border; the stroke width is truncated to whole pixels, so 1.5 becomes
 * 1.
 */
package ru.syneren.eshop.ui.shops.drawables

import android.graphics.drawable.GradientDrawable

class CheckableBackgroundDrawable(beginColor: Int, strokeColor: Int, strokeWidth: Float) : GradientDrawable() {
    init {
        setColor(beginColor)
        setStroke(strokeWidth.toInt(), strokeColor)
    }
}
