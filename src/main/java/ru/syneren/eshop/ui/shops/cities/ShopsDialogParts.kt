/*
 * Small callback objects for the shop and city dialog. Each one holds the dialog and forwards a
 * tap, confirm, text change or dismiss to its presenter, or shows and clears a search field's
 * clear button. ShopsSelectionStateImpl starts in city selection with no city checked.
 */
package ru.syneren.eshop.ui.shops.cities

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import ru.geopro.bant.R
import ru.syneren.eshop.data.shops.City
import ru.syneren.eshop.data.shops.Shop
import ru.syneren.eshop.presentation.shops.ShopsRouter
import ru.syneren.eshop.presentation.shops.ShopsSelectionState

class ShopsRouterImpl : ShopsRouter

class ShopsSelectionStateImpl : ShopsSelectionState {
    override var isCitySelection = true
    override var checkedCity: City? = null
}

/**
 * getPresenter is called on each event, so these listeners reach whichever presenter the dialog
 * has at that moment.
 */
class ShopsListListener(private val dialog: ShopsAndCitiesDialog) : (Shop) -> Unit {
    override fun invoke(shop: Shop) = dialog.getPresenter().selectShop(shop)
}

class CitiesListListener(private val dialog: ShopsAndCitiesDialog) : (City) -> Unit {
    override fun invoke(city: City) = dialog.getPresenter().checkCity(city)
}

class SelectCityListener(private val dialog: ShopsAndCitiesDialog) : View.OnClickListener {
    override fun onClick(v: View) = dialog.getPresenter().confirmCity()
}

class DialogDismissListener(private val dialog: ShopsAndCitiesDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) = dialog.getPresenter().detachDialog()
}

/**
 * Only afterTextChanged does work, passing the whole current text; the other two callbacks do
 * nothing.
 */
abstract class SearchWatcher(private val search: (String) -> Unit) : TextWatcher {
    override fun afterTextChanged(text: Editable) = search(text.toString())
    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) = Unit
}

/**
 * The bound reference calls getPresenter once, here, so the watcher keeps calling the presenter
 * the dialog had when the watcher was built.
 */
class CitySearchWatcher(dialog: ShopsAndCitiesDialog) : SearchWatcher(dialog.getPresenter()::searchCities)

class ShopSearchWatcher(dialog: ShopsAndCitiesDialog) : SearchWatcher(dialog.getPresenter()::searchShops)

abstract class SearchFocusListener(private val dialog: ShopsAndCitiesDialog, private val clearId: Int) : View.OnFocusChangeListener {
    /**
     * The clear button is visible only while its search field has focus; if the button is not
     * found, nothing happens.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        dialog.findCachedView(clearId)?.visibility = if (hasFocus) View.VISIBLE else View.GONE
    }
}

class CitySearchFocusListener(dialog: ShopsAndCitiesDialog) : SearchFocusListener(dialog, R.id.clearSearchCityEdit)

class ShopSearchFocusListener(dialog: ShopsAndCitiesDialog) : SearchFocusListener(dialog, R.id.clearSearchShopEdit)

abstract class ClearSearchListener(private val dialog: ShopsAndCitiesDialog, private val searchId: Int) : View.OnClickListener {
    /**
     * Empties the search field with the given id; the cast throws if that view is missing or is
     * not an EditText.
     */
    override fun onClick(v: View) = (dialog.findCachedView(searchId) as EditText).setText("")
}

class ClearCitySearchListener(dialog: ShopsAndCitiesDialog) : ClearSearchListener(dialog, R.id.searchCityEdit)

class ClearShopSearchListener(dialog: ShopsAndCitiesDialog) : ClearSearchListener(dialog, R.id.searchShopEdit)
