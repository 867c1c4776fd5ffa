/*
 * Maps bottom-menu item types to the first screen shown inside each tab, and describes the tab
 * container fragment. TabFragmentArgs only carries the type, and its creator builds an empty
 * TabFragment. rootArgs picks the screen to place in that tab.
 */
package ru.syneren.eshop.ui

import ru.syneren.eshop.MenuItemType
import ru.syneren.eshop.ui.about.AboutArgs
import ru.syneren.eshop.ui.boardlist.BoardListScreen
import ru.syneren.eshop.ui.catalog.category.CategoryArgs
import ru.syneren.eshop.ui.loyalty.LoyaltyArgs
import ru.syneren.eshop.ui.shoppingCart.ShoppingCartArgs
import ru.syneren.eshop.ui.shops.ShopsArgs

class TabFragmentArgs(val menuItemType: MenuItemType) : FragmentArgs<TabFragment> {

    override val fragmentCreator: () -> TabFragment = { TabFragment() }

    companion object {
        /**
         * CATALOG starts at a CategoryArgs with neither title nor id, which is the top catalog
         * level. Any type not listed here throws IllegalArgumentException.
         */
        fun rootArgs(menuItemType: MenuItemType): FragmentArgs<*> = when (menuItemType) {
            MenuItemType.BOARD -> BoardListScreen
            MenuItemType.CATALOG -> CategoryArgs(null, null)
            MenuItemType.ABOUT -> AboutArgs
            MenuItemType.LOYALTY -> LoyaltyArgs
            MenuItemType.SHOPS -> ShopsArgs
            MenuItemType.SHOPPING_CART -> ShoppingCartArgs
            else -> throw IllegalArgumentException("$menuItemType has no screen")
        }
    }
}
