/*
 * Extends TextInputLayout to draw its own coloured underline strip in place of the default
 * background. Init reads the underline and padding attributes, then keeps the padding in the inner
 * fields. applyPadding always adds extra bottom space for the strip, and onDraw fills that space.
 * The setPadding override keeps this extra space when padding changes later. setError flips
 * isError, which switches the strip colour and schedules a redraw.
 */
package ru.syneren.eshop.ui.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import org.jetbrains.anko.dip
import ru.geopro.bant.R

open class TextInputLayoutWithUnderline @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : TextInputLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val underlineColor: Int
    private val underlineErrorColor: Int
    /**
     * dip(0) is 0, so this currently adds nothing to the bottom padding or to the strip's y
     * position.
     */
    private val bottomSpacing: Int = context.dip(0)
    /**
     * postInvalidate lets the colour change show on the next draw, even when set from a non-UI
     * thread.
     */
    var isError: Boolean = false
        set(value) {
            field = value
            postInvalidate()
        }
    private val underlineWidth: Int
    private val hideUnderline: Boolean

    private var innerPaddingLeft = 0
    private var innerPaddingTop = 0
    private var innerPaddingRight = 0
    private var innerPaddingBottom = 0

    private var extraPaddingBottom = 0
    

    /**
     * Any non-null error text, including an empty one, turns on the error colour; null clears it.
     */
    override fun setError(errorText: CharSequence?) {
        super.setError(errorText)
        isError = errorText != null
    }

    init {
        // Removing the background leaves the drawn strip as the only underline.
        this.background = null

        val a = context.theme.obtainStyledAttributes(
                attrs, R.styleable.underline, 0, 0)
        try {
            // Widths of 2px or more are halved with integer division. For example, 4px draws 2px,
            // 3px draws 1px, and the default 1px stays 1.
            val width = a.getDimensionPixelSize(R.styleable.underline_underlineWidth, 1)
            underlineWidth = if (width >= 2) {
                width / 2
            } else {
                width
            }
            underlineColor = a.getColor(R.styleable.underline_underlineColor, ContextCompat.getColor(context, R.color.dividerColor))
            underlineErrorColor = a.getColor(R.styleable.underline_underlineErrorColor, ContextCompat.getColor(context, R.color.shoppingCart_order_error))
            hideUnderline = a.getBoolean(R.styleable.underline_hideUnderline, false)
        } finally {
            a.recycle()
        }


        // The getDimensionPixelSize indices below follow this array's order. padding at index 0 is
        // the fallback for each side that is not set.
        val a2 = context.obtainStyledAttributes(attrs, intArrayOf(
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom))
        try {
            val paddingDefault = a2.getDimensionPixelSize(0, 0)
            innerPaddingLeft = a2.getDimensionPixelSize(1, paddingDefault)
            innerPaddingTop = a2.getDimensionPixelSize(2, paddingDefault)
            innerPaddingRight = a2.getDimensionPixelSize(3, paddingDefault)
            innerPaddingBottom = a2.getDimensionPixelSize(4, paddingDefault)
        } finally {
            a2.recycle()
        }
        // Must run after hideUnderline and underlineWidth are assigned, because initPadding reads
        // them.
        initPadding()
    }

    private fun applyPadding() {
        // Calls super directly so the override does not overwrite the inner fields.
        super.setPadding(innerPaddingLeft, innerPaddingTop, innerPaddingRight, innerPaddingBottom + extraPaddingBottom)
    }

    private fun initPadding() {
        // For example, with a visible 1px underline and innerPaddingBottom 8, the applied bottom
        // padding is 9.
        extraPaddingBottom = if (hideUnderline) {
            bottomSpacing
        } else {
            bottomSpacing + underlineWidth
        }
        applyPadding()
    }


    override fun onDraw(canvas: Canvas) {
        val startX = (scrollX + paddingLeft).toFloat()
        val endX = (scrollX + width - paddingRight).toFloat()
        // paddingBottom includes the extra space, so the strip starts just below the content. For
        // example, with height 100 and paddingBottom 9, it spans y 91 to 92. Scroll offsets keep
        // it in place in view coordinates.
        val y = (scrollY + height - paddingBottom + bottomSpacing).toFloat()
        paint.alpha = 255
        if (!hideUnderline) {
            if (isError) {
                paint.color = underlineErrorColor
                canvas.drawRect(startX, y, endX, y + underlineWidth, paint)
            } else {
                paint.color = underlineColor
                canvas.drawRect(startX, y, endX, y + underlineWidth, paint)
            }
        }
        // The strip is drawn before super, so anything super draws goes over it.
        super.onDraw(canvas)
    }

    /**
     * Stores the new values so that applyPadding re-adds the underline's extra bottom space.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.innerPaddingLeft = left
        this.innerPaddingTop = top
        this.innerPaddingRight = right
        this.innerPaddingBottom = bottom
        applyPadding()
    }

}
