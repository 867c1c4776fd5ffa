/*
 * Shows a dialog that lists either cities or shops in one RecyclerView and is driven by
 * ShopsPresenter through the MVP base dialog. The presenter is read from a property reference, and
 * that property's name becomes its tag. initViews creates both adapters and attaches the search,
 * clear, select and dismiss listeners. The presenter then calls ShopsViewImpl, which fills an
 * adapter, puts it on the list and switches between the city controls and the shop search.
 * initViews must run before any ShopsViewImpl call, because the adapters and dialogManager are
 * lateinit.
 */
package ru.syneren.eshop.ui.shops.cities

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip
import ru.geopro.bant.R
import ru.syneren.eshop.data.shops.City
import ru.syneren.eshop.data.shops.Shop
import ru.syneren.eshop.presentation.shops.ShopsPresenter
import ru.syneren.eshop.presentation.shops.ShopsRouter
import ru.syneren.eshop.presentation.shops.ShopsSelectionState
import ru.syneren.eshop.presentation.shops.ShopsView
import ru.syneren.eshop.presentation.shops.ShopsViewState
import ru.syneren.eshop.ui.BaseMvpDialog
import ru.syneren.eshop.ui.shops.adapters.CitiesAdapter
import ru.syneren.eshop.ui.shops.adapters.ShopsListAdapter
import ru.syneren.eshop.ui.utils.decorations.DividerItemDecoration
import ru.syneren.eshop.ui.utils.dialogs.DialogManager
import ru.syneren.eshop.ui.utils.views.ViewStyleUtils
import kotlin.reflect.KProperty0

class ShopsAndCitiesDialog(
	presenterProperty: KProperty0<ShopsPresenter>,
	private val context: Context?
): BaseMvpDialog<ShopsView, ShopsSelectionState, ShopsViewState, ShopsRouter, ShopsPresenter>() {

	/**
	 * The presenter instance is read once at construction. Later changes to the property are not
	 * seen by this dialog.
	 */
	private val presenter: ShopsPresenter = presenterProperty.get()
	private val presenterTag: String = presenterProperty.name
	private lateinit var shopsListAdapter: ShopsListAdapter
	private lateinit var citiesAdapter: CitiesAdapter
	private lateinit var dialogManager: DialogManager
	private var viewCache: HashMap<Int, View?>? = null

	private val router: ShopsRouter = ShopsRouterImpl()
	/**
	 * The view holds a reference back to this dialog so that it can reach the adapters, the view
	 * cache and dialogManager.
	 */
	private var shopsView: ShopsView = ShopsViewImpl(this)
	private val selectionState: ShopsSelectionState = ShopsSelectionStateImpl()
	private val layoutId: Int = R.layout.shops_shops_and_cities_dialog

	override fun initViews() {
		shopsListAdapter = ShopsListAdapter(ShopsListListener(this))
		citiesAdapter = CitiesAdapter(CitiesListListener(this))

		(findCachedView(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(context)
		(findCachedView(R.id.recyclerView) as RecyclerView).addItemDecoration(DividerItemDecoration(
			ContextCompat.getColor(context!!, R.color.dividerColor),
			1
		))

		(findCachedView(R.id.searchCityEdit) as EditText).addTextChangedListener(CitySearchWatcher(this))

		(findCachedView(R.id.searchCityEdit) as EditText).setOnFocusChangeListener(CitySearchFocusListener(this))

		(findCachedView(R.id.clearSearchCityEdit) as ImageView).setOnClickListener(ClearCitySearchListener(this))

		(findCachedView(R.id.searchShopEdit) as EditText).addTextChangedListener(ShopSearchWatcher(this))

		(findCachedView(R.id.searchShopEdit) as EditText).setOnFocusChangeListener(ShopSearchFocusListener(this))
		(findCachedView(R.id.clearSearchShopEdit) as ImageView).setOnClickListener(ClearShopSearchListener(this))


		(findCachedView(R.id.selectCityButton) as TextView).setOnClickListener(SelectCityListener(this))
		// The 12 dp value is converted to pixels before it is passed in.
		ViewStyleUtils.setRoundedBackground(
			findCachedView(R.id.selectCityButton) as TextView,
			context!!.dip(12)
		)

		// close() in ShopsViewImpl dismisses the dialog through this manager.
		dialogManager = DialogManager(dialogView, DialogDismissListener(this), cancelable = true)
	}

	override fun getPresenterTag(): String = presenterTag

	override fun getLayoutId(): Int = layoutId

	override fun getPresenter(): ShopsPresenter = presenter

	override fun getRouter(): ShopsRouter = router

	override fun getSelectionState(): ShopsSelectionState = selectionState

	override fun getShopsView(): ShopsView = shopsView



	// Looks up a view inside the dialog's content and caches it by id
	fun findCachedView(@IdRes resId: Int): View? {
		// Views are cached by id. A null containerView gives null, and getOrPut does not keep null
		// values, so that lookup is repeated on the next call.
		val viewCache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
		return viewCache.getOrPut(resId) {
			containerView?.findViewById(resId)
		}
	}

	class ShopsViewImpl(private val dialog: ShopsAndCitiesDialog) : ShopsView {
		/**
		 * The data is set first, then the list switches to city mode so that the adapter holds the
		 * new cities when it is attached.
		 */
		override fun showCities(cities: List<City>, checkedCity: City?) {
			dialog.citiesAdapter.setCities(cities, checkedCity)
			show(dialog.citiesAdapter, true)
		}

		override fun showShops(shops: List<Shop>) {
			dialog.shopsListAdapter.shops = shops
			show(dialog.shopsListAdapter, false)
		}

		override fun close() = dialog.dialogManager.dismiss()

		private fun show(adapter: RecyclerView.Adapter<*>, isCitySelection: Boolean) {
			val list = dialog.findCachedView(R.id.recyclerView) as RecyclerView
			// The identity check avoids reassigning an adapter that is already attached, which
			// would make RecyclerView drop and rebind its rows.
			if (list.adapter !== adapter) list.adapter = adapter
			// City mode shows the city search and select button and hides the shop search; shop
			// mode does the reverse. The !! means the layout must contain all three ids.
			dialog.findCachedView(R.id.citySearch)!!.isVisible = isCitySelection
			dialog.findCachedView(R.id.selectCityButton)!!.isVisible = isCitySelection
			dialog.findCachedView(R.id.shopSearch)!!.isVisible = !isCitySelection
		}
	}
}
