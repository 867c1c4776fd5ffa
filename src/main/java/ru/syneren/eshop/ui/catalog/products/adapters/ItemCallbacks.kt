/*
 * Diff rules for the product grid and list adapters; both match items by catalog item id.
 */
package ru.syneren.eshop.ui.catalog.products.adapters

import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.ui.DiffCallback

object GridItemCallback : DiffCallback<ShoppingCart.Item> {
    override fun areItemsTheSame(oldItem: ShoppingCart.Item, newItem: ShoppingCart.Item) =
            oldItem.catalogItem.id == newItem.catalogItem.id

    /**
     * Any difference in the cart item, not only in its catalog item, rebinds the grid cell.
     */
    override fun areContentsTheSame(oldItem: ShoppingCart.Item, newItem: ShoppingCart.Item) = oldItem == newItem
}

object ListItemCallback : DiffCallback<ShoppingCart.Item> {
    override fun areItemsTheSame(oldItem: ShoppingCart.Item, newItem: ShoppingCart.Item) =
            oldItem.catalogItem.id == newItem.catalogItem.id

    override fun areContentsTheSame(oldItem: ShoppingCart.Item, newItem: ShoppingCart.Item) =
            oldItem.catalogItem == newItem.catalogItem
}
