/*
 * Base for order form blocks: the block's layout is inflated and added to the given parent during
 * construction, so blocks appear in the order they are created.
 */
package ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.blocks.views.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.syneren.eshop.entity.shoppingCart.orderCreation.OrderBlocksState

class BlockDependencies(val parent: ViewGroup)

abstract class BaseOrderBlock<B>(layoutRes: Int, dependencies: BlockDependencies) {
    val containerView: View = LayoutInflater.from(dependencies.parent.context)
            .inflate(layoutRes, dependencies.parent, false).also { dependencies.parent.addView(it) }

    open fun bind(block: B, state: OrderBlocksState) {}
}
