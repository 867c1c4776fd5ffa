/*
 * Category screen whose title, subcategories and products come from the repository for the
 * category id in its args. A null id means the top catalog level.
 */
package ru.syneren.eshop.ui.catalog.category

import kotlinx.serialization.Serializable
import ru.syneren.eshop.ui.FragmentArgs
import ru.syneren.eshop.ui.catalog.CatalogListFragment

@Serializable
class CategoryArgs(val title: String?, val categoryId: String?) : FragmentArgs<CategoryFragment> {
    override val fragmentCreator: () -> CategoryFragment
        get() = { CategoryFragment() }
}

class CategoryFragment : CatalogListFragment<CategoryArgs>() {

    override val argsSerializer = CategoryArgs.serializer()

    /**
     * Null when the args carry no id. The products getter then passes an empty id list to the
     * repository.
     */
    private val category by lazy { args.categoryId?.let { repository.category(it) } }

    override val title: String?
        get() = args.title ?: category?.title

    override val subcategories
        get() = repository.subcategories(args.categoryId)

    override val products
        get() = repository.catalogItems(category?.productIds ?: emptyList())
}
