/*
 * Lists the date and time selectors of an order's conditions block in a RecyclerView, one
 * OrderSelectorView per item. bind(block, state) builds the item list and submits it, and the diff
 * callback decides which rows change. Each row is then drawn from the current state taken from the
 * state holder. A click on an enabled selector calls the matching date or time callback. A click
 * on a disabled one calls onDisabledFieldClick with a message resource and the fields that apply
 * to the receiving type.
 */
package ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.conditions

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import ru.geopro.bant.R
import ru.syneren.eshop.entity.shoppingCart.ReceivingType
import ru.syneren.eshop.entity.shoppingCart.orderCreation.OrderBlocksState
import ru.syneren.eshop.entity.shoppingCart.orderCreation.OrderCreationBlock
import ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.blocks.state.OrderCreationBlocksStateHolder
import ru.syneren.eshop.ui.shoppingCart.orderCreation.utils.ConditionTextFormatter
import ru.syneren.eshop.ui.shoppingCart.orderCreation.views.OrderSelectorView
import kotlin.reflect.KProperty0

class OrderCreationConditionsAdapter(private val callback: OrderConditionsDiffCallback,
                                     private val stateHolder: OrderCreationBlocksStateHolder,
                                     private val receivingType: ReceivingType,
                                     private val onSelectDateClick: () -> Unit,
                                     private val onSelectTimeClick: () -> Unit,
                                     private val onDisabledFieldClick: (selectFieldRes: Int,
                                                                        allProperties: List<KProperty0<*>>) -> Unit
) : ListAdapter<ConditionItem, OrderCreationConditionsAdapter.ViewHolder>(callback) {

    private var blockWeight: Int = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        // A state must already be present in the holder before rows are bound; the !! throws
        // otherwise.
        val state = stateHolder.state()!!

        // Bind view
        holder.bind(item, state)

        // The diff callback is notified after the row has been drawn, with the same item and
        // state.
        callback.onBind(item, state)
    }

    override fun onCreateViewHolder(parentView: ViewGroup, viewType: Int): ViewHolder {

        // All rows are one view type, built in code rather than inflated: full parent width,
        // height fitting the content.
        val view = OrderSelectorView(parentView.context)
        view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return ViewHolder(view)
    }

    /**
     * Items are kept only if they have a placeholder, and the time item also needs time selection
     * enabled for this receiving type. For example, with both placeholders set but time disabled,
     * the list holds only the date item.
     */
    fun bind(block: OrderCreationBlock.Titled.Conditions, state: OrderBlocksState) {
        blockWeight = block.weight()

        val itemDate = DateItem(block.date())
        val itemTime = TimeItem(block.time())

        val conditionItems: List<ConditionItem?> = listOf(
                itemDate.takeIf { itemDate.placeholder() != null },
                itemTime.takeIf { itemTime.placeholder() != null && state.isTimeEnabled(receivingType) }
        )

        submitList(conditionItems.filterNotNull())
    }

    inner class ViewHolder(override val containerView: OrderSelectorView) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: ConditionItem, state: OrderBlocksState) {
            // bind submits only items whose placeholder is non-null, and this !! depends on that
            // filter.
            containerView.setPlaceholder(item.placeholder()!!.value)

            // For pickup this holds the date and time fields, and for courier delivery one courier
            // field. For an undefined type it is null, which the click listener turns into an
            // empty list.
            val allFields = when (receivingType) {
                ReceivingType.PICKUP -> listOf(PickupDateField(state), PickupTimeField(state))
                ReceivingType.COURIER_DELIVERY -> listOf(CourierValidatableField(state))
                ReceivingType.UNDEFINED -> null
            }

            when (item) {
                is DateItem -> {
                    val dateSelectionEnabled = state.isDateEnabled(receivingType)

                    // The error mark follows date validity, separately from whether the date can
                    // be selected.
                    containerView.isError = !state.isDateValid(receivingType)

                    containerView.setCanSelect(dateSelectionEnabled)

                    // With no selected date the text is set to null; otherwise it is formatted
                    // with the view's context.
                    containerView.setText(state.selectedDate(receivingType)?.let {
                        ConditionTextFormatter.formatDate(it, containerView.context)
                    })

                    // A disabled date click reports the fill-address message together with the
                    // fields for this receiving type.
                    containerView.setOnClickListener(DateClickListener(this, dateSelectionEnabled, allFields))
                }
                is TimeItem -> {
                    val timeSelectionEnabled = state.isTimeEnabled(receivingType)

                    // Uses the same scheme as the date row, but with the time checks and the
                    // time-only formatter.
                    containerView.isError = !state.isTimeValid(receivingType)

                    containerView.setCanSelect(timeSelectionEnabled)

                    containerView.setText(state.selectedTime(receivingType)?.let {
                        ConditionTextFormatter.formatTime(it)
                    })

                    // A disabled time click reports the select-date message instead.
                    containerView.setOnClickListener(TimeClickListener(this, timeSelectionEnabled, allFields))
                }
            }
        }
    }

    open inner class ConditionClickListener(private val enabled: Boolean, private val fields: List<KProperty0<*>>?,
                                            private val selectFieldRes: Int, private val select: () -> Unit) : View.OnClickListener {
        /**
         * Enabled clicks run the select action. Disabled clicks pass the message resource and the
         * field list to onDisabledFieldClick, and a null list becomes empty.
         */
        override fun onClick(v: View) = if (enabled) select() else onDisabledFieldClick(selectFieldRes, fields.orEmpty())
    }

    /**
     * The date and time listeners differ only in the message resource and the select callback they
     * give to the base listener.
     */
    inner class DateClickListener(holder: ViewHolder, enabled: Boolean, fields: List<KProperty0<*>>?) :
            ConditionClickListener(enabled, fields, R.string.orderCreation_fillAddress, onSelectDateClick)

    inner class TimeClickListener(holder: ViewHolder, enabled: Boolean, fields: List<KProperty0<*>>?) :
            ConditionClickListener(enabled, fields, R.string.orderCreation_selectDate, onSelectTimeClick)
}
