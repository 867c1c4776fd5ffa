/*
 * A text view used as a tappable selector. Its hint is the placeholder, isError switches the hint
 * colour between the error colour and grey, and setCanSelect only dims the view to half opacity
 * without changing whether it can be clicked.
 */
package ru.syneren.eshop.ui.shoppingCart.orderCreation.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import org.jetbrains.anko.dip
import ru.geopro.bant.R

class OrderSelectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    var isError = false
        set(value) {
            field = value
            setHintTextColor(if (value) ContextCompat.getColor(context, R.color.shoppingCart_order_error) else Color.GRAY)
        }

    init {
        setPadding(0, context.dip(16), 0, context.dip(16))
    }

    fun setPlaceholder(placeholder: String) {
        hint = placeholder
    }

    fun setCanSelect(canSelect: Boolean) {
        alpha = if (canSelect) 1f else 0.5f
    }
}
