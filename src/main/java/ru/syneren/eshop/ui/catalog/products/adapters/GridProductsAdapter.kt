/*
 * Shows shopping cart items as grid cells in a RecyclerView, drawing each cell from the item's
 * catalog entry and its in-cart flag. ListAdapter keeps the submitted list and compares items
 * through a DiffItemCallbackAdapter that wraps GridItemCallback. onCreateViewHolder inflates the
 * grid cell layout, and onBindViewHolder passes each position's data to ViewHolder.bind. The
 * constructor flags decide whether the cart button can appear and whether it can look selected,
 * and the two callbacks receive the catalog item when a cell or its button is tapped.
 */
package ru.syneren.eshop.ui.catalog.products.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.catalog_product_grid_item.*
import org.jetbrains.anko.dip
import ru.geopro.bant.R
import ru.syneren.eshop.entity.catalog.CatalogItemWithRemains
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.ui.DiffItemCallbackAdapter
import ru.syneren.eshop.ui.catalog.shared.drawables.CornerBackgroundDrawable
import ru.syneren.eshop.ui.utils.price.PriceFormatter

class GridProductsAdapter(
        private val isShoppingCartEnabled: Boolean,
        private val onItemClick: (CatalogItemWithRemains) -> Unit,
        private val onPushcartButtonClick: (CatalogItemWithRemains) -> Unit,
        private val isOnlyOneItemAdd: Boolean
) : ListAdapter<ShoppingCart.Item, GridProductsAdapter.ViewHolder>(DiffItemCallbackAdapter(GridItemCallback)) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the catalog entry and the in-cart flag reach the holder; no other field of the cart
        // item is used for drawing.
        val item = getItem(position)
        holder.bind(item.catalogItem, item.isInCart)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.catalog_product_grid_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(catalogItem: CatalogItemWithRemains, isInCart: Boolean) {
            // Both listeners are set again on every bind, so a recycled holder reports the item it
            // shows now and not the one it showed before.
            containerView.setOnClickListener {
                onItemClick(catalogItem)
            }

            pushcartButton.setOnClickListener {
                onPushcartButtonClick(catalogItem)
            }

            nameText.text = catalogItem.name
            priceText.text = PriceFormatter.format(catalogItem.price, catalogItem.oldPrice, catalogItem.currency, containerView.context)

            // A null or empty label hides the badge. Otherwise labelColor gets a "#" prefix for
            // Color.parseColor, which throws if the result is not a valid color string, and the
            // badge corners use 3dp converted to pixels.
            if (!catalogItem.labelText.isNullOrEmpty()) {
                labelText.visibility = View.VISIBLE
                labelText.text = catalogItem.labelText
                labelText.background = CornerBackgroundDrawable(Color.parseColor("#" + catalogItem.labelColor), labelText.context.dip(3).toFloat())
            } else {
                labelText.visibility = View.GONE
            }

            descriptionText.text = catalogItem.description

            // Clearing first cancels any load still pending on a recycled view, so an earlier
            // item's image cannot land after this item is bound.
            Glide.with(productImage).clear(productImage)
            if (!catalogItem.imageUrl.isNullOrEmpty()) {
                Glide.with(productImage)
                        .load(catalogItem.imageUrl)
                        .apply(RequestOptions().placeholder(R.drawable.main_placeholder_large).centerCrop())
                        .into(productImage)
            } else productImage.setImageResource(R.drawable.main_placeholder_large)

            // The button is selected only in single-add mode with the item already in the cart;
            // with isOnlyOneItemAdd false and isInCart true, it stays unselected.
            pushcartButton.isSelected = isOnlyOneItemAdd && isInCart
            // The button is hidden when the item is out of stock or the cart is disabled, and
            // shown only when both checks pass.
            pushcartButton.visibility =
                    if (catalogItem.isOutOfStock.not() && isShoppingCartEnabled) View.VISIBLE else View.GONE
        }
    }
}
