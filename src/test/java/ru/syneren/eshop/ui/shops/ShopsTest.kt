package ru.syneren.eshop.ui.shops

import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.shops_fragment.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ru.geopro.bant.R
import ru.syneren.eshop.idle
import ru.syneren.eshop.launch
import ru.syneren.eshop.screen

@RunWith(RobolectricTestRunner::class)
class ShopsTest {
    private val shops = launch().run {
        findViewById<BottomNavigationView>(R.id.menu_view).selectedItemId = R.id.bottom_menu_shops
        idle()
        screen as ShopsFragment
    }

    private val dialog by lazy {
        shops.chooseShopButton.performClick()
        idle()
        ShadowDialog.getLatestDialog()
    }

    private fun <T : View> view(id: Int) = dialog.findViewById<T>(id)

    private fun rows() = view<RecyclerView>(R.id.recyclerView).run {
        measure(0, 0)
        layout(0, 0, 720, 2000)
        (0 until childCount).map { getChildAt(it) }
    }

    private fun row(text: String) = rows().single { (it as TextView).text.startsWith(text) }

    @Test
    fun screenShowsTheCitysShopsAndTheDialogItsCitiesWithTheChosenOneChecked() {
        assertEquals("Москва", shops.cityText.text.toString())
        assertEquals("На Тверской, ул. Тверская, 12\nВ Сокольниках, ул. Русаковская, 31", shops.shopsText.text.toString())
        assertTrue(dialog.isShowing)
        assertEquals(listOf(true, false, false), rows().map { (it as CheckedTextView).isChecked })
    }

    @Test
    fun citySearchFiltersAndClearShowsAllAgain() {
        view<EditText>(R.id.searchCityEdit).setText("пет")
        assertEquals(listOf("Санкт-Петербург"), rows().map { (it as CheckedTextView).text.toString() })
        view<EditText>(R.id.searchCityEdit).requestFocus()
        assertEquals(View.VISIBLE, view<View>(R.id.clearSearchCityEdit).visibility)
        view<View>(R.id.clearSearchCityEdit).performClick()
        assertEquals(3, rows().size)
    }

    @Test
    fun selectingACityThenAShopClosesTheDialogAndShowsThem() {
        row("Казань").performClick()
        assertEquals(listOf(false, false, true), rows().map { (it as CheckedTextView).isChecked })
        view<View>(R.id.selectCityButton).performClick()
        assertEquals("Казань", shops.cityText.text.toString())
        assertEquals(View.VISIBLE, view<View>(R.id.shopSearch).visibility)
        view<EditText>(R.id.searchShopEdit).setText("нет такого")
        assertEquals(0, rows().size)
        view<EditText>(R.id.searchShopEdit).setText("баум")
        row("На Баумана").performClick()
        assertFalse(dialog.isShowing)
        assertEquals("Ваш магазин: На Баумана, ул. Баумана, 7", shops.shopText.text.toString())
    }

    @Test
    fun backDismissesTheDialog() {
        dialog.onBackPressed()
        assertFalse(dialog.isShowing)
        assertEquals("Москва", shops.cityText.text.toString())
    }
}
