/*
 * Keeps cart item counts in memory and notifies listeners after each change. The quantities map
 * decides which ids are in the cart and in what order, and catalogItems keeps the product data for
 * the same ids. Both add and remove update the two maps together, so items can always find the
 * product for each id.
 */
package ru.syneren.eshop.entity.shoppingCart

import ru.syneren.eshop.entity.catalog.CatalogItemWithRemains

class ShoppingCart(private val isOnlyOneItemAdd: Boolean) {

    data class Item(val catalogItem: CatalogItemWithRemains, val isInCart: Boolean)

    /**
     * Insertion order here is the order in which items lists the cart.
     */
    private val quantities = LinkedHashMap<String, Int>()
    private val catalogItems = HashMap<String, CatalogItemWithRemains>()
    private val listeners = mutableListOf<(ShoppingCart) -> Unit>()

    val count: Int
        get() = quantities.values.sum()

    val items: List<Item>
        get() = quantities.keys.map { Item(catalogItems.getValue(it), true) }

    fun contains(id: String): Boolean = quantities.containsKey(id)

    private fun quantity(id: String): Int = quantities[id] ?: 0

    fun wrap(catalogItems: List<CatalogItemWithRemains>): List<Item> = catalogItems.map { Item(it, contains(it.id)) }

    /** False when the item is out of stock or its remains are all in the cart. */
    fun add(item: CatalogItemWithRemains): Boolean {
        val quantity = quantity(item.id)
        // For example, with remains 3 and 3 units already in the cart this returns false, as does
        // any add of an out-of-stock item.
        if (item.isOutOfStock || quantity >= item.remains) return false
        // In single-item mode a repeat add reports success without raising the count or notifying.
        if (isOnlyOneItemAdd && quantity > 0) return true
        catalogItems[item.id] = item
        quantities[item.id] = quantity + 1
        notifyChanged()
        return true
    }

    fun remove(id: String) {
        if (quantities.remove(id) != null) {
            catalogItems.remove(id)
            notifyChanged()
        }
    }

    fun addListener(listener: (ShoppingCart) -> Unit) {
        listeners += listener
    }

    fun removeListener(listener: (ShoppingCart) -> Unit) {
        listeners -= listener
    }

    /**
     * The loop runs over a copy, so a listener can remove itself during notification.
     */
    private fun notifyChanged() = listeners.toList().forEach { it(this) }
}
