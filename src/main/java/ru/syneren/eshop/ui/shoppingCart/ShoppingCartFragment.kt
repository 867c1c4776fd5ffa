/*
 * Lists the shopping cart's items in a vertical list on the catalog list layout. A listener
 * registered in setupViews and removed in onDestroyView keeps the list in step with the cart. Item
 * taps open the item screen marked as coming from the cart, and the remove callback deletes from
 * the cart by id. The options menu offers a single order action that opens order creation.
 */
package ru.syneren.eshop.ui.shoppingCart

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.catalog_list_fragment.productsView
import kotlinx.serialization.Serializable
import ru.geopro.bant.R
import ru.syneren.eshop.MenuItemType
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.ui.FragmentArgs
import ru.syneren.eshop.ui.catalog.CatalogFragment
import ru.syneren.eshop.ui.catalog.item.CatalogItemArgs
import ru.syneren.eshop.ui.catalog.products.adapters.ListProductsAdapter
import ru.syneren.eshop.ui.shoppingCart.orderCreation.OrderCreationArgs

@Serializable
object ShoppingCartArgs : FragmentArgs<ShoppingCartFragment> {
    override val fragmentCreator: () -> ShoppingCartFragment
        get() = { ShoppingCartFragment() }
}

/** The cart's items, which follow the cart; a swipe removes one. */
class ShoppingCartFragment : CatalogFragment<ShoppingCartArgs>() {

    override val layoutRes = R.layout.catalog_list_fragment

    override val argsSerializer = ShoppingCartArgs.serializer()

    override val title: String?
        get() = configuration.menuItems[MenuItemType.SHOPPING_CART]

    private lateinit var itemsAdapter: ListProductsAdapter

    /**
     * Submits the cart's own item list. itemsAdapter must be assigned before the first call in
     * setupViews.
     */
    private val cartListener: (ShoppingCart) -> Unit = { itemsAdapter.submitList(it.items) }

    override fun setupViews() {
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        itemsAdapter = ListProductsAdapter(true, { open(CatalogItemArgs(it.id, emptyList(), true)) }, ::addToCart,
                configuration.isOnlyOneItemAdd) { shoppingCart.remove(it.id) }
        productsView.layoutManager = LinearLayoutManager(context)
        productsView.adapter = itemsAdapter
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            // Drag-to-reorder is disabled; only horizontal swipes are handled.
            override fun onMove(view: RecyclerView, holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

            // Either swipe direction passes the swiped row's position to the adapter's removeAt.
            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) = itemsAdapter.removeAt(holder.adapterPosition)
        }).attachToRecyclerView(productsView)
        cartListener(shoppingCart)
        shoppingCart.addListener(cartListener)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(R.string.shoppingCart_order).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    /**
     * Every menu selection delivered here opens the order creation screen and is reported as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem) = true.also { open(OrderCreationArgs) }

    override fun onDestroyView() {
        // Stops cart updates from reaching the adapter of a destroyed view.
        shoppingCart.removeListener(cartListener)
        super.onDestroyView()
    }
}
