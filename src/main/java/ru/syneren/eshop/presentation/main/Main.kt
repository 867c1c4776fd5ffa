/*
 * Presents the main screen with its menu tabs, cart badge, network flag and deep links. The tabs
 * come from Configuration. When the view is ready, the first tab is selected and the badge follows
 * ShoppingCart until onDestroy. Each deep link arrives as a host, an action and parameters and is
 * turned into one router call.
 */
package ru.syneren.eshop.presentation.main

import org.kodein.di.generic.instance
import ru.syneren.eshop.AppKodeinAware
import ru.syneren.eshop.Configuration
import ru.syneren.eshop.MenuItemType
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.summer.presentation.Presenter

interface MainRouter {
    fun showContent()
    fun openShoppingCart()
    fun openBoard(boardId: String)
    fun openCatalogBoard(catalogBoardId: String)
    fun openCategory(categoryId: String)
    fun openLinkFromIntent()
    fun openProducts(productsIds: List<String>, title: String)
    fun openCatalogItem(catalogItemId: String)
    fun switchTab(menuItemType: MenuItemType, needToClear: Boolean, selectTab: Boolean)
}

interface MainView {
    interface State {
        var isNetworkAvailable: Boolean
        var cartBadgeCount: Int
    }

    interface Methods

    class MenuItem(val type: MenuItemType, val title: String)

    class InitialState(val menuItemTypes: List<MenuItem>)
}

class MainPresenter : Presenter<MainView.State, MainView.Methods, MainView.InitialState, MainRouter>(), AppKodeinAware {

    private val configuration: Configuration by instance()
    private val shoppingCart: ShoppingCart by instance()

    /**
     * Built lazily, so Configuration is resolved only on first use; first() in onViewReady throws
     * if menuItems is empty.
     */
    override val initialState by lazy {
        MainView.InitialState(configuration.menuItems.map { MainView.MenuItem(it.key, it.value) })
    }

    private val cartListener: (ShoppingCart) -> Unit = { viewState.cartBadgeCount = it.count }

    override fun onViewReady() {
        router.switchTab(initialState.menuItemTypes.first().type, false, false)
        router.showContent()
        // Called once directly so the badge shows the current count before any cart change.
        cartListener(shoppingCart)
        shoppingCart.addListener(cartListener)
    }

    /** The link opens once the first tab is in the window, so that its tab replaces the shown one. */
    override fun onViewShown() = router.openLinkFromIntent()

    override fun onDestroy() = shoppingCart.removeListener(cartListener)

    fun setNetworkAvailable(isAvailable: Boolean) {
        viewState.isNetworkAvailable = isAvailable
    }

    fun handleDeepLink(host: String?, action: String, params: Map<String, String>) {
        // A missing parameter throws IllegalArgumentException.
        fun param(name: String) = requireNotNull(params[name]) { "No $name in the link" }
        // The key joins host and action. For example, host catalog, action products and ids "a,b"
        // call openProducts with [a, b] and the title. An empty action gives "board/", and a null
        // host gives "null/…", which falls through to the exception.
        when ("$host/$action") {
            "board/" -> router.openBoard(param("id"))
            "catalog/board" -> router.openCatalogBoard(param("id"))
            "catalog/category" -> router.openCategory(param("id"))
            "catalog/products" -> router.openProducts(param("ids").split(','), param("title"))
            "catalog/item" -> router.openCatalogItem(param("id"))
            "cart/" -> router.openShoppingCart()
            else -> throw IllegalArgumentException("Unknown link $host/$action")
        }
    }
}
