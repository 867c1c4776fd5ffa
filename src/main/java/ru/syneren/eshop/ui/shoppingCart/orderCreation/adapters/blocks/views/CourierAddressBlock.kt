/*
 * Renders the courier delivery address form: a city selector, an address field and, only when the
 * block has apartment details, apartment, intercom, entrance and floor fields. Each bind re-reads
 * everything from the CourierBlock and the OrderBlocksState, so reused views always show the
 * current values, hints and error marks. Every text field goes through one helper. That helper
 * sets the text without firing the edit callback, then attaches a fresh watcher. The block reports
 * edits and focus loss through constructor callbacks and never changes the state itself.
 */
package ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.blocks.views

import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.geopro.bant.R
import ru.syneren.eshop.entity.shoppingCart.orderCreation.CourierBlock
import ru.syneren.eshop.entity.shoppingCart.orderCreation.OrderBlocksState
import ru.syneren.eshop.entity.shoppingCart.orderCreation.TextFieldValue
import ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.blocks.views.base.BaseOrderBlock
import ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.blocks.views.base.BlockDependencies
import ru.syneren.eshop.ui.shoppingCart.orderCreation.utils.InputLayoutState
import ru.syneren.eshop.ui.shoppingCart.orderCreation.views.OrderSelectorView
import ru.syneren.eshop.ui.utils.text.EditTextUtils
import ru.syneren.eshop.ui.utils.TextInputLayoutWithUnderline
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0

/**
 * Each text callback receives the field's full new text. onValidatableFieldUsed receives the same
 * property object that is used for that field's validity check.
 */
class CourierAddressBlock(dependencies: BlockDependencies,
                          private val onSelectCityClick: () -> Unit,
                          private val onDeliveryAddressChange: (newValue: String) -> Unit,
                          private val onApartmentChange: (newValue: String) -> Unit,
                          private val onIntercomNumberChange: (newValue: String) -> Unit,
                          private val onEntranceChange: (newValue: String) -> Unit,
                          private val onFloorChange: (newValue: String) -> Unit,
                          private val onValidatableFieldUsed: (field: KProperty<*>) -> Unit) :
        BaseOrderBlock<CourierBlock>(R.layout.shopping_cart_order_creation_block_courier_delivery_address, dependencies) {

    /**
     * Callable repeatedly on the same views; every value, visibility flag and listener is set
     * again so nothing from an earlier block or state lingers.
     */
    override fun bind(block: CourierBlock, state: OrderBlocksState) {
        super.bind(block, state)

        // City
        containerView.findViewById<OrderSelectorView>(R.id.cityView).apply {
            // The selector only appears when there is a choice: with one city (or none) it is
            // hidden, with two or more it is shown.
            isVisible = state.cities().size > 1
            setPlaceholder(block.placeholder().value)
            // Null when no city is selected yet.
            setText(state.selectedCity()?.name)
            // The error mark follows the state's validity check for the city property, so it
            // clears once a valid city is selected.
            isError = !state.isValid(CityValidatableProperty(state))
            setOnClickListener { onSelectCityClick() }
        }

        // Address text field
        val addressTextFieldLayout = containerView.findViewById<TextInputLayoutWithUnderline>(R.id.addressLayout)
        val addressEditText = containerView.findViewById<TextInputEditText>(R.id.addressEdit)
        // The address field is bound on every call, whether or not apartment details exist.
        bindTextField(
                state,
                DeliveryAddressProperty(state),
                block.address(),
                addressTextFieldLayout,
                addressEditText,
                onDeliveryAddressChange
        )

        // Apartment details
        block.apartmentDetails()?.also { details ->
            // Apartment text field
            val apartmentTextFieldLayout = containerView.findViewById<TextInputLayoutWithUnderline>(R.id.apartmentLayout)
            val apartmentEditText = containerView.findViewById<TextInputEditText>(R.id.apartmentEdit)
            // The four apartment fields are bound only when the block carries apartment details;
            // with null details this whole section is skipped.
            bindTextField(
                    state,
                    ApartmentProperty(state),
                    details.apartment(),
                    apartmentTextFieldLayout,
                    apartmentEditText,
                    onApartmentChange
            )

            // Intercom number text field
            val intercomNumberTextFieldLayout = containerView.findViewById<TextInputLayoutWithUnderline>(R.id.intercomNumberLayout)
            val intercomNumberEditText = containerView.findViewById<TextInputEditText>(R.id.intercomNumberEdit)
            bindTextField(
                    state,
                    IntercomProperty(state),
                    details.intercom(),
                    intercomNumberTextFieldLayout,
                    intercomNumberEditText,
                    onIntercomNumberChange
            )

            // Entrance text field
            val entranceTextFieldLayout = containerView.findViewById<TextInputLayoutWithUnderline>(R.id.entranceLayout)
            val entranceEditText = containerView.findViewById<TextInputEditText>(R.id.entranceEdit)
            bindTextField(
                    state,
                    EntranceProperty(state),
                    details.entrance(),
                    entranceTextFieldLayout,
                    entranceEditText,
                    onEntranceChange
            )

            // Floor text field
            val floorTextFieldLayout = containerView.findViewById<TextInputLayoutWithUnderline>(R.id.floorLayout)
            val floorEditText = containerView.findViewById<TextInputEditText>(R.id.floorEdit)
            bindTextField(
                    state,
                    FloorProperty(state),
                    details.floor(),
                    floorTextFieldLayout,
                    floorEditText,
                    onFloorChange
            )
        }

        // Update apartment details views
        containerView.findViewById<TextInputLayoutWithUnderline>(R.id.apartmentLayout).isVisible = block.apartmentDetails() != null
        // These visibility lines, together with the apartment one just above, sit outside the
        // details branch so the layouts are also hidden when details are null, not just left
        // unbound.
        containerView.findViewById<TextInputLayoutWithUnderline>(R.id.intercomNumberLayout).isVisible = block.apartmentDetails() != null
        containerView.findViewById<TextInputLayoutWithUnderline>(R.id.entranceLayout).isVisible = block.apartmentDetails() != null
        containerView.findViewById<TextInputLayoutWithUnderline>(R.id.floorLayout).isVisible = block.apartmentDetails() != null
    }

    /**
     * The property is passed as a KProperty0 so one object both supplies the current text through
     * get() and identifies the field to state.isValid and onValidatableFieldUsed.
     */
    private fun bindTextField(state: OrderBlocksState,
                              field: KProperty0<String>,
                              fieldValue: TextFieldValue,
                              textFieldLayout: TextInputLayout,
                              editText: TextInputEditText,
                              callback: (value: String) -> Unit) {

        // The hint comes from the block's text value, not from the layout XML.
        textFieldLayout.hint = fieldValue.value()

        (editText.tag as? TextChangeWatcher)?.let(editText::removeTextChangedListener)
        // The previous watcher, kept in the tag, is removed before the text is set, so putting the
        // state's value into the field does not call the edit callback back with it.
        EditTextUtils.setText(editText, field.get())

        // The error mark is on when the state reports the field invalid.
        InputLayoutState.update(textFieldLayout, !state.isValid(field))

        // The watcher is saved in the tag so the next bind can find and remove it; without this,
        // watchers would pile up on reused views and one keystroke would call several callbacks.
        editText.tag = TextChangeWatcher(callback).also(editText::addTextChangedListener)
        // Setting the focus listener replaces the previous one, so repeated binds leave only one.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Reported only when focus leaves the field, not on each keystroke.
                onValidatableFieldUsed(field)
            }
        }
    }

}
