/*
 * Holds the app settings decoded from the settings.json asset, including which menu tabs exist and
 * their titles.
 */
package ru.syneren.eshop

import android.content.Context
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Configuration(
        val menuItems: Map<MenuItemType, String>,
        val isOnlyOneItemAdd: Boolean = false,
        val feedbackEmail: String? = null,
        val cardType: CardType = CardType.NUMERIC
) {
    /**
     * The cart is enabled only when the menu lists a SHOPPING_CART tab.
     */
    val isShoppingCartEnabled: Boolean
        get() = menuItems.containsKey(MenuItemType.SHOPPING_CART)

    companion object {
        const val FILE = "settings.json"

        private val json = Json { ignoreUnknownKeys = true }

        // Reads the whole asset as text on each call and skips unknown JSON keys; a missing
        // menuItems entry or an unreadable file throws.
        fun read(context: Context): Configuration =
                json.decodeFromString(serializer(), context.assets.open(FILE).reader().use { it.readText() })
    }
}
