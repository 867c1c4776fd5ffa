/*
 * Stand-in for the page indicator view that board_details_fragment names (its library is served
 * by no registry reached here): a row of dots, the selected one in selectedColor.
 */
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class PageIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * resources.displayMetrics.density

    var count = 0
        set(value) { field = value; invalidate() }
    var selection = 0
        set(value) { field = value; invalidate() }
    var selectedColor = 0
        set(value) { field = value; invalidate() }
    var unselectedColor = 0
        set(value) { field = value; invalidate() }

    override fun onDraw(canvas: Canvas) {
        val step = radius * 4
        val start = (width - step * (count - 1)) / 2
        for (i in 0 until count) {
            paint.color = if (i == selection) selectedColor else unselectedColor
            canvas.drawCircle(start + i * step, height / 2f, radius, paint)
        }
    }
}
