/*
 * PagerAdapter for an image slider that builds one view per image URL through an injected factory.
 */
package ru.syneren.eshop.ui.boards.details.adapters

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class BoardSliderAdapter(private val factory: Factory) : PagerAdapter() {

    interface Factory {
        fun create(container: ViewGroup, url: String): View
    }

    private var images = listOf<String>()

    fun setImages(images: List<String>) {
        this.images = images
        notifyDataSetChanged()
    }

    override fun getCount(): Int = images.size

    /**
     * instantiateItem returns the page view itself as its key, so an identity check is enough
     * here.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
            factory.create(container, images[position]).also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)

    /**
     * Reporting every page as gone makes the notifyDataSetChanged call in setImages destroy and
     * rebuild all live pages, so new URLs appear at once.
     */
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
