/*
 * Mirrors the root of the content.json asset that ContentRepository decodes. Each section falls
 * back to an empty value when its key is absent, except orderForm, which has no default, so a file
 * without it fails to decode.
 */
package ru.syneren.eshop.data

import kotlinx.serialization.Serializable
import ru.syneren.eshop.data.about.About
import ru.syneren.eshop.data.board.BoardDetailsData
import ru.syneren.eshop.data.board.BoardSectionData
import ru.syneren.eshop.data.catalog.Category
import ru.syneren.eshop.data.loyalty.LoyaltyCard
import ru.syneren.eshop.data.shops.City
import ru.syneren.eshop.entity.catalog.CatalogItemWithRemains
import ru.syneren.eshop.entity.shoppingCart.orderCreation.OrderForm

@Serializable
class Content(
        val boardSections: List<BoardSectionData> = emptyList(),
        val catalogBoards: List<BoardDetailsData> = emptyList(),
        val categories: List<Category> = emptyList(),
        val catalogItems: List<CatalogItemWithRemains> = emptyList(),
        val about: About = About(),
        val loyaltyCard: LoyaltyCard = LoyaltyCard(),
        val cities: List<City> = emptyList(),
        val orderForm: OrderForm
)
