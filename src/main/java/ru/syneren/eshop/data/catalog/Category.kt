/*
 * A catalog category; a null parentId marks a top-level one, and productIds lists its items.
 */
package ru.syneren.eshop.data.catalog

import kotlinx.serialization.Serializable

@Serializable
data class Category(
        val id: String,
        val title: String,
        val parentId: String? = null,
        val productIds: List<String> = emptyList()
)
