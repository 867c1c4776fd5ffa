package ru.syneren.eshop.entity.shoppingCart

import org.junit.Assert.*
import org.junit.Test
import ru.syneren.eshop.entity.catalog.CatalogItemWithRemains

class ShoppingCartTest {
    private val tea = CatalogItemWithRemains("tea", "Tea", 10.0, currency = "RUB", remains = 2)
    private val jam = CatalogItemWithRemains("jam", "Jam", 5.0, currency = "RUB", remains = 5)

    @Test
    fun addsCountsRemovesAndTellsListeners() {
        val cart = ShoppingCart(false)
        val counts = mutableListOf<Int>()
        cart.addListener { counts += it.count }
        assertTrue(cart.add(tea))
        assertTrue(cart.add(jam))
        assertTrue(cart.add(tea))
        assertFalse("no more than the remains", cart.add(tea))
        assertEquals(listOf("tea", "jam"), cart.items.map { it.catalogItem.id })
        assertEquals(listOf(false, true), cart.wrap(listOf(jam.copy(id = "x"), jam)).map { it.isInCart })
        cart.remove("tea")
        assertEquals(listOf(1, 2, 3, 1), counts)
        assertFalse(cart.contains("tea"))
    }

    @Test
    fun refusesOutOfStockAndAddsOnceInSingleAddMode() {
        val cart = ShoppingCart(true)
        assertFalse(cart.add(tea.copy(remains = 0)))
        assertTrue(cart.add(jam))
        assertTrue(cart.add(jam))
        assertEquals(1, cart.count)
    }
}
