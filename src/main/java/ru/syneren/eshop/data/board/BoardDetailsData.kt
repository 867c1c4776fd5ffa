/*
 * Board entries and titled sections decoded from content; key is the only required board field,
 * and url or productId link a board to a page or a catalog item.
 */
package ru.syneren.eshop.data.board

import kotlinx.serialization.Serializable

@Serializable
data class BoardDetailsData(
        val key: String,
        val title: String? = null,
        val subtitle: String? = null,
        val description: String? = null,
        val image: String? = null,
        val images: List<String> = emptyList(),
        val url: String? = null,
        val productId: String? = null
)

@Serializable
data class BoardSectionData(val title: String, val boards: List<BoardDetailsData>)
