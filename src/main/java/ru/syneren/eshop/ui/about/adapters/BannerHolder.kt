/*
 * Binds one banner, loading its URL into the image with Glide behind a placeholder and
 * center-cropping it, then sizing the item from the screen width.
 */
package ru.syneren.eshop.ui.about.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.about_banner.*
import ru.geopro.bant.R

class BannerHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    fun bindImage(pageUrl: String) {
        Glide.with(imageView).load(pageUrl)
                .apply(RequestOptions().placeholder(R.drawable.main_placeholder_large).centerCrop())
                .into(imageView)
        val displayMetrics = containerView.resources.displayMetrics
        // For example, a 1080-pixel-wide screen gives an item of roughly 900 by 492 pixels, with
        // toInt truncating the fractions.
        val width = displayMetrics.widthPixels * 0.8333333f
        val height = width / 1.8292683f
        containerView.layoutParams = ViewGroup.LayoutParams(width.toInt(), height.toInt())
    }

}
