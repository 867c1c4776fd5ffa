/*
 * Serves all shop content from one snapshot of the content.json asset, which is read in the
 * constructor and replaced wholesale by refresh. Lookups scan the in-memory lists in order and
 * return the first match or null, and each refresh posts the EventsBus so that subscribers can
 * reload.
 */
package ru.syneren.eshop.data

import android.content.Context
import kotlinx.serialization.json.Json
import ru.syneren.eshop.data.about.About
import ru.syneren.eshop.data.board.BoardDetailsData
import ru.syneren.eshop.data.board.BoardSectionData
import ru.syneren.eshop.data.catalog.Category
import ru.syneren.eshop.data.loyalty.LoyaltyCard
import ru.syneren.eshop.data.shops.City
import ru.syneren.eshop.entity.catalog.CatalogItemWithRemains
import ru.syneren.eshop.entity.shoppingCart.orderCreation.OrderForm
import ru.syneren.eshop.presentation.EventsBus
import ru.syneren.eshop.ui.boarddetails.BoardType

class ContentRepository(private val context: Context, private val eventsBus: EventsBus) {

    /**
     * The file is loaded eagerly, so creating the repository parses it on the calling thread and
     * throws if it is malformed.
     */
    private var content = load()

    private fun load(): Content = json.decodeFromString(Content.serializer(),
            context.assets.open(FILE).reader().use { it.readText() })

    fun refresh() {
        content = load()
        // The bus is posted only after content is replaced, so listeners read the new snapshot.
        eventsBus.post()
    }

    fun boardSections(): List<BoardSectionData> = content.boardSections

    /**
     * BOARD keys are searched across every section's boards and CATALOG keys in the separate
     * catalog list; when keys repeat, the first match wins.
     */
    fun board(key: String, type: BoardType): BoardDetailsData? = when (type) {
        BoardType.BOARD -> content.boardSections.flatMap { it.boards }
        BoardType.CATALOG -> content.catalogBoards
    }.find { it.key == key }

    fun catalogItem(id: String): CatalogItemWithRemains? = content.catalogItems.find { it.id == id }

    /**
     * Unknown ids are dropped, so the result can be shorter than ids, but it keeps their order.
     */
    fun catalogItems(ids: List<String>): List<CatalogItemWithRemains> = ids.mapNotNull { catalogItem(it) }

    fun category(id: String): Category? = content.categories.find { it.id == id }

    /** The top ones for null. */
    fun subcategories(parentId: String?): List<Category> = content.categories.filter { it.parentId == parentId }

    fun about(): About = content.about

    fun loyaltyCard(): LoyaltyCard = content.loyaltyCard

    fun cities(): List<City> = content.cities

    fun orderForm(): OrderForm = content.orderForm

    private companion object {
        const val FILE = "content.json"
        val json = Json { ignoreUnknownKeys = true }
    }
}
