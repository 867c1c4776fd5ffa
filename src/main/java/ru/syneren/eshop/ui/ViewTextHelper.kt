/*
 * Shows server-supplied text as HTML inside a TextView.
 */
package ru.syneren.eshop.ui

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.text.HtmlCompat

object ViewTextHelper {
    fun setText(textView: TextView, text: String) {
        textView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Without a LinkMovementMethod the parsed links would render but not respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
