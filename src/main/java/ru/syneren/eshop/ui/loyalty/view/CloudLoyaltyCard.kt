/*
 * Shows a loyalty card as a rounded, elevated card whose inner container holds one of four content
 * layouts: numeric, barcode, small QR or big QR. Setting cardContentType inflates the matching
 * layout. The other properties only store their value and call refreshCardViews, which copies the
 * current values into the inflated views. Nothing is filled in until a content type and a
 * non-empty card number are both set, and barcode or QR content also waits for its bitmap.
 * isQrCodeBig is read when the content type is assigned, so changing it reassigns the type to swap
 * the layout.
 */
package ru.syneren.eshop.ui.loyalty.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.cardview.widget.CardView
import org.jetbrains.anko.dip
import ru.geopro.bant.R
import ru.syneren.eshop.CardType
import ru.syneren.eshop.ui.utils.LetterSpacingCompatTextView

class CloudLoyaltyCard: CardView {

	private val cardContainer: FrameLayout
	private var viewCache: HashMap<Int, View?>? = null

	var cardContentType: CardType? = null
		set(cardContentType) {
			field = cardContentType
			// A null type returns before removeAllViews, so the previously inflated content stays
			// on screen.
			if(null == cardContentType) return
			// Only one content layout may exist at a time, because refreshCardViews looks up its
			// views by id inside cardContainer.
			cardContainer.removeAllViews()
			when(cardContentType) {
				CardType.NUMERIC -> {
					LayoutInflater.from(context).inflate(
						R.layout.loyalty_cl_card_numeric_content,
						cardContainer,
						true)
				}
				CardType.BAR_CODE -> {
					LayoutInflater.from(context).inflate(
						R.layout.loyalty_cl_card_barcode_content,
						cardContainer,
						true)
				}
				CardType.QR_CODE -> {
					// The QR size is fixed when the type is assigned; the isQrCodeBig setter
					// reassigns the type so that a later change takes effect.
					if(isQrCodeBig) {
						LayoutInflater.from(context).inflate(
							R.layout.loyalty_cl_card_big_qrcode_content,
							cardContainer,
							true)
					} else {
						LayoutInflater.from(context).inflate(
							R.layout.loyalty_cl_card_qrcode_content,
							cardContainer,
							true)
					}
				}
			}
			// The new layout starts empty, so the values stored earlier are copied into it right
			// away.
			refreshCardViews()
		}


	var isQrCodeBig: Boolean = false
		set(value) {
			field = value
			// This self-assignment re-runs the cardContentType setter, which inflates the big or
			// small QR layout again. While the type is null it returns early.
			cardContentType = cardContentType
			refreshCardViews()
		}
	var barcodeBitmap: Bitmap? = null
		set(barcodeBitmap) {
			field = barcodeBitmap
			refreshCardViews()
		}
	var qrCodeBitmap: Bitmap? = null
		set(qrCodeBitmap) {
			field = qrCodeBitmap
			refreshCardViews()
		}
	var cardNumber: String = ""
		set(cardNumber) {
			field = cardNumber
			refreshCardViews()
		}
	var accumulatedBonuses: String = "0"
		set(accumulatedBonuses) {
			field = accumulatedBonuses
			refreshCardViews()
		}
	var bonusesTitle: String = ""
		set(bonusesTitle) {
			field = bonusesTitle
			refreshCardViews()
		}

