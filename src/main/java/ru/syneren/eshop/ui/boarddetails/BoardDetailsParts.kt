/*
 * Support types for the board details screen: the serializable screen key, the rule for when the
 * collapsing header counts as collapsed, an image factory for slider pages, and a page listener
 * that keeps the page indicator in step with the slider.
 */
package ru.syneren.eshop.ui.boarddetails

import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.board_details_fragment.pageIndicator
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import org.kodein.di.direct
import org.kodein.di.generic.instance
import ru.geopro.bant.R
import ru.syneren.eshop.AppKodeinAware
import ru.syneren.eshop.presentation.EventsBus
import ru.syneren.eshop.presentation.board.BoardDetailsInput
import ru.syneren.eshop.ui.boards.details.adapters.BoardSliderAdapter

enum class BoardType {
    BOARD,
    CATALOG
}

@Serializable
data class BoardDetailsScreen(val boardKey: String, val type: BoardType) : AppKodeinAware {
    /**
     * A getter with no backing field, so kotlinx.serialization leaves it out of the saved screen.
     * Each read resolves the bus from the Kodein container again.
     */
    val eventsBus: EventsBus
        get() = direct.instance()

    companion object {
        fun key(): KSerializer<BoardDetailsScreen> = serializer()
    }
}

class BoardDetailsInputImpl : BoardDetailsInput {
    /**
     * True only once the header has scrolled its full range. With a range of 300, an offset of
     * -300 gives true and -299 gives false; a range of 0 never shows the toolbar.
     */
    override fun isToolbarShown(verticalOffset: Int, totalScrollRange: Int): Boolean =
            totalScrollRange > 0 && -verticalOffset >= totalScrollRange
}

object BoardDetailsSliderFactory : BoardSliderAdapter.Factory {
    override fun create(container: ViewGroup, url: String) = ImageView(container.context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        // Each page is a new ImageView loaded by Glide, with the large placeholder shown until the
        // image arrives.
        Glide.with(this).load(url).apply(RequestOptions().placeholder(R.drawable.main_placeholder_large)).into(this)
    }
}

class BoardDetailsSliderListener(private val fragment: BoardDetailsFragment) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        // Mirrors the selected slider page on the fragment's page indicator.
        fragment.pageIndicator.selection = position
    }
}
