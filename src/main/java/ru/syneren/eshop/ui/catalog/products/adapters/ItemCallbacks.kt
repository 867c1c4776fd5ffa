package ru.syneren.eshop.ui.catalog.products.adapters

import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.ui.DiffCallback

/** Products of the grid: the cart button's state is part of what they show. */
object GridItemCallback : DiffCallback<ShoppingCart.Item> {
    override fun areItemsTheSame(oldItem: ShoppingCart.Item, newItem: ShoppingCart.Item) =
            oldItem.catalogItem.id == newItem.catalogItem.id

    override fun areContentsTheSame(oldItem: ShoppingCart.Item, newItem: ShoppingCart.Item) = oldItem == newItem
}

/** Products of the cart's list: all in the cart, so only the product counts. */
object ListItemCallback : DiffCallback<ShoppingCart.Item> {
    override fun areItemsTheSame(oldItem: ShoppingCart.Item, newItem: ShoppingCart.Item) =
            oldItem.catalogItem.id == newItem.catalogItem.id

    override fun areContentsTheSame(oldItem: ShoppingCart.Item, newItem: ShoppingCart.Item) =
            oldItem.catalogItem == newItem.catalogItem
}
