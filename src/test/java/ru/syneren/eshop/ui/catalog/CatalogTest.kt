package ru.syneren.eshop.ui.catalog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.geopro.bant.R
import ru.syneren.eshop.cartConfiguration
import ru.syneren.eshop.idle
import ru.syneren.eshop.launch
import ru.syneren.eshop.screen
import ru.syneren.eshop.ui.catalog.category.CategoryFragment
import ru.syneren.eshop.ui.catalog.item.CatalogItemFragment
import ru.syneren.eshop.ui.main.MainActivity
import ru.syneren.eshop.ui.utils.CustomToastView
import ru.syneren.eshop.withText

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CatalogTest {

    private fun catalog(activity: MainActivity = launch(configuration = cartConfiguration)) = activity.apply {
        menu_view.selectedItemId = R.id.bottom_menu_catalog
        idle()
    }

    private fun MainActivity.product(name: String) = screen.view!!.findViewById<RecyclerView>(R.id.productsView)
            .withText(name).single().parent as View

    private val MainActivity.menu_view get() = findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.menu_view)

    @Test
    fun rootShowsTopCategoriesAndACategoryItsSubcategoriesAndProducts() {
        val activity = catalog()
        assertEquals(listOf(1, 1, 0), listOf("Женщинам", "Аксессуары", "Платья").map { activity.screen.view!!.withText(it).size })
        activity.screen.view!!.withText("Женщинам").single().performClick()
        idle()
        assertEquals(1, activity.screen.view!!.withText("Платья").size)
        activity.onBackPressed()
        idle()
        activity.screen.view!!.withText("Аксессуары").single().performClick()
        idle()
        val scarf = activity.product("Шарф шёлковый")
        assertEquals("1 200 ₽  1 500 ₽", scarf.findViewById<TextView>(R.id.priceText).text.toString().replace('\u00A0', ' '))
        assertEquals("-20%", scarf.findViewById<TextView>(R.id.labelText).text.toString())
        assertEquals("990,5 ₽", activity.product("Ремень").findViewById<TextView>(R.id.priceText).text.toString())
        assertEquals(View.GONE, activity.product("Перчатки кожаные").findViewById<View>(R.id.labelText).visibility)
    }

    @Test
    fun cartButtonAddsShowsSuccessAndIsSelectedInSingleAddModeButHiddenOutOfStock() {
        val activity = catalog()
        activity.screen.view!!.withText("Аксессуары").single().performClick()
        idle()
        assertEquals(View.GONE, activity.product("Перчатки кожаные").findViewById<View>(R.id.pushcartButton).visibility)
        activity.product("Шарф шёлковый").findViewById<View>(R.id.pushcartButton).performClick()
        idle()
        assertEquals(1, ShadowToast.getLatestToast().view!!.withText("Шарф шёлковый\nТовар добавлен в корзину").size)
        assertTrue(ShadowToast.getLatestToast().view is CustomToastView)
        assertTrue(activity.product("Шарф шёлковый").findViewById<View>(R.id.pushcartButton).isSelected)
        activity.product("Ремень").performClick()
        idle()
        val item = activity.screen as CatalogItemFragment
        assertEquals("В наличии: 10 шт.", item.view!!.findViewById<TextView>(R.id.itemStock).text.toString())
        assertEquals(View.VISIBLE, item.view!!.findViewById<View>(R.id.itemCartButton).visibility)
    }

    @Test
    fun cartButtonsHideWhenTheCartIsNotConfigured() {
        val activity = catalog(launch())
        activity.router.openProducts(listOf("scarf", "belt"), "Хиты")
        idle()
        assertEquals(1, activity.screen.view!!.withText("Хиты").size)
        assertEquals(View.GONE, activity.product("Ремень").findViewById<View>(R.id.pushcartButton).visibility)
        assertTrue(activity.screen !is CategoryFragment)
    }
}
