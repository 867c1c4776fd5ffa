/*
 * Draws a divider of the given height under each visible child except the last, spanning the list
 * width inside its horizontal padding; three children give two dividers.
 */
package ru.syneren.eshop.ui.utils.decorations

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(color: Int, private val height: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount - 1) {
            val bottom = parent.getChildAt(i).bottom.toFloat()
            canvas.drawRect(parent.paddingLeft.toFloat(), bottom, (parent.width - parent.paddingRight).toFloat(), bottom + height, paint)
        }
    }
}
