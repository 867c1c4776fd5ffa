/*
 * Lets row code read the current order state, which may be null.
 */
package ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.blocks.state

import ru.syneren.eshop.entity.shoppingCart.orderCreation.OrderBlocksState

interface OrderCreationBlocksStateHolder {
    fun state(): OrderBlocksState?
}
