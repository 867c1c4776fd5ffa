package ru.syneren.eshop.ui.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import ru.geopro.bant.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SmallViewsTest {
    private val context = RuntimeEnvironment.getApplication().apply { setTheme(R.style.AppTheme) }

    @Test
    fun underlineIsHalfItsWidthAndTurnsToTheErrorColour() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.underlineWidth, "8px")
                .addAttribute(android.R.attr.paddingBottom, "5px").build()
        val layout = TextInputLayoutWithUnderline(context, attrs)
        assertEquals(5 + 4, layout.paddingBottom)
        layout.setPadding(0, 0, 0, 1)
        assertEquals(1 + 4, layout.paddingBottom)

        layout.error = "required"
        layout.measure(100, 50)
        layout.layout(0, 0, 100, 50)
        val bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        layout.draw(Canvas(bitmap))
        assertEquals(ContextCompat.getColor(context, R.color.shoppingCart_order_error), bitmap.getPixel(50, 50 - 1 - 2))
        layout.error = null
        assertEquals(false, layout.isError)
    }

    @Test
    fun toastPutsABoldTitleAboveTheBody() {
        fun textOf(title: String) = ((CustomToastView(context, title, "Body", CustomToastView.MessageType.SUCCESS)
                .getChildAt(0) as LinearLayout).getChildAt(1) as TextView).text as Spanned

        val text = textOf("Title")
        assertEquals("Title\nBody", text.toString())
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals(0 to 6, text.getSpanStart(bold) to text.getSpanEnd(bold))
        assertEquals(listOf(16, 14), text.getSpans(0, text.length, AbsoluteSizeSpan::class.java).map { it.size })
        assertEquals(6, text.getSpanStart(text.getSpans(6, 10, AbsoluteSizeSpan::class.java).last()))

        val bodyOnly = textOf("")
        assertEquals("Body", bodyOnly.toString())
        assertEquals(14, bodyOnly.getSpans(0, 4, AbsoluteSizeSpan::class.java).single().size)
    }

    @Test
    fun letterSpacingComesFromItsAttribute() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.letterSpacing, "0.25").build()
        assertEquals(0.25f, LetterSpacingCompatTextView(context, attrs).letterSpacing)
    }
}
