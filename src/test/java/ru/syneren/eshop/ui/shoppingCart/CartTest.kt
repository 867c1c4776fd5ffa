/*
 * Robolectric test of the cart tab. It fills the shared ShoppingCart with two catalog items, then
 * drives the product list with a swipe, a quantity button and a tap. After each step it checks the
 * list, the cart count, the bottom menu badge or the screen opened.
 */
package ru.syneren.eshop.ui.shoppingCart

import android.view.MotionEvent.*
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.*
import org.junit.Test
import ru.geopro.bant.R
import ru.syneren.eshop.*
import ru.syneren.eshop.data.ContentRepository
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.ui.catalog.item.CatalogItemFragment

class CartTest : AppTest() {
    @Test
    fun showsTheCartsItemsASwipeRemovesOneAndATapOpensTheOther() {
        val activity = launch()
        val cart = single<ShoppingCart>()
        // The !! fails the test unless the repository knows both ids.
        listOf("scarf", "belt").forEach { cart.add(single<ContentRepository>().catalogItem(it)!!) }
        val list = activity.select(R.id.bottom_menu_cart).screen.view!!.find(R.id.productsView) as RecyclerView
        assertEquals(2, list.childCount)
        for ((action, x) in listOf(ACTION_DOWN to 600f, ACTION_MOVE to 500f, ACTION_MOVE to 100f, ACTION_UP to 0f)) {
            // A leftward swipe from x 600 to 0 at y 50, with 100 ms between events, lands on the
            // first row, the scarf.
            list.dispatchTouchEvent(obtain(0, 0, action, x, 50f, 0))
            idle(100)
        }
        settle()
        assertEquals(1, list.childCount)
        assertEquals(1, activity.menu.getBadge(R.id.bottom_menu_cart)!!.number)
        val belt = list.getChildAt(0)
        belt.text("Ремень")
        belt.find(R.id.pushcartButton).performClick()
        // With only the belt left, a count of 2 shows count sums quantities, not distinct items.
        assertEquals(2, cart.count)
        belt.performClick()
        idle()
        assertTrue(activity.screen is CatalogItemFragment)
        cart.remove("belt")
        // An empty cart removes the badge rather than showing 0.
        assertNull(activity.menu.getBadge(R.id.bottom_menu_cart))
    }
}
