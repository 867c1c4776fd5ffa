/*
 * A catalog product with its price, an optional label and the stock count that limits how many
 * units the cart accepts.
 */
package ru.syneren.eshop.entity.catalog

import kotlinx.serialization.Serializable

/** labelColor is hex without '#'. */
@Serializable
data class CatalogItemWithRemains(
        val id: String,
        val name: String,
        val price: Double,
        val oldPrice: Double? = null,
        val currency: String,
        val labelText: String? = null,
        val labelColor: String? = null,
        val description: String? = null,
        val imageUrl: String? = null,
        val remains: Int = 0
) {
    /**
     * Remains defaults to 0, so an item whose data omits it counts as out of stock.
     */
    val isOutOfStock: Boolean
        get() = remains <= 0
}
