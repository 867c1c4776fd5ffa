/*
 * Inflates loading_indicator into itself as a vertical container and tints its progress bar with
 * the theme's accent colour using a multiply filter. Background colour calls are sent to the
 * inflated layout's root view instead of this container.
 */
package ru.syneren.eshop.ui.utils

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.loading_indicator.view.*
import org.jetbrains.anko.colorAttr
import ru.geopro.bant.R

class LoadingIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.loading_indicator, this, true)
        orientation = VERTICAL
        progressBar.indeterminateDrawable?.setColorFilter(context.colorAttr(R.attr.colorAccent), PorterDuff.Mode.MULTIPLY)
    }

    override fun setBackgroundColor(color: Int) {
        root.setBackgroundColor(color)
    }
}
