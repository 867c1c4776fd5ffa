/*
 * Base for catalog screens that list subcategories above a two-column product grid. Subclasses
 * supply the subcategories and products. The grid is built from the cart's view of those products.
 * It is filled once during setupViews and again on every cart change until the view is destroyed.
 */
package ru.syneren.eshop.ui.catalog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.catalog_list_fragment.categoriesView
import kotlinx.android.synthetic.main.catalog_list_fragment.productsView
import ru.geopro.bant.R
import ru.syneren.eshop.data.catalog.Category
import ru.syneren.eshop.entity.catalog.CatalogItemWithRemains
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.ui.FragmentArgs
import ru.syneren.eshop.ui.catalog.category.CategoryArgs
import ru.syneren.eshop.ui.catalog.products.adapters.GridProductsAdapter

abstract class CatalogListFragment<A : FragmentArgs<*>> : CatalogFragment<A>() {

    override val layoutRes = R.layout.catalog_list_fragment

    protected abstract val subcategories: List<Category>

    protected abstract val products: List<CatalogItemWithRemains>

    private lateinit var productsAdapter: GridProductsAdapter

    /**
     * Wraps the current products with the cart's state. It reads the products getter each time, so
     * a subclass getter that queries the repository runs again on every cart change.
     */
    private val cartListener: (ShoppingCart) -> Unit = { productsAdapter.submitList(it.wrap(products)) }

    override fun setupViews() {
        categoriesView.layoutManager = LinearLayoutManager(context)
        categoriesView.adapter = CategoriesAdapter(subcategories)
        productsAdapter = productsAdapter()
        productsView.layoutManager = GridLayoutManager(context, 2)
        productsView.adapter = productsAdapter
        // Filled once by hand before the listener is registered, so the grid shows items even if
        // the cart never changes. productsAdapter must be assigned before either call.
        cartListener(shoppingCart)
        shoppingCart.addListener(cartListener)
    }

    override fun onDestroyView() {
        // Unregistering keeps the cart from calling into the adapter of a destroyed view.
        shoppingCart.removeListener(cartListener)
        super.onDestroyView()
    }

    private inner class CategoriesAdapter(private val categories: List<Category>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.catalog_category_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val category = categories[position]
            (holder.itemView as TextView).text = category.title
            // Taps open a nested category screen for that subcategory.
            holder.itemView.setOnClickListener { open(CategoryArgs(category.title, category.id)) }
        }
    }
}
