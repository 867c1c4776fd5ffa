/*
 * Defines the date and time condition rows, each with an optional placeholder, and accessors for
 * the state fields they edit. The diff callback treats a row as changed unless it was last bound
 * with the same state that the holder returns now.
 */
package ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.conditions

import androidx.recyclerview.widget.DiffUtil
import ru.syneren.eshop.entity.shoppingCart.orderCreation.OrderBlocksState
import ru.syneren.eshop.entity.shoppingCart.orderCreation.TextFieldValue
import ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.blocks.state.OrderCreationBlocksStateHolder

sealed class ConditionItem {
    abstract val placeholder: TextFieldValue?

    fun placeholder() = placeholder
}

data class DateItem(override val placeholder: TextFieldValue?) : ConditionItem()

data class TimeItem(override val placeholder: TextFieldValue?) : ConditionItem()

fun PickupDateField(state: OrderBlocksState) = state::date

fun PickupTimeField(state: OrderBlocksState) = state::time

fun CourierValidatableField(state: OrderBlocksState) = state::address

/** A row changed when it was bound with another state. */
class OrderConditionsDiffCallback(private val stateHolder: OrderCreationBlocksStateHolder) : DiffUtil.ItemCallback<ConditionItem>() {
    /**
     * Keyed by the item itself, so equal items share one entry; onBind must be called on every
     * bind, or rows are compared against an older state.
     */
    private val boundStates = HashMap<ConditionItem, OrderBlocksState>()

    fun onBind(item: ConditionItem, state: OrderBlocksState) {
        boundStates[item] = state
    }

    override fun areItemsTheSame(oldItem: ConditionItem, newItem: ConditionItem) = oldItem::class == newItem::class

    override fun areContentsTheSame(oldItem: ConditionItem, newItem: ConditionItem) =
            oldItem == newItem && boundStates[oldItem] == stateHolder.state()
}
