/*
 * Runs a two-step dialog in which the user first picks a city from a searchable list and then a
 * shop in that city. The choices are written to the ShopsViewState passed in. The selection state
 * records which step is shown and which city is checked. View and selection exist only between
 * attachDialog and detachDialog, so calls outside that window draw nothing.
 */
package ru.syneren.eshop.presentation.shops

import org.kodein.di.generic.instance
import ru.syneren.eshop.AppKodeinAware
import ru.syneren.eshop.data.ContentRepository
import ru.syneren.eshop.data.shops.City
import ru.syneren.eshop.data.shops.Shop
import ru.syneren.eshop.ui.MvpDialogPresenter

interface ShopsView {
    fun showCities(cities: List<City>, checkedCity: City?)
    fun showShops(shops: List<Shop>)
    fun close()
}

interface ShopsSelectionState {
    var isCitySelection: Boolean
    var checkedCity: City?
}

interface ShopsViewState {
    var city: City?
    var shop: Shop?
}

interface ShopsRouter

class ShopsPresenter(private val viewState: ShopsViewState) : MvpDialogPresenter<ShopsView, ShopsSelectionState>, AppKodeinAware {

    private val repository: ContentRepository by instance()

    private var view: ShopsView? = null
    private var selection: ShopsSelectionState? = null
    private var shownCities = emptyList<City>()

    /**
     * Preselects the first city from content, or null when there are none.
     */
    init {
        viewState.city = repository.cities().firstOrNull()
    }

    override fun attachDialog(view: ShopsView, selection: ShopsSelectionState) {
        this.view = view
        this.selection = selection
        selection.isCitySelection = true
        selection.checkedCity = viewState.city
        searchCities("")
    }

    override fun detachDialog() {
        view = null
        selection = null
    }

    fun searchCities(query: String) {
        // Matches the trimmed query ignoring case; shownCities is kept so checkCity can redraw the
        // same filtered list.
        shownCities = repository.cities().filter { it.name.contains(query.trim(), true) }
        view?.showCities(shownCities, selection?.checkedCity)
    }

    fun checkCity(city: City) {
        selection?.checkedCity = city
        view?.showCities(shownCities, city)
    }

    fun confirmCity() {
        val selection = selection ?: return
        // Nothing happens while detached or while no city is checked.
        viewState.city = selection.checkedCity ?: return
        selection.isCitySelection = false
        searchShops("")
    }

    fun searchShops(query: String) {
        // A shop matches when either its name or its address contains the trimmed query, ignoring
        // case.
        view?.showShops(viewState.city?.shops.orEmpty().filter {
            it.name.contains(query.trim(), true) || it.address.contains(query.trim(), true)
        })
    }

    fun selectShop(shop: Shop) {
        viewState.shop = shop
        view?.close()
    }
}
