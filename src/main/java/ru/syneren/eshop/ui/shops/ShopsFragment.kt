/*
 * Shows the chosen city with its shops and the chosen shop. ShopsPresenter sets city and shop, and
 * their setters push the values straight into the views. The choose button opens
 * ShopsAndCitiesDialog, which receives the presenter as a property reference.
 */
package ru.syneren.eshop.ui.shops

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.shops_fragment.*
import kotlinx.serialization.Serializable
import ru.geopro.bant.R
import ru.syneren.eshop.data.shops.City
import ru.syneren.eshop.data.shops.Shop
import ru.syneren.eshop.presentation.shops.ShopsPresenter
import ru.syneren.eshop.presentation.shops.ShopsViewState
import ru.syneren.eshop.ui.FragmentArgs
import ru.syneren.eshop.ui.ToolbarOwner
import ru.syneren.eshop.ui.shops.cities.ShopsAndCitiesDialog

@Serializable
object ShopsArgs : FragmentArgs<ShopsFragment> {
    override val fragmentCreator: () -> ShopsFragment
        get() = { ShopsFragment() }
}

class ShopsFragment : Fragment(), ShopsViewState, ToolbarOwner {

    lateinit var presenter: ShopsPresenter
        private set

    /**
     * A null city clears the name and, through orEmpty, the shop list; otherwise each shop becomes
     * one "name, address" line.
     */
    override var city: City? = null
        set(value) {
            field = value
            cityText.text = value?.name
            shopsText.text = value?.shops.orEmpty().joinToString("\n") { "${it.name}, ${it.address}" }
        }

    override var shop: Shop? = null
        set(value) {
            field = value
            shopText.text = value?.let { getString(R.string.shops_chosen, it.name, it.address) }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.shops_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created after the layout exists, with this fragment as its view state.
        presenter = ShopsPresenter(this)
        chooseShopButton.setOnClickListener { ShopsAndCitiesDialog(::presenter, context).show(context!!) }
        setupToolbar()
    }

    /**
     * Only an AppCompatActivity host gets the toolbar as its action bar; any other host is
     * skipped.
     */
    override fun setupToolbar() {
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }
}
