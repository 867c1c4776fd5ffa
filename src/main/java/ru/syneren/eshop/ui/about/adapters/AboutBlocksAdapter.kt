/*
 * RecyclerView adapter that shows each about block as a plain title above an HTML body.
 */
package ru.syneren.eshop.ui.about.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.geopro.bant.R
import ru.syneren.eshop.data.about.AboutBlock
import ru.syneren.eshop.ui.ViewTextHelper

class AboutBlocksAdapter : RecyclerView.Adapter<AboutBlocksAdapter.BlockHolder>() {

    class BlockHolder(view: View) : RecyclerView.ViewHolder(view)

    var blocks = listOf<AboutBlock>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = blocks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BlockHolder(LayoutInflater.from(parent.context).inflate(R.layout.about_block, parent, false))

    override fun onBindViewHolder(holder: BlockHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.blockTitle).text = blocks[position].title
        // The body goes through ViewTextHelper, so links inside it can be tapped; the title is set
        // as plain text.
        ViewTextHelper.setText(holder.itemView.findViewById(R.id.blockText), blocks[position].text)
    }
}
