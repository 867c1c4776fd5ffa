/*
 * Robolectric tests of the shops tab and its city and shop chooser dialog. The screen is launched
 * once per test instance and the dialog is opened lazily on first use. rows() lays out the
 * dialog's list to read its rows. That same list shows cities first and, once a city is selected,
 * that city's shops.
 */
package ru.syneren.eshop.ui.shops

import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.shops_fragment.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import ru.geopro.bant.R
import ru.syneren.eshop.*

class ShopsTest : AppTest() {
    // JUnit creates a new instance per test, so each test gets its own activity showing only the
    // shops tab.
    private val shops = launch(configuration = tabs(MenuItemType.SHOPS)).screen as ShopsFragment

    // The first access taps the choose-shop button and keeps that dialog for the rest of the test.
    private val dialog by lazy {
        shops.chooseShopButton.performClick()
        ShadowDialog.getLatestDialog()
    }

    private fun search(id: Int, text: String) = dialog.findViewById<EditText>(id).setText(text)

    private fun rows() = dialog.findViewById<RecyclerView>(R.id.recyclerView).run {
        // Measuring and laying out the list at 720 by 2000 px makes it create child views for the
        // rows that fit.
        measure(0, 0)
        layout(0, 0, 720, 2000)
        (0 until childCount).map { getChildAt(it) as TextView }
    }

    private fun checked() = rows().map { (it as CheckedTextView).isChecked }

    @Test
    fun screenShowsTheCitysShopsAndTheDialogItsCitiesWithSearchAndClear() {
        assertEquals("Москва", shops.cityText.text.toString())
        assertEquals(2, shops.shopsText.text.lines().size)
        assertEquals(listOf(true, false, false), checked())
        search(R.id.searchCityEdit, "пет")
        // "пет" matches the capitalised "Петербург", so the search ignores case.
        assertEquals("Санкт-Петербург", rows().single().text)
        dialog.findViewById<View>(R.id.clearSearchCityEdit).performClick()
        assertEquals(3, rows().size)
        dialog.onBackPressed()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun selectingACityThenAShopClosesTheDialogAndShowsThem() {
        rows().single { it.text == "Казань" }.performClick()
        // Choosing Kazan unchecks Moscow, so only one city is checked at a time.
        assertEquals(listOf(false, false, true), checked())
        dialog.findViewById<View>(R.id.selectCityButton).performClick()
        assertEquals("Казань", shops.cityText.text.toString())
        // After selectCityButton the same list shows Kazan's shops, so these searches filter
        // shops.
        search(R.id.searchShopEdit, "нет такого")
        assertEquals(0, rows().size)
        search(R.id.searchShopEdit, "баум")
        rows().single().performClick()
        // Picking a shop closes the dialog.
        assertFalse(dialog.isShowing)
        assertEquals("Ваш магазин: На Баумана, ул. Баумана, 7", shops.shopText.text.toString())
    }
}
