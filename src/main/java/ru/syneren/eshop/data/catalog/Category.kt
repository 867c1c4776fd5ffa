package ru.syneren.eshop.data.catalog

import kotlinx.serialization.Serializable

/** A catalog category: inside another one (parentId) or at the top, with its products. */
@Serializable
data class Category(
        val id: String,
        val title: String,
        val parentId: String? = null,
        val productIds: List<String> = emptyList()
)
