/*
 * Builds a card-style message view entirely in code: a white horizontal row holding an icon picked
 * from the message type and one text view showing the title and body together. All layout and
 * styling happen once in init from the constructor values, and nothing changes them afterwards.
 * The shown code has no setters, so showing a different message means creating a new view.
 */
package ru.syneren.eshop.ui.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.style.AbsoluteSizeSpan
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import org.jetbrains.anko.dip
import ru.geopro.bant.R

@SuppressLint("ViewConstructor")
class CustomToastView(
        context: Context,
        private val title: String,
        private val body: String,
        private val messageType: MessageType

) : CardView(context) {

    /**
     * Assigned once in init; it shows both the title and the body as one spanned text.
     */
    private val titleView: TextView

    enum class MessageType {
        SUCCESS,
        ERROR,
        WARNING
    }

    init {

        cardElevation = context.dip(4).toFloat()
        radius = context.dip(8).toFloat()

        val layout = LinearLayout(context).apply {

            setBackgroundColor(Color.WHITE)
            orientation = LinearLayout.HORIZONTAL
        }

        val imageView = AppCompatImageView(context).apply {
            // The when covers all three MessageType values with no else branch, so a new enum
            // value fails to compile until it is given a drawable here.
            setImageResource(when (messageType) {
                MessageType.SUCCESS -> R.drawable.main_success
                MessageType.ERROR -> R.drawable.main_error_red
                MessageType.WARNING -> R.drawable.main_warning
            })
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = context.dip(16)
                topMargin = context.dip(16)
            }
        }
        layout.addView(imageView)

        titleView = TextView(context).apply {
            // buildTitle can read title and body here because constructor properties are assigned
            // before init runs.
            text = buildTitle()
            textSize = 14f
            setTextColor(Color.BLACK)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = context.dip(16)
                rightMargin = context.dip(24)
                leftMargin = context.dip(12)
                bottomMargin = context.dip(16)
            }
        }
        layout.addView(titleView)
        addView(layout)
    }

    /**
     * An empty title gives only the body at 14dp. Otherwise the title is bold at 16dp and ends
     * with a line break, then the body follows at 14dp. For example, title "Saved" and body "Item
     * added" show as two lines. Passing true to AbsoluteSizeSpan makes the sizes dip, and these
     * spans take precedence over the 14f textSize.
     */
    private fun buildTitle() = buildSpannedString {
        if (title.isEmpty()) {
            inSpans(AbsoluteSizeSpan(14, true)) { append(body) }
        } else {
            bold {
                inSpans(AbsoluteSizeSpan(16, true)) {
                    append(title)
                    appendln()
                }
            }
            inSpans(AbsoluteSizeSpan(14, true)) { append(body) }
        }
    }
}
