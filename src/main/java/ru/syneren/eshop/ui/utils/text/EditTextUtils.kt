package ru.syneren.eshop.ui.utils.text

import android.widget.EditText

object EditTextUtils {
    /** Sets only a different text, so the cursor stays. */
    fun setText(editText: EditText, text: String) {
        if (editText.text.toString() != text) editText.setText(text)
    }
}
