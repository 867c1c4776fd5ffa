/*
 * Emulates letter spacing on API levels below Lollipop and uses the platform property on newer
 * ones. Below Lollipop, setText and setLetterSpacing store their values and call
 * applyLetterSpacing. That method rebuilds the displayed text with a non-breaking space between
 * each pair of characters and scales each space's width by the spacing. getText returns the stored
 * text, so callers do not see the inserted spaces.
 */
package ru.syneren.eshop.ui.utils

import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ScaleXSpan
import android.util.AttributeSet
import android.widget.TextView
import ru.geopro.bant.R

class LetterSpacingCompatTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : TextView(context, attrs, defStyle) {

    /**
     * Read only below Lollipop, where it sets the width scale of the inserted spaces.
     */
    private var letterSpacing = 0f
    /**
     * Holds the unspaced text passed to setText below Lollipop. While it is null there is nothing
     * to rebuild.
     */
    private var originalText: CharSequence? = null

    init {
        run {
            val a = context.theme.obtainStyledAttributes(
                    attrs, R.styleable.LetterSpacingCompatTextView, 0, 0)
            try {
                // Defaults to 0 when the attribute is absent. Going through setLetterSpacing
                // applies the same API-level branch as any later call.
                val letterSpacing = a.getFloat(R.styleable.LetterSpacingCompatTextView_letterSpacing, 0f)
                setLetterSpacing(letterSpacing)
            } finally {
                a.recycle()
            }
        }
    }

    private fun applyLetterSpacing() {

        if (originalText == null) return

        val s = StringBuilder()

        // Interleave the characters with non-breaking spaces whose width is scaled below
        run {
            var i = 0
            val len = originalText!!.length
            while (i < len) {
                s.append(originalText!![i].toString())
                if (i + 1 < originalText!!.length) {
                    s.append("\u00A0")
                }
                i++
            }
        }

        val finalText = SpannableString(s.toString())
        if (s.toString().length > 1) {
            var i = 1
            while (i < s.toString().length) {
                finalText.setSpan(ScaleXSpan(letterSpacing * 4), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                i += 2
            }
        }
        // Calling super directly skips the override, so originalText keeps the unspaced text and
        // the setter does not run again.
        super.setText(finalText, BufferType.SPANNABLE)
    }

    override fun getLetterSpacing(): Float {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.getLetterSpacing()
        } else this.letterSpacing
    }

    override fun getText(): CharSequence? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.getText()
        } else originalText
    }

    override fun setLetterSpacing(letterSpacing: Float) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setLetterSpacing(letterSpacing)
        } else {
            this.letterSpacing = letterSpacing
            applyLetterSpacing()
        }
    }

    override fun setText(text: CharSequence, type: BufferType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setText(text, type)
        } else {
            originalText = text
            applyLetterSpacing()
        }
    }
}
