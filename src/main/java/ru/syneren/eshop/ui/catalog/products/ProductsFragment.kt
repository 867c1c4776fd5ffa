/*
 * Plain product list screen. It shows the title and the products for the id list given in its
 * args, with no subcategory list.
 */
package ru.syneren.eshop.ui.catalog.products

import kotlinx.serialization.Serializable
import ru.syneren.eshop.data.catalog.Category
import ru.syneren.eshop.ui.FragmentArgs
import ru.syneren.eshop.ui.catalog.CatalogListFragment

@Serializable
class ProductsArgs(val title: String, val categoryId: String?, val productIds: List<String>, val query: String?) :
        FragmentArgs<ProductsFragment> {
    override val fragmentCreator: () -> ProductsFragment
        get() = { ProductsFragment() }
}

class ProductsFragment : CatalogListFragment<ProductsArgs>() {

    override val argsSerializer = ProductsArgs.serializer()

    override val title: String
        get() = args.title

    /**
     * Always empty, so the categories list stays blank.
     */
    override val subcategories = emptyList<Category>()

    override val products
        get() = repository.catalogItems(args.productIds)
}
