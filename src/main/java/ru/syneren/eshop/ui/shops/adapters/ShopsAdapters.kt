/*
 * Two list adapters for the shop dialog: one draws cities as checkable rows with one of them
 * marked, and the other draws shops as two-line text. Both hand the tapped item to a listener and
 * redraw every row whenever their data is replaced.
 */
package ru.syneren.eshop.ui.shops.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip
import ru.syneren.eshop.data.shops.City
import ru.syneren.eshop.data.shops.Shop
import ru.syneren.eshop.ui.shops.cities.CheckableOptionView

class RowHolder(view: View) : RecyclerView.ViewHolder(view)

class CitiesAdapter(private val listener: (City) -> Unit) : RecyclerView.Adapter<RowHolder>() {
    private var cities = emptyList<City>()
    private var checkedCity: City? = null

    /**
     * Both values arrive together, so the checked mark always refers to the new list.
     */
    fun setCities(cities: List<City>, checkedCity: City?) {
        this.cities = cities
        this.checkedCity = checkedCity
        notifyDataSetChanged()
    }

    override fun getItemCount() = cities.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(CheckableOptionView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip(48))
    })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val city = cities[position]
        (holder.itemView as CheckableOptionView).apply {
            text = city.name
            // A row is checked when its city equals checkedCity; a null checkedCity checks no row.
            isChecked = city == checkedCity
            // The listener is set again on every bind, so a recycled row reports the city it shows
            // now.
            setOnClickListener { listener(city) }
        }
    }
}

class ShopsListAdapter(private val listener: (Shop) -> Unit) : RecyclerView.Adapter<RowHolder>() {
    var shops = emptyList<Shop>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = shops.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(TextView(parent.context).apply {
        setPadding(context.dip(16), context.dip(12), context.dip(16), context.dip(12))
    })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val shop = shops[position]
        (holder.itemView as TextView).apply {
            text = "${shop.name}\n${shop.address}"
            setOnClickListener { listener(shop) }
        }
    }
}
