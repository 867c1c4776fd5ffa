/*
 * With remains of 2, the first two adds of the same item succeed and the third is refused.
 */
package ru.syneren.eshop.entity.shoppingCart

import org.junit.Assert.*
import org.junit.Test
import ru.syneren.eshop.entity.catalog.CatalogItemWithRemains

class ShoppingCartTest {
    @Test
    fun addsNoMoreThanTheRemains() {
        val cart = ShoppingCart(false)
        val tea = CatalogItemWithRemains("tea", "Tea", 10.0, currency = "RUB", remains = 2)
        assertTrue(cart.add(tea))
        assertTrue(cart.add(tea))
        assertFalse(cart.add(tea))
    }
}
