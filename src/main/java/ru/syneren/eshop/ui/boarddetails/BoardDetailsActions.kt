/*
 * Carries out the side effects the board details presenter asks for: sharing a board's text
 * through the system chooser, and showing a short snackbar on snackRoot with a fixed message that
 * does not come from resources.
 */
package ru.syneren.eshop.ui.boarddetails

import android.content.Intent
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.board_details_fragment.snackRoot
import ru.geopro.bant.R
import ru.syneren.eshop.presentation.board.BoardDetailsActionsContract

class BoardDetailsActions(private val fragment: BoardDetailsFragment) : BoardDetailsActionsContract {

    override fun share(boardId: String, title: String?, subTitle: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // Sends the title when it is non-null and non-empty, otherwise the subtitle; e.g. title ""
        // with subtitle "Sale" shares "Sale". The fragment must be attached, or context!! throws.
        intent.putExtra(Intent.EXTRA_TEXT, if(!title.isNullOrEmpty()) title else subTitle)
        fragment.context!!.startActivity(Intent.createChooser(intent, fragment
                .snackRoot
                .context.getString(R.string.board_item_share)))
    }

    override fun showError() {
        Snackbar.make(
                fragment.snackRoot,
                "При загрузке произошла ошибка",
                Snackbar.LENGTH_SHORT
        ).show()
    }

}
