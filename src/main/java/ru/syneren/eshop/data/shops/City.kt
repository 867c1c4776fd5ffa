/*
 * Cities with their shops as decoded from content; a city without shops gets an empty list.
 */
package ru.syneren.eshop.data.shops

import kotlinx.serialization.Serializable

@Serializable
data class City(val id: String, val name: String, val shops: List<Shop> = emptyList())

@Serializable
data class Shop(val id: String, val name: String, val address: String)
