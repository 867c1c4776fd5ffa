/*
 * Describes the configurable order form decoded from content: the courier address fields, the
 * conditions block and the hours offered for delivery. Each field carries a TextFieldValue, and
 * the optional parts are null when absent from the data.
 */
package ru.syneren.eshop.entity.shoppingCart.orderCreation

import kotlinx.serialization.Serializable

@Serializable
class OrderForm(val courier: CourierBlock, val conditions: OrderCreationBlock.Titled.Conditions, val deliveryHours: List<Int>)

@Serializable
data class TextFieldValue(val value: String) {
    fun value() = value
}

@Serializable
class CourierBlock(
        private val placeholder: TextFieldValue,
        private val address: TextFieldValue,
        private val apartmentDetails: ApartmentDetails? = null
) {
    fun placeholder() = placeholder
    fun address() = address
    fun apartmentDetails() = apartmentDetails
}

@Serializable
class ApartmentDetails(
        private val apartment: TextFieldValue,
        private val intercom: TextFieldValue,
        private val entrance: TextFieldValue,
        private val floor: TextFieldValue
) {
    fun apartment() = apartment
    fun intercom() = intercom
    fun entrance() = entrance
    fun floor() = floor
}

sealed class OrderCreationBlock {
    sealed class Titled : OrderCreationBlock() {
        @Serializable
        class Conditions(private val weight: Int = 0, private val date: TextFieldValue? = null, private val time: TextFieldValue? = null) : Titled() {
            fun weight() = weight
            fun date() = date
            fun time() = time
        }
    }
}
