/*
 * Lists board sections from ContentRepository and handles taps on boards, which either open a link
 * or a details screen, or add the linked product to the cart. The state keeps its own copy of the
 * sections, and the view redraws from it after each load.
 */
package ru.syneren.eshop.presentation.board

import org.kodein.di.generic.instance
import ru.syneren.eshop.MenuItemType
import ru.syneren.eshop.data.ContentRepository
import ru.syneren.eshop.data.board.BoardDetailsData
import ru.syneren.eshop.data.board.BoardSectionData
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.presentation.BaseModel
import ru.syneren.eshop.ui.FragmentScreen
import ru.syneren.eshop.ui.LocalCiceroneHolder
import ru.syneren.eshop.ui.board.details.BoardDetailsArgs

interface BoardListActionsContract {
    fun showCartError()
    fun openUrl(url: String)
}

interface BoardListInput {
    fun stopRefreshing()
}

interface BoardListView {
    fun showSections()
}

class BoardListState {
    val sectionList = mutableListOf<BoardSectionData>()
}

class BoardListModel : BaseModel<BoardListView, BoardListActionsContract, BoardListState, BoardListInput>() {

    private val repository: ContentRepository by instance()
    private val shoppingCart: ShoppingCart by instance()
    private val localCiceroneHolder: LocalCiceroneHolder by instance()

    override val state = BoardListState()

    override fun onAttach() = load()

    private fun load() {
        state.sectionList.clear()
        state.sectionList.addAll(repository.boardSections())
        view?.showSections()
    }

    /**
     * The refresh is synchronous, so stopRefreshing runs only after the new sections are shown.
     */
    fun refresh() {
        repository.refresh()
        load()
        input?.stopRefreshing()
    }

    fun openBoard(board: BoardDetailsData) {
        // A board with a url goes to actions; any other board pushes a details screen on the BOARD
        // tab's router, clearing the container and animating the change.
        board.url?.let { actions?.openUrl(it) } ?: localCiceroneHolder.getCicerone(MenuItemType.BOARD).router
                .navigateTo(FragmentScreen(BoardDetailsArgs(board.key, board.title, false), true, true))
    }

    fun addToCart(board: BoardDetailsData) {
        val item = board.productId?.let { repository.catalogItem(it) }
        // The error appears when the board has no productId, the product is missing from content,
        // or the cart refuses it.
        if (item == null || !shoppingCart.add(item)) actions?.showCartError()
    }
}
