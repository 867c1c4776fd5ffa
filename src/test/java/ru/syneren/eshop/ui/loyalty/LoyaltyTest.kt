/*
 * Robolectric tests of the loyalty card views and the feedback menu item, each launching the app
 * with only chosen tabs. The card test relaunches once per card type and checks the numeric card's
 * text, its about dialog, the barcode's shape and the QR image's size and enlargement. The
 * feedback test checks the mail intent and that the tab selection stays put.
 */
package ru.syneren.eshop.ui.loyalty

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import kotlinx.android.synthetic.main.loyalty_fragment.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.geopro.bant.R
import ru.syneren.eshop.*
import ru.syneren.eshop.MenuItemType.*

class LoyaltyTest : AppTest() {
    // Each call launches a fresh activity showing only the loyalty tab with the given card type,
    // so the three card types below never share a screen.
    private fun card(type: CardType) = (launch(configuration = tabs(LOYALTY).copy(cardType = type)).screen as LoyaltyFragment).loyaltyCard

    // The cast throws, failing the test, if the image holds anything but a BitmapDrawable.
    private fun bitmapOf(view: ImageView) = (view.drawable as BitmapDrawable).bitmap

    @Test
    fun eachCardTypeShowsItsContentAndTheAboutButtonTheProgramme() {
        val card = card(CardType.NUMERIC)
        val number = card.findViewById<TextView>(R.id.num_cardNumber)
        assertEquals("2900001234567", number.text.toString())
        assertEquals(0.1f, number.letterSpacing)
        card.text("350")
        card.find(R.id.aboutButton).performClick()
        idle()
        ShadowDialog.getLatestDialog().window!!.decorView.text("1 бонус за каждые 100 ₽.")
        val barcode = bitmapOf(card(CardType.BAR_CODE).findViewById(R.id.bc_cardBarcode))
        assertTrue(barcode.width > barcode.height)
        val qrCard = card(CardType.QR_CODE)
        val qr = qrCard.findViewById<ImageView>(R.id.qc_cardQrCode)
        assertEquals(400, bitmapOf(qr).width)
        qrCard.performClick()
        // qr is read after the click as well, so this holds only if the tap puts a different,
        // taller image view in place.
        assertTrue(qrCard.findViewById<ImageView>(R.id.qc_cardQrCode).layoutParams.height > qr.layoutParams.height)
    }

    @Test
    fun feedbackWritesAnEmailAndKeepsTheTab() {
        val activity = launch(configuration = tabs(BOARD, FEEDBACK).copy(feedbackEmail = "shop@example.com"))
        activity.menu.find(R.id.bottom_menu_feedback).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:shop@example.com", intent.dataString)
        // Tapping feedback starts the mail activity without moving the selection off the banner
        // item.
        assertEquals(R.id.bottom_menu_banner, activity.menu.selectedItemId)
    }
}
