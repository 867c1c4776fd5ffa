/*
 * Replaces a view's background with a rounded rectangle filled with the theme's accent colour; the
 * corner radius is in pixels.
 */
package ru.syneren.eshop.ui.utils.views

import android.graphics.drawable.GradientDrawable
import android.view.View
import org.jetbrains.anko.colorAttr
import ru.geopro.bant.R

object ViewStyleUtils {
    fun setRoundedBackground(view: View, radius: Int) {
        view.background = GradientDrawable().apply {
            cornerRadius = radius.toFloat()
            setColor(view.context.colorAttr(R.attr.colorAccent))
        }
    }
}
