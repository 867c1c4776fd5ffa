/*
 * Hosts the board list screen, while BaseFragment supplies state, model and lifecycle. setupViews
 * builds a vertical list of board sections backed by state.sectionList. Section rows are handled
 * by adapters that receive the model or this fragment. Pull-to-refresh is handed to
 * BoardListRefreshListener, and drawing state onto views is done by BoardListRenderer.
 */
package ru.syneren.eshop.ui.boardlist

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.board_list_fragment.boardSectionRecyclerView
import kotlinx.android.synthetic.main.board_list_fragment.swipeRefreshLayout
import kotlinx.android.synthetic.main.board_list_fragment.toolbar as toolbarView
import kotlinx.serialization.KSerializer
import org.jetbrains.anko.colorAttr
import ru.geopro.bant.R
import ru.syneren.eshop.presentation.board.BoardListActionsContract
import ru.syneren.eshop.presentation.board.BoardListInput
import ru.syneren.eshop.presentation.board.BoardListModel
import ru.syneren.eshop.presentation.board.BoardListState
import ru.syneren.eshop.presentation.board.BoardListView
import ru.syneren.eshop.ui.BaseFragment
import ru.syneren.eshop.ui.boards.list.adapters.BoardSectionListAdapter

class BoardListFragment : BaseFragment<BoardListView, BoardListActionsContract, BoardListState, BoardListInput, BoardListModel, BoardListScreen>() {

    override val layoutRes: Int = R.layout.board_list_fragment

    /**
     * The !! throws if this is read while the layout's toolbar view is absent.
     */
    override val toolbar: Toolbar
        get() = toolbarView!!

    override val screenKey: KSerializer<BoardListScreen> = BoardListScreen.key()

    override val inputHandler: BoardListInput = BoardListInputImpl(this)

    override val actions = BoardListActions(this)

    /**
     * Being lateinit, it is created in setupViews, and touching it earlier throws.
     */
    private lateinit var boardSectionListAdapter: BoardSectionListAdapter

    override fun setupViews() {

        // Takes the state's sectionList as it is when setupViews runs, so state must already be
        // available at that point.
        boardSectionListAdapter = BoardSectionListAdapter(
                state.sectionList,
                BoardListSectionAdapter(model),
                BoardListSectionFactory(this)
        )

        boardSectionRecyclerView.apply {
            setAdapter(boardSectionListAdapter)

            // A LinearLayoutManager with default settings lays the sections out vertically.
            layoutManager = LinearLayoutManager(context)
        }

        swipeRefreshLayout.apply {

            setOnRefreshListener(BoardListRefreshListener(this@BoardListFragment))

            // The refresh spinner uses the theme's accent colour.
            setColorSchemeColors(context.colorAttr(R.attr.colorAccent))
        }

    }

    override fun createModel(): BoardListModel {
        return BoardListModel()
    }

    override fun createView(): BoardListView {
        return BoardListRenderer(this)
    }

}
