/*
 * Pushes loaded board details into the details fragment's views each time the details property is
 * assigned. It sets slider images, the page indicator, subtitle, title, toolbar title and body
 * text. The fragment's setupViews must already have created boardSliderAdapter.
 */
package ru.syneren.eshop.ui.boarddetails

import android.view.View
import kotlinx.android.synthetic.main.board_details_fragment.bodyText
import kotlinx.android.synthetic.main.board_details_fragment.boardSliderView
import kotlinx.android.synthetic.main.board_details_fragment.pageIndicator
import kotlinx.android.synthetic.main.board_details_fragment.subTitleText
import kotlinx.android.synthetic.main.board_details_fragment.titleText
import ru.geopro.bant.R
import ru.syneren.eshop.data.board.BoardDetailsData
import ru.syneren.eshop.presentation.board.BoardDetailsView
import ru.syneren.eshop.ui.ViewTextHelper

class BoardDetailsRenderer(private val fragment: BoardDetailsFragment) : BoardDetailsView {

    override var details: BoardDetailsData? = null
        set(value) {
            value?.let {
                // Falls back to the single image when the images list is empty, e.g. images [] and
                // image "a" gives [a]; if image is also null, the !! throws.
                val images = if(it.images.isEmpty()) listOf(it.image!!) else it.images

                fragment.boardSliderAdapter.setImages(images)

                fragment.pageIndicator.apply {
                    // With one image the indicator is hidden; with two or more it shows one dot
                    // per image.
                    visibility = if(images.size > 1) View.VISIBLE else View.GONE
                    count = images.size
                }

                fragment.subTitleText.apply {
                    this.text = it.subtitle

                    visibility = if(this.text.isEmpty()) View.GONE else View.VISIBLE
                }

                it.title?.let {
                    fragment.titleText.apply {
                        this.text = it

                        visibility = View.VISIBLE
                    }
                } ?: run{
                    fragment.titleText.visibility = View.GONE
                }

                // A blank configured title falls back to the board's own title
                fragment.toolbar.title = fragment.boardSliderView.context
                        .getString(R.string.boardDetailsTitle).takeUnless { it.isBlank() } ?: it.title

                // Description must be non-null, or the !! throws.
                ViewTextHelper.setText(fragment.bodyText, it.description!!)
            }
            // A null value skips every view update but is still stored.
            field = value
        }

}
