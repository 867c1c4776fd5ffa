/*
 * Builds the courier-delivery order form from one immutable OrderBlocksState, drawn as a courier
 * address block and a list of date and time rows. Each edit arrives as a callback that copies the
 * state with one field changed and hands it to update, which stores the copy and rebinds the
 * views. The rows' diff callback reads the stored state back through state().
 */
package ru.syneren.eshop.ui.shoppingCart.orderCreation

import android.app.DatePickerDialog
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.shopping_cart_order_creation_fragment.*
import kotlinx.serialization.Serializable
import ru.geopro.bant.R
import ru.syneren.eshop.entity.shoppingCart.ReceivingType
import ru.syneren.eshop.entity.shoppingCart.orderCreation.OrderBlocksState
import ru.syneren.eshop.ui.FragmentArgs
import ru.syneren.eshop.ui.catalog.CatalogFragment
import ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.blocks.state.OrderCreationBlocksStateHolder
import ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.blocks.views.CourierAddressBlock
import ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.blocks.views.base.BlockDependencies
import ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.conditions.OrderConditionsDiffCallback
import ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.conditions.OrderCreationConditionsAdapter
import ru.syneren.eshop.ui.shoppingCart.orderCreation.utils.ConditionTextFormatter
import ru.syneren.eshop.ui.utils.CustomToastView
import java.util.Calendar

@Serializable
object OrderCreationArgs : FragmentArgs<OrderCreationFragment> {
    override val fragmentCreator: () -> OrderCreationFragment
        get() = { OrderCreationFragment() }
}

class OrderCreationFragment : CatalogFragment<OrderCreationArgs>(), OrderCreationBlocksStateHolder {

    override val layoutRes = R.layout.shopping_cart_order_creation_fragment

    override val argsSerializer = OrderCreationArgs.serializer()

    override val title: String
        get() = getString(R.string.shoppingCart_order)

    private val form get() = repository.orderForm()

    /**
     * Built when the fragment is constructed, with the cities read at that moment; after that,
     * only update replaces it.
     */
    private var orderState = OrderBlocksState(repository.cities())

    private lateinit var courierBlock: CourierAddressBlock

    private lateinit var conditionsAdapter: OrderCreationConditionsAdapter

    override fun state() = orderState

    override fun setupViews() {
        // Constructing the block adds its view to blocksView at once, so it sits above the list
        // added below; the last callback marks the given field as used.
        courierBlock = CourierAddressBlock(BlockDependencies(blocksView), ::selectCity,
                { update(orderState.copy(address = it)) }, { update(orderState.copy(apartment = it)) },
                { update(orderState.copy(intercom = it)) }, { update(orderState.copy(entrance = it)) },
                { update(orderState.copy(floor = it)) }, { use(listOf(it.name)) })
        conditionsAdapter = OrderCreationConditionsAdapter(OrderConditionsDiffCallback(this), this,
                ReceivingType.COURIER_DELIVERY, ::selectDate, ::selectTime) { selectFieldRes, fields ->
            use(fields.map { it.name })
            // The reported fields are marked used before the warning toast with the given string
            // resource appears.
            toast("", getString(selectFieldRes), CustomToastView.MessageType.WARNING)
        }
        blocksView.addView(RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = conditionsAdapter
            itemAnimator = null
        })
        courierBlock.bind(form.courier, orderState)
        conditionsAdapter.bind(form.conditions, orderState)
    }

    private fun update(state: OrderBlocksState) {
        val old = orderState
        // Stored before any rebinding, so state() already returns the new value while the adapter
        // diffs its rows.
        orderState = state
        // The courier block is rebound only when the used fields, the city or the address validity
        // differ between the old and new state; the conditions list is rebound on every update.
        if (old.usedFields != state.usedFields || old.city != state.city ||
                old.isValid(old::address) != state.isValid(state::address)) courierBlock.bind(form.courier, state)
        conditionsAdapter.bind(form.conditions, state)
    }

    private fun use(fields: List<String>) = update(orderState.copy(usedFields = orderState.usedFields + fields))

    /**
     * The picked index goes back into cities(), which must return the same order it had when the
     * dialog was filled.
     */
    private fun selectCity() = choose(orderState.cities().map { it.name }) { update(orderState.copy(city = orderState.cities()[it])) }

    private fun selectDate() {
        val calendar = Calendar.getInstance()
        // The calendar starts at now and set changes only the date, so the stored millis keep the
        // time of day at which the dialog opened.
        DatePickerDialog(requireContext(), { _, year, month, day ->
            calendar.set(year, month, day)
            update(orderState.copy(date = calendar.timeInMillis))
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
    }

    /**
     * An hour of 9 is listed as 09:00; the picked index selects the raw hour from deliveryHours,
     * which is read again at that moment.
     */
    private fun selectTime() = choose(form.deliveryHours.map { ConditionTextFormatter.formatTime(it) }) {
        update(orderState.copy(time = form.deliveryHours[it]))
    }

    private fun choose(items: List<String>, onChoose: (Int) -> Unit) {
        AlertDialog.Builder(requireContext()).setItems(items.toTypedArray()) { _, which -> onChoose(which) }.show()
    }
}
