/*
 * Formatting helpers for order rows: formatDate shows day, month and year for a millisecond
 * timestamp, formatTime turns an hour into a label (14 gives 14:00, 9 gives 09:00), and
 * InputLayoutState toggles a field's error state.
 */
package ru.syneren.eshop.ui.shoppingCart.orderCreation.utils

import android.content.Context
import android.text.format.DateUtils
import com.google.android.material.textfield.TextInputLayout

object ConditionTextFormatter {
    fun formatDate(date: Long, context: Context): String =
            DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)

    fun formatTime(time: Int) = "%02d:00".format(time)
}

object InputLayoutState {
    /** An empty error shows no error text. */
    fun update(layout: TextInputLayout, isError: Boolean) {
        layout.error = if (isError) "" else null
    }
}
