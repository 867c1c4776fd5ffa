/*
 * Shows a list of banner image URLs in a RecyclerView, with each URL bound to a BannerHolder
 * inflated from the banner layout.
 */
package ru.syneren.eshop.ui.about.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.geopro.bant.R

class AboutBannersAdapter : RecyclerView.Adapter<BannerHolder>() {

    private var imageUrls = listOf<String>()

    /**
     * Replaces the whole list and rebinds every visible item, and an empty list leaves the slider
     * with no items.
     */
    fun setImageUrls(imageUrls: List<String>) {
        this.imageUrls = imageUrls
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BannerHolder, position: Int) {
        holder.bindImage(imageUrls[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.about_banner, parent, false)
        return BannerHolder(view)
    }

    override fun getItemCount(): Int = imageUrls.size

}