	@JvmOverloads
	constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0): super(context, attrs, defStyle) {
		clipToPadding = false
		cardElevation = context.dip(4).toFloat()
		preventCornerOverlap = true
		radius = context.dip(10).toFloat()

		val viewContent = LayoutInflater.from(context)
			.inflate(R.layout.loyalty_cl_card, this, true)

		// cardContainer must be assigned before any cardContentType assignment, because that
		// setter clears and fills it.
		cardContainer = viewContent.findViewById(R.id.cardContainer)
		setCardContainerPaddings()

		// These assignments go through the setters. refreshCardViews returns at once here because
		// no content type is set yet.
		cardNumber = ""
		accumulatedBonuses = "0"
		bonusesTitle = resources.getString(R.string.loyalty_accumulatedBonuses)
	}

	/**
	 * The defaults are in dp, so calling this with no arguments restores the standard padding.
	 * Callers can override any single side.
	 */
	fun setCardContainerPaddings(
		paddingStart: Int = context.dip(22),
		paddingTop: Int = context.dip(24),
		paddingEnd: Int = context.dip(18),
		paddingBottom: Int = context.dip(22)
	) {
		cardContainer.setPadding(
			paddingStart,
			paddingTop,
			paddingEnd,
			paddingBottom
		)
	}

	private fun refreshCardViews() {
		// For example, a NUMERIC card with cardNumber "" shows none of the stored values until a
		// number is assigned.
		if(null == cardContentType || cardNumber.isEmpty()) return
		when(cardContentType!!) {
			CardType.NUMERIC -> {
				val cardNumber: LetterSpacingCompatTextView = cardContainer.findViewById(R.id.num_cardNumber)
				cardNumber.text = this.cardNumber
				val bonusesTitle: TextView = cardContainer.findViewById(R.id.num_bonusesTitle)
				bonusesTitle.text = this.bonusesTitle
				val bonuses: TextView = cardContainer.findViewById(R.id.num_accumulatedBonuses)
				bonuses.text = this.accumulatedBonuses
			}
			CardType.BAR_CODE -> {
				// A missing bitmap returns from the whole method, so the text views are not
				// updated either.
				val barcodeBitmap = if(null == this.barcodeBitmap) return else this.barcodeBitmap
				val cardNumber: LetterSpacingCompatTextView = cardContainer.findViewById(R.id.bc_cardNumber)
				cardNumber.text = this.cardNumber
				val bonusesTitle: TextView = cardContainer.findViewById(R.id.bc_bonusesTitle)
				bonusesTitle.text = this.bonusesTitle
				val bonuses: TextView = cardContainer.findViewById(R.id.bc_accumulatedBonuses)
				bonuses.text = this.accumulatedBonuses
				val barcode: ImageView = cardContainer.findViewById(R.id.bc_cardBarcode)
				barcode.setImageBitmap(barcodeBitmap)
			}
			CardType.QR_CODE -> {
				val qrCodeBitmap = if(null == this.qrCodeBitmap) return else this.qrCodeBitmap
				val cardNumber: LetterSpacingCompatTextView = cardContainer.findViewById(R.id.qc_cardNumber)
				cardNumber.text = this.cardNumber
				val bonusesTitle: TextView = cardContainer.findViewById(R.id.qc_bonusesTitle)
				bonusesTitle.text = this.bonusesTitle
				val bonuses: TextView = cardContainer.findViewById(R.id.qc_accumulatedBonuses)
				bonuses.text = this.accumulatedBonuses
				val barcode: ImageView = cardContainer.findViewById(R.id.qc_cardQrCode)
				barcode.setImageBitmap(qrCodeBitmap)
			}
		}
	}

	/**
	 * Casting the result to TextView means the card layout must contain an aboutButton TextView.
	 * Otherwise this throws.
	 */
	fun setOnAboutButtonClickListener(listener: () -> Unit) {
		(findCachedView(R.id.aboutButton) as TextView)
			.setOnClickListener { listener() }
	}


	// Looks up a child view and caches it by id
	fun findCachedView(@IdRes resId: Int): View? {
		// The map is created on first use. getOrPut treats a stored null as absent, so ids that
		// are not found are looked up again next time. refreshCardViews does not use this cache
		// because its views are replaced whenever the layout changes.
		val viewCache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
		return viewCache.getOrPut(resId) {
			findViewById(resId)
		}
	}
}
