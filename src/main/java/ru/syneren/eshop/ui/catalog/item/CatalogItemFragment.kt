/*
 * Detail screen for one catalog item, looked up by id in the repository. It fills in the name,
 * price, description, stock and image. Its cart button is marked selected when only one of each
 * item may be added and this item is already in the cart.
 */
package ru.syneren.eshop.ui.catalog.item

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.catalog_item_fragment.*
import kotlinx.serialization.Serializable
import ru.geopro.bant.R
import ru.syneren.eshop.entity.catalog.CatalogItemWithRemains
import ru.syneren.eshop.ui.FragmentArgs
import ru.syneren.eshop.ui.catalog.CatalogFragment
import ru.syneren.eshop.ui.utils.price.PriceFormatter

@Serializable
class CatalogItemArgs(val id: String, val relatedIds: List<String>, val isFromShoppingCart: Boolean) :
        FragmentArgs<CatalogItemFragment> {
    override val fragmentCreator: () -> CatalogItemFragment
        get() = { CatalogItemFragment() }
}

class CatalogItemFragment : CatalogFragment<CatalogItemArgs>() {

    override val layoutRes = R.layout.catalog_item_fragment

    override val argsSerializer = CatalogItemArgs.serializer()

    /**
     * Loaded once and may be null. In that case setupViews leaves the layout unfilled, and the
     * toolbar uses the fallback catalog title.
     */
    private val item by lazy { repository.catalogItem(args.id) }

    override val title: String?
        get() = item?.name

    override fun setupViews() {
        val item = item ?: return
        itemName.text = item.name
        itemPrice.text = PriceFormatter.format(item.price, item.oldPrice, item.currency, context!!)
        itemDescription.text = item.description
        // Out-of-stock items show a fixed text; otherwise the remains count is formatted into the
        // in-stock string.
        itemStock.text = if (item.isOutOfStock) getString(R.string.outOfStock) else getString(R.string.inStock, item.remains)
        Glide.with(itemImage).load(item.imageUrl)
                .apply(RequestOptions().placeholder(R.drawable.main_placeholder_large).centerCrop()).into(itemImage)
        // Hidden for out-of-stock items or when the cart is disabled.
        itemCartButton.visibility = if (!item.isOutOfStock && configuration.isShoppingCartEnabled) View.VISIBLE else View.GONE
        itemCartButton.setOnClickListener { addToCart(item) }
        updateCartButton()
    }

    override fun addToCart(item: CatalogItemWithRemains) {
        super.addToCart(item)
        // Refreshed after the base add so the selected state matches the cart as it is now.
        updateCartButton()
    }

    private fun updateCartButton() {
        // Selected only in one-item mode when the cart already holds this id.
        itemCartButton.isSelected = configuration.isOnlyOneItemAdd && shoppingCart.contains(args.id)
    }
}
