/*
 * Formats a price with its currency; when an old price is given, it is appended after two spaces,
 * struck through and in the old-price colour.
 */
package ru.syneren.eshop.ui.utils.price

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import ru.geopro.bant.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object PriceFormatter {
    /**
     * Allows up to two fraction digits with Russian separators, so 1200.0 gives "1 200", with the
     * non-breaking space the catalog test expects, and 10.5 gives "10,5".
     */
    private val number = DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale("ru")))

    fun format(price: Double, oldPrice: Double?, currency: String, context: Context): CharSequence = buildSpannedString {
        append("${number.format(price)} $currency")
        if (oldPrice != null) {
            append("  ")
            inSpans(StrikethroughSpan(), ForegroundColorSpan(ContextCompat.getColor(context, R.color.oldPriceColor))) {
                append("${number.format(oldPrice)} $currency")
            }
        }
    }
}
