/*
 * Builds a board details fragment for a board id, choosing CATALOG or BOARD as its type from the
 * isCatalogBoard flag.
 */
package ru.syneren.eshop.ui.board.details

import ru.syneren.eshop.ui.FragmentArgs
import ru.syneren.eshop.ui.boarddetails.BoardDetailsFragment
import ru.syneren.eshop.ui.boarddetails.BoardDetailsScreen
import ru.syneren.eshop.ui.boarddetails.BoardType

class BoardDetailsArgs(val boardId: String, val title: String?, val isCatalogBoard: Boolean) : FragmentArgs<BoardDetailsFragment> {
    override val fragmentCreator: () -> BoardDetailsFragment = {
        BoardDetailsFragment().apply {
            // The screen object is handed over with withScreen right after construction, before
            // the creator returns the fragment.
            withScreen(BoardDetailsScreen(boardId, if (isCatalogBoard) BoardType.CATALOG else BoardType.BOARD))
        }
    }
}
