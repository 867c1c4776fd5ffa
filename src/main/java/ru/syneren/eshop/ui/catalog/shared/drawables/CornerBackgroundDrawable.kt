/*
 * Solid-colour rounded-rectangle background; the radius is in pixels, as GradientDrawable expects.
 */
package ru.syneren.eshop.ui.catalog.shared.drawables

import android.graphics.drawable.GradientDrawable

class CornerBackgroundDrawable(color: Int, radius: Float) : GradientDrawable() {
    init {
        setColor(color)
        cornerRadius = radius
    }
}
