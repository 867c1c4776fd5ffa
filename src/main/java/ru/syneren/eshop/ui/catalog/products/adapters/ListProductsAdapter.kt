/*
 * Shows shopping cart items as rows in a RecyclerView, drawing each row from the item's catalog
 * entry and its in-cart flag. ListAdapter keeps the submitted list and compares items through a
 * DiffItemCallbackAdapter that wraps ListItemCallback. onCreateViewHolder inflates the row layout,
 * onBindViewHolder passes each position's data to ViewHolder.bind, and removeAt hands a row's
 * catalog item to swipeRemoveItem. ViewHolder exposes foregroundLayout to code outside the
 * adapter, and the constructor flags control the cart button's visibility and selected state.
 */
package ru.syneren.eshop.ui.catalog.products.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.catalog_product_list_item.*
import org.jetbrains.anko.dip
import ru.geopro.bant.R
import ru.syneren.eshop.entity.catalog.CatalogItemWithRemains
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.ui.DiffItemCallbackAdapter
import ru.syneren.eshop.ui.catalog.shared.drawables.CornerBackgroundDrawable
import ru.syneren.eshop.ui.utils.price.PriceFormatter

class ListProductsAdapter(
        private val isShoppingCartEnabled: Boolean,
        private val onItemClick: (CatalogItemWithRemains) -> Unit,
        private val onPushcartButtonClick: (CatalogItemWithRemains) -> Unit,
        private val isOnlyOneItemAdd: Boolean,
        private val swipeRemoveItem: (CatalogItemWithRemains) -> Unit
) : ListAdapter<ShoppingCart.Item, ListProductsAdapter.ViewHolder>(DiffItemCallbackAdapter(ListItemCallback)) {

    // Passes the catalog item at the given position to the swipe-removal callback
    fun removeAt(position: Int) {
        // getItem throws for a position outside the current list. The adapter's own list is not
        // changed here, so the row stays until the callback's owner submits a new list.
        val item = getItem(position)
        swipeRemoveItem(item.catalogItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item.catalogItem, item.isInCart)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.catalog_product_list_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * This is resolved once per holder; the !! throws when the holder is built if the inflated
         * row has no itemForeground view.
         */
        val foregroundLayout: ConstraintLayout = itemForeground!!

        fun bind(catalogItem: CatalogItemWithRemains, isInCart: Boolean) {
            // Rebinding replaces both click listeners, so a reused row passes its current catalog
            // item to the callbacks.
            containerView.setOnClickListener {
                onItemClick(catalogItem)
            }

            pushcartButton.setOnClickListener {
                onPushcartButtonClick(catalogItem)
            }

            nameText.text = catalogItem.name
            priceText.text =
                    PriceFormatter.format(catalogItem.price, catalogItem.oldPrice, catalogItem.currency, containerView.context)

            // An empty or null label hides the badge. A non-empty label needs labelColor to form a
            // valid color once "#" is prepended, or Color.parseColor throws. The corner radius is
            // 3dp converted to pixels for this display.
            if (!catalogItem.labelText.isNullOrEmpty()) {
                labelText.visibility = View.VISIBLE
                labelText.text = catalogItem.labelText
                labelText.background = CornerBackgroundDrawable(Color.parseColor("#" + catalogItem.labelColor), labelText.context.dip(3).toFloat())
            } else {
                labelText.visibility = View.GONE
            }

            descriptionText.text = catalogItem.description

            // Cancelling the view's earlier Glide request stops a stale image from a previous row
            // from replacing this one. With no URL, the placeholder is set directly instead.
            Glide.with(productImage).clear(productImage)
            if (!catalogItem.imageUrl.isNullOrEmpty()) {
                Glide.with(productImage)
                        .load(catalogItem.imageUrl)
                        .apply(RequestOptions().placeholder(R.drawable.main_placeholder_large).centerCrop())
                        .into(productImage)
            } else productImage.setImageResource(R.drawable.main_placeholder_large)

            // The button is selected only when single-add mode is on and the item is already in
            // the cart. For example, isOnlyOneItemAdd true with isInCart false gives false.
            pushcartButton.isSelected = isOnlyOneItemAdd && isInCart
            // The cart button shows only for an in-stock item while the cart is enabled; either
            // check failing removes it from the layout.
            pushcartButton.visibility = if (catalogItem.isOutOfStock.not() && isShoppingCartEnabled) View.VISIBLE else View.GONE
        }
    }
}
