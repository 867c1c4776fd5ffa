/*
 * Each function returns a property reference bound to the given state, so callers can read a field
 * or check its validity without naming it; TextChangeWatcher passes the full text after every
 * edit.
 */
package ru.syneren.eshop.ui.shoppingCart.orderCreation.adapters.blocks.views

import ru.syneren.eshop.entity.shoppingCart.orderCreation.OrderBlocksState
import ru.syneren.eshop.ui.shops.cities.SearchWatcher

fun CityValidatableProperty(state: OrderBlocksState) = state::city

fun DeliveryAddressProperty(state: OrderBlocksState) = state::address

fun ApartmentProperty(state: OrderBlocksState) = state::apartment

fun IntercomProperty(state: OrderBlocksState) = state::intercom

fun EntranceProperty(state: OrderBlocksState) = state::entrance

fun FloorProperty(state: OrderBlocksState) = state::floor

class TextChangeWatcher(callback: (String) -> Unit) : SearchWatcher(callback)
