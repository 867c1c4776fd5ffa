/*
 * Holds the entered delivery data as an immutable value and works out which date and time inputs
 * are active and valid for a receiving type. usedFields names the fields the user has touched, and
 * only touched fields can be reported as invalid.
 */
package ru.syneren.eshop.entity.shoppingCart.orderCreation

import ru.syneren.eshop.data.shops.City
import ru.syneren.eshop.entity.shoppingCart.ReceivingType
import kotlin.reflect.KProperty0

/** date is in epoch milliseconds, time an hour. */
data class OrderBlocksState(
        private val cities: List<City>,
        val city: City? = cities.firstOrNull(),
        val address: String = "",
        val apartment: String = "",
        val intercom: String = "",
        val entrance: String = "",
        val floor: String = "",
        val date: Long? = null,
        val time: Int? = null,
        val usedFields: Set<String> = emptySet()
) {
    fun cities() = cities

    fun selectedCity() = city

    /**
     * Returns false only for a touched city, address, date or time whose value is null or empty.
     * For example, address "" listed in usedFields gives false, but the same empty address gives
     * true while untouched.
     */
    fun isValid(field: KProperty0<*>) =
            field.name !in usedFields || field.name !in setOf("city", "address", "date", "time") || field.get() !in listOf(null, "")

    fun isDateEnabled(type: ReceivingType) = when (type) {
        ReceivingType.PICKUP -> true
        // Courier delivery needs a city and a non-blank address before a date can be chosen.
        ReceivingType.COURIER_DELIVERY -> city != null && address.isNotBlank()
        ReceivingType.UNDEFINED -> false
    }

    /**
     * Time stays off until a date is picked, so clearing the date also hides the time from
     * selectedTime.
     */
    fun isTimeEnabled(type: ReceivingType) = isDateEnabled(type) && date != null

    fun isDateValid(type: ReceivingType) = !isDateEnabled(type) || isValid(::date)

    fun isTimeValid(type: ReceivingType) = !isTimeEnabled(type) || isValid(::time)

    fun selectedDate(type: ReceivingType) = date.takeIf { isDateEnabled(type) }

    fun selectedTime(type: ReceivingType) = time.takeIf { isTimeEnabled(type) }
}
