/*
 * Glue between the board list fragment and its presentation layer. The screen object builds the
 * fragment and attaches itself as that fragment's screen. The input, renderer and refresh listener
 * route refresh and redraw requests between the fragment's views and its model. The section
 * adapter forwards board and cart taps to the model, and the section factory inflates the section
 * and board rows that BoardSectionListAdapter fills.
 */
package ru.syneren.eshop.ui.boardlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.main.board_list_fragment.boardSectionRecyclerView
import kotlinx.android.synthetic.main.board_list_fragment.swipeRefreshLayout
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import ru.geopro.bant.R
import ru.syneren.eshop.data.board.BoardDetailsData
import ru.syneren.eshop.presentation.board.BoardListInput
import ru.syneren.eshop.presentation.board.BoardListModel
import ru.syneren.eshop.presentation.board.BoardListView
import ru.syneren.eshop.ui.FragmentArgs
import ru.syneren.eshop.ui.boards.list.adapters.BoardSectionListAdapter

@Serializable
object BoardListScreen : FragmentArgs<BoardListFragment> {
    override val fragmentCreator: () -> BoardListFragment
        get() = { BoardListFragment().apply { withScreen(BoardListScreen) } }

    fun key(): KSerializer<BoardListScreen> = serializer()
}

class BoardListInputImpl(private val fragment: BoardListFragment) : BoardListInput {
    override fun stopRefreshing() {
        // Hides the swipe-to-refresh spinner that the refresh gesture turned on.
        fragment.swipeRefreshLayout.isRefreshing = false
    }
}

class BoardListRenderer(private val fragment: BoardListFragment) : BoardListView {
    override fun showSections() {
        // Redraws every section from the list the adapter already holds. Does nothing when no
        // adapter is set yet.
        fragment.boardSectionRecyclerView.adapter?.notifyDataSetChanged()
    }
}

class BoardListRefreshListener(private val fragment: BoardListFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = fragment.model.refresh()
}

class BoardListSectionAdapter(private val model: BoardListModel) : BoardSectionListAdapter.SectionAdapter {
    override fun onBoardClick(board: BoardDetailsData) = model.openBoard(board)

    override fun onCartClick(board: BoardDetailsData) = model.addToCart(board)
}

class BoardListSectionFactory(private val fragment: BoardListFragment) : BoardSectionListAdapter.SectionFactory {
    override fun createSection(parent: ViewGroup): View = inflate(R.layout.board_list_section, parent)

    override fun createBoard(parent: ViewGroup): View = inflate(R.layout.board_list_item, parent)

    /**
     * Rows are inflated with the fragment's context and attachToRoot false, so RecyclerView or the
     * caller adds them to the parent.
     */
    private fun inflate(layout: Int, parent: ViewGroup) = LayoutInflater.from(fragment.context).inflate(layout, parent, false)
}
