package ru.syneren.eshop.ui.shops.drawables

import android.graphics.drawable.GradientDrawable

/**
 * A filled background with an optional border, for checkable options.
 */
class CheckableBackgroundDrawable(beginColor: Int, strokeColor: Int, strokeWidth: Float) : GradientDrawable() {
    init {
        setColor(beginColor)
        setStroke(strokeWidth.toInt(), strokeColor)
    }
}
