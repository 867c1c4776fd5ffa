package ru.syneren.eshop.ui.loyalty

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.loyalty_fragment.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.geopro.bant.R
import ru.syneren.eshop.CardType
import ru.syneren.eshop.Configuration
import ru.syneren.eshop.MenuItemType
import ru.syneren.eshop.idle
import ru.syneren.eshop.launch
import ru.syneren.eshop.screen
import ru.syneren.eshop.withText

@RunWith(RobolectricTestRunner::class)
class LoyaltyTest {
    private fun card(type: CardType) = (launch(configuration = Configuration(linkedMapOf(MenuItemType.LOYALTY to "Карта"),
            cardType = type)).screen as LoyaltyFragment).loyaltyCard

    private fun bitmapOf(view: ImageView) = (view.drawable as BitmapDrawable).bitmap

    @Test
    fun numericCardShowsNumberAndBonuses() {
        val card = card(CardType.NUMERIC)
        assertEquals("2900001234567", card.findViewById<TextView>(R.id.num_cardNumber).text.toString())
        assertEquals("350", card.findViewById<TextView>(R.id.num_accumulatedBonuses).text.toString())
        assertEquals("Накоплено бонусов", card.findViewById<TextView>(R.id.num_bonusesTitle).text.toString())
    }

    @Test
    fun barcodeCardAddsTheBarcode() {
        val barcode = bitmapOf(card(CardType.BAR_CODE).findViewById(R.id.bc_cardBarcode))
        assertTrue(barcode.width > barcode.height)
    }

    @Test
    fun qrCardSwitchesBetweenSmallAndBigOnATap() {
        val card = card(CardType.QR_CODE)
        fun qrSize() = card.findViewById<ImageView>(R.id.qc_cardQrCode).layoutParams.height
        val small = qrSize()
        assertEquals(400, bitmapOf(card.findViewById(R.id.qc_cardQrCode)).width)
        card.performClick()
        assertTrue(qrSize() > small)
        card.performClick()
        assertEquals(small, qrSize())
    }

    @Test
    fun aboutButtonShowsTheProgramme() {
        card(CardType.NUMERIC).findViewById<TextView>(R.id.aboutButton).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(1, dialog.window!!.decorView.withText("1 бонус за каждые 100 ₽ покупки; бонусами можно оплатить до 30% заказа.").size)
    }

    @Test
    fun feedbackWritesAnEmailAndKeepsTheTab() {
        val activity = launch()
        val menu = activity.findViewById<BottomNavigationView>(R.id.menu_view)
        activity.findViewById<android.view.View>(R.id.bottom_menu_feedback).performClick()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:shop@example.com", intent.dataString)
        assertEquals(R.id.bottom_menu_banner, menu.selectedItemId)
    }
}
