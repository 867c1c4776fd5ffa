/*
 * Shows a list of board sections. Each section row is a title plus a LinearLayout that is refilled
 * on every bind with one freshly created board view per board. Views come from the SectionFactory
 * and clicks go to the SectionAdapter. Whether the cart button shows also depends on the injected
 * Configuration.
 */
package ru.syneren.eshop.ui.boards.list.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.kodein.di.generic.instance
import ru.geopro.bant.R
import ru.syneren.eshop.AppKodeinAware
import ru.syneren.eshop.Configuration
import ru.syneren.eshop.data.board.BoardDetailsData
import ru.syneren.eshop.data.board.BoardSectionData

class BoardSectionListAdapter(
        private val sectionList: List<BoardSectionData>,
        private val sectionAdapter: SectionAdapter,
        private val sectionFactory: SectionFactory
) : RecyclerView.Adapter<BoardSectionListAdapter.SectionHolder>(), AppKodeinAware {

    /**
     * Resolved from the Kodein container on first use.
     */
    private val configuration: Configuration by instance()

    interface SectionAdapter {
        fun onBoardClick(board: BoardDetailsData)
        fun onCartClick(board: BoardDetailsData)
    }

    interface SectionFactory {
        fun createSection(parent: ViewGroup): View
        fun createBoard(parent: ViewGroup): View
    }

    class SectionHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = sectionList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SectionHolder(sectionFactory.createSection(parent))

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        val section = sectionList[position]
        holder.itemView.findViewById<TextView>(R.id.sectionTitle).text = section.title
        val boards = holder.itemView.findViewById<LinearLayout>(R.id.boardsContainer)
        // Holders are reused, so the container is cleared first; otherwise boards from a
        // previously bound section would remain.
        boards.removeAllViews()
        section.boards.forEach { board -> boards.addView(bindBoard(sectionFactory.createBoard(boards), board)) }
    }

    private fun bindBoard(view: View, board: BoardDetailsData): View {
        view.findViewById<TextView>(R.id.boardTitle).text = board.title
        val image = view.findViewById<ImageView>(R.id.boardImage)
        // The single image field wins, then the first entry of the image list. With neither, the
        // placeholder is set without calling Glide.
        val url = board.image ?: board.images.firstOrNull()
        if (url == null) image.setImageResource(R.drawable.main_placeholder_large)
        else Glide.with(image).load(url).apply(RequestOptions().placeholder(R.drawable.main_placeholder_large).centerCrop()).into(image)
        view.setOnClickListener { sectionAdapter.onBoardClick(board) }
        view.findViewById<View>(R.id.boardCartButton).apply {
            // Shown only for boards linked to a product while the cart is enabled. The click
            // listener is attached either way.
            visibility = if (board.productId != null && configuration.isShoppingCartEnabled) View.VISIBLE else View.GONE
            setOnClickListener { sectionAdapter.onCartClick(board) }
        }
        return view
    }
}
