/*
 * Shows one board's details, found by key and type in ContentRepository, and reloads them whenever
 * the repository posts a refresh. The model is subscribed only between attach and detach, so every
 * reload runs while the view and actions are set.
 */
package ru.syneren.eshop.presentation.board

import org.kodein.di.generic.instance
import ru.syneren.eshop.data.ContentRepository
import ru.syneren.eshop.data.board.BoardDetailsData
import ru.syneren.eshop.presentation.BaseModel
import ru.syneren.eshop.presentation.EventsBus
import ru.syneren.eshop.ui.boarddetails.BoardType

interface BoardDetailsActionsContract {
    fun share(boardId: String, title: String?, subTitle: String?)
    fun showError()
}

interface BoardDetailsInput {
    fun isToolbarShown(verticalOffset: Int, totalScrollRange: Int): Boolean
}

interface BoardDetailsView {
    var details: BoardDetailsData?
}

class BoardDetailsState {
    var details: BoardDetailsData? = null
}

class BoardDetailsModel(
        private val boardKey: String,
        private val type: BoardType,
        private val eventsBus: EventsBus
) : BaseModel<BoardDetailsView, BoardDetailsActionsContract, BoardDetailsState, BoardDetailsInput>() {

    private val repository: ContentRepository by instance()

    override val state = BoardDetailsState()

    /**
     * The lambda is kept in a field so the same instance goes to subscribe and unsubscribe; a
     * fresh lambda would never be removed.
     */
    private val reload: () -> Unit = { load() }

    override fun onAttach() {
        eventsBus.subscribe(reload)
        load()
    }

    override fun onDetach() = eventsBus.unsubscribe(reload)

    private fun load() {
        state.details = repository.board(boardKey, type)
        // When no board matches, state.details becomes null, the view keeps what it showed, and
        // showError is called.
        state.details?.let { view?.details = it } ?: actions?.showError()
    }

    fun share() {
        state.details?.let { actions?.share(boardKey, it.title, it.subtitle) }
    }
}
