/*
 * How an order is received; UNDEFINED turns date selection off in OrderBlocksState.
 */
package ru.syneren.eshop.entity.shoppingCart

enum class ReceivingType {
    PICKUP,
    COURIER_DELIVERY,
    UNDEFINED
}
