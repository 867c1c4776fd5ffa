/*
 * Performs the board list screen's side effects for the presenter: a long toast when adding to the
 * shopping cart fails, and opening a URL with an ACTION_VIEW intent.
 */
package ru.syneren.eshop.ui.boardlist

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import ru.geopro.bant.R
import ru.syneren.eshop.presentation.board.BoardListActionsContract

class BoardListActions(private val boardListFragment: BoardListFragment) :
        BoardListActionsContract {

    override fun showCartError() {
        Toast.makeText(
                boardListFragment.context,
                boardListFragment.getString(R.string.addToShoppingCartError),
                Toast.LENGTH_LONG
        ).show()
    }

    override fun openUrl(url: String) {
        boardListFragment.startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        })
    }

}
