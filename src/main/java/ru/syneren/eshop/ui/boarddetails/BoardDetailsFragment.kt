/*
 * Hosts the board details screen, while BaseFragment wires together the model, renderer, input
 * handler and actions. setupViews styles the collapsing app bar, image slider, gradient and page
 * indicator once views exist. Each app-bar scroll passes the offset to the input handler, whose
 * answer is stored in showToolbar and applied by updateToolbar. The share menu item forwards to
 * model.share(), which leads to BoardDetailsActions.share. boardSliderAdapter is created in
 * setupViews and filled by the renderer, so setupViews must run before any details are rendered.
 */
package ru.syneren.eshop.ui.boarddetails

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.board_details_fragment.appBarLayout
import kotlinx.android.synthetic.main.board_details_fragment.boardSliderView
import kotlinx.android.synthetic.main.board_details_fragment.collapsingToolbarLayout
import kotlinx.android.synthetic.main.board_details_fragment.gradientView
import kotlinx.android.synthetic.main.board_details_fragment.pageIndicator
import kotlinx.android.synthetic.main.board_details_fragment.toolbar as toolbarView
import kotlinx.serialization.KSerializer
import org.jetbrains.anko.colorAttr
import org.jetbrains.anko.withAlpha
import ru.geopro.bant.R
import ru.syneren.eshop.presentation.board.BoardDetailsActionsContract
import ru.syneren.eshop.presentation.board.BoardDetailsInput
import ru.syneren.eshop.presentation.board.BoardDetailsModel
import ru.syneren.eshop.presentation.board.BoardDetailsState
import ru.syneren.eshop.presentation.board.BoardDetailsView
import ru.syneren.eshop.ui.BaseFragment
import ru.syneren.eshop.ui.boards.details.adapters.BoardSliderAdapter

class BoardDetailsFragment : BaseFragment<BoardDetailsView, BoardDetailsActionsContract, BoardDetailsState,
        BoardDetailsInput, BoardDetailsModel, BoardDetailsScreen>() {

    override val layoutRes: Int = R.layout.board_details_fragment

    override val toolbarBackground: Int = R.drawable.main_back

    /**
     * Public so collaborators such as the renderer can set its title; the !! throws if it is read
     * while the layout's toolbar view is absent.
     */
    public override val toolbar: Toolbar
        get() = toolbarView!!

    override val isToolbarShown: Boolean
        get() = showToolbar

    /**
     * Holds the input handler's latest decision for the current app-bar offset; it stays false
     * until the first offset callback sets it.
     */
    private var showToolbar: Boolean = false

    override val screenKey: KSerializer<BoardDetailsScreen> = BoardDetailsScreen.key()

    override val inputHandler: BoardDetailsInput = BoardDetailsInputImpl()

    /**
     * Internal so BoardDetailsRenderer can push images into it; being lateinit, any access before
     * setupViews throws.
     */
    internal lateinit var boardSliderAdapter: BoardSliderAdapter

    override val actions = BoardDetailsActions(this)

    override fun setupViews() {

        toolbarView.background = ColorDrawable(Color.WHITE)

        appBarLayout.addOnOffsetChangedListener(BoardDetailsAppBarListener(this))

        collapsingToolbarLayout.apply {
            // An expanded title colour with alpha 0 is invisible, while the collapsed title uses
            // the full theme colour, so the title fades in as the bar collapses.
            setExpandedTitleTextColor(ColorStateList.valueOf(
                    context.colorAttr(R.attr.titleTextColor).withAlpha(0)))
            setCollapsedTitleTextColor(context.colorAttr(R.attr.titleTextColor))
        }

        boardSliderAdapter = BoardSliderAdapter(
                BoardDetailsSliderFactory)

        boardSliderView.apply {
            adapter = boardSliderAdapter

            addOnPageChangeListener(BoardDetailsSliderListener(this@BoardDetailsFragment))
        }

        // Vertical scrim running from black at alpha 140 of 255 at the top to fully transparent
        // (0) at the bottom.
        gradientView.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                Color.BLACK.withAlpha(140),
                0
        ))

        pageIndicator.apply {
            this.selectedColor = context.colorAttr(R.attr.colorAccent)

            // Unselected dots use the accent colour at alpha 129 of 255, roughly half opacity, so
            // the selected dot stands out.
            this.unselectedColor =
                    context.colorAttr(R.attr.colorAccent).withAlpha(129)
        }

    }

    /**
     * Returns true to mark the share item as handled; any other item returns false so that other
     * handlers can process it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId){
            R.id.board_item_share_menu_item -> {
                model.share()

                true
            }
            else -> false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)

        // Without this call the fragment gets no options-menu callbacks and the share item never
        // appears.
        setHasOptionsMenu(true)

        return result
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        menu.apply {
            // Group 1 and order 0; the item shows as an always-visible share icon, and its id is
            // the one matched in onOptionsItemSelected.
            add(1, R.id.board_item_share_menu_item, 0, R.string.board_item_share)
                    .setIcon(R.drawable.main_share)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun createModel(): BoardDetailsModel {
        return BoardDetailsModel(locator.boardKey, locator.type, locator.eventsBus)
    }

    override fun createView(): BoardDetailsView {
        return BoardDetailsRenderer(this)
    }

    class BoardDetailsAppBarListener(private val fragment: BoardDetailsFragment) : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // Runs on every offset change. totalScrollRange is the full collapse distance, and the
            // input handler decides from offset and range whether the toolbar shows.
            fragment.showToolbar = fragment.inputHandler.isToolbarShown(verticalOffset, appBarLayout.totalScrollRange)
            fragment.updateToolbar()
        }
    }

}
