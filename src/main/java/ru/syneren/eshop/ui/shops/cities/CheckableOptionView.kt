/*
 * Builds a checkable option entirely in code. A state-list background uses an accent fill when
 * checked and a white fill otherwise. The text turns white when checked and black when not. The
 * text is centred at 14, uses a medium sans-serif font and has 18 dp of horizontal padding.
 */
package ru.syneren.eshop.ui.shops.cities

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatCheckedTextView
import org.jetbrains.anko.colorAttr
import org.jetbrains.anko.dip
import ru.geopro.bant.R
import ru.syneren.eshop.ui.shops.drawables.CheckableBackgroundDrawable

class CheckableOptionView(context: Context): AppCompatCheckedTextView(context) {
	init {
		val checkableSelectorDrawable = StateListDrawable()
		checkableSelectorDrawable.addState(
			intArrayOf(android.R.attr.state_checked), CheckableBackgroundDrawable(
				beginColor = this.context.colorAttr(R.attr.colorAccent),
				strokeColor = 0,
				strokeWidth = 0f
			)
		)
		// A negated attribute matches the not-checked state. State lists use the first matching
		// entry, so the checked entry must come first.
		checkableSelectorDrawable.addState(intArrayOf(-android.R.attr.state_checked), CheckableBackgroundDrawable(
			beginColor = Color.WHITE,
			strokeColor = 0,
			strokeWidth = 0f
		))
		background = checkableSelectorDrawable

		// The two arrays are parallel: checked maps to WHITE and unchecked to BLACK.
		setTextColor(ColorStateList(
			arrayOf(
				intArrayOf(android.R.attr.state_checked),
				intArrayOf(-android.R.attr.state_checked)
			),
			intArrayOf(Color.WHITE, Color.BLACK)
		))

		// setTextSize with a single float uses scaled pixels, so this is 14sp.
		textSize = 14f
		typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

		setPadding(this.context.dip(18), 0, this.context.dip(18), 0)
		gravity = Gravity.CENTER
	}
}
