/*
 * Covers the catalog tab: the root list, product prices and labels, image placeholders, adding to
 * the cart in single-add mode and opening a product.
 */
package ru.syneren.eshop.ui.catalog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.geopro.bant.R
import ru.syneren.eshop.*
import ru.syneren.eshop.MenuItemType.*
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.ui.catalog.item.CatalogItemFragment
import ru.syneren.eshop.ui.main.MainActivity

class CatalogTest : AppTest() {

    private fun accessories() = launch(configuration = cartConfiguration).apply {
        select(R.id.bottom_menu_catalog).screen.view!!.text("Аксессуары").performClick()
        idle()
    }

    /**
     * A product row is the parent of the view holding its exact name inside productsView.
     */
    private fun MainActivity.product(name: String) = screen.view!!.find(R.id.productsView).text(name).parent as View

    /**
     * Overloads text with an Int id and returns that TextView's content; calls with a String still
     * reach the shared helper.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun rootShowsTopCategoriesUnderItsTitleAndNoCartButtonsWhenTheCartIsNotConfigured() {
        val activity = launch(configuration = tabs(CATALOG, BOARD))
        activity.screen.view!!.text("Каталог")
        assertTrue(activity.screen.view!!.withText("Платья").isEmpty())
        activity.screen.view!!.text("Аксессуары").performClick()
        idle()
        assertFalse(activity.product("Ремень").find(R.id.pushcartButton).isVisible)
    }

    @Test
    fun productsShowPricesAndLabelsAndTheCartButtonAddsOnceInSingleAddMode() {
        val activity = accessories()
        val scarf = activity.product("Шарф шёлковый")
        // Non-breaking spaces are replaced before comparing; the expected -20% equals (1500 -
        // 1200) / 1500.
        assertEquals("1 200 ₽  1 500 ₽", scarf.text(R.id.priceText).replace('\u00A0', ' '))
        assertEquals("-20%", scarf.text(R.id.labelText))
        assertFalse(activity.product("Перчатки кожаные").find(R.id.labelText).isVisible)
        assertFalse(activity.product("Перчатки кожаные").find(R.id.pushcartButton).isVisible)
        val list = activity.screen.view!!.find(R.id.productsView) as RecyclerView
        // A card is created by hand and bound at positions 0 and then 1, so one holder is rebound;
        // after settling, its image must hold the placeholder drawable.
        val card = list.adapter!!.createViewHolder(list, 0)
        val image = card.itemView.find(R.id.productImage).apply { layout(0, 0, 9, 9) } as ImageView
        (0..1).forEach { list.adapter!!.bindViewHolder(card, it) }
        settle()
        assertEquals(R.drawable.main_placeholder_large, shadowOf(image.drawable).createdFromResId)
        // In single-add mode, two taps still leave one item in the cart, and the button stays
        // selected.
        repeat(2) {
            activity.product("Шарф шёлковый").find(R.id.pushcartButton).performClick()
            idle()
        }
        ShadowToast.getLatestToast().view!!.text("Шарф шёлковый\nТовар добавлен в корзину")
        assertTrue(activity.product("Шарф шёлковый").find(R.id.pushcartButton).isSelected)
        assertEquals(1, single<ShoppingCart>().count)
        activity.product("Ремень").performClick()
        idle()
        // Tapping the product row opens its item screen, which shows the stock and a cart button.
        val item = (activity.screen as CatalogItemFragment).view!!
        assertEquals("В наличии: 10 шт.", item.text(R.id.itemStock))
        assertTrue(item.find(R.id.itemCartButton).isVisible)
    }
}
