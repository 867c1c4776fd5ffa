/*
 * Base for catalog screens. It stores its typed arguments as JSON in the fragment's bundle and
 * shares toolbar setup, navigation, add-to-cart handling and toasts. Callers pass args through
 * setArgs before the fragment is shown, and args is decoded lazily on first read. onViewCreated
 * runs the subclass's setupViews and then setupToolbar, which reads the subclass title. Navigation
 * goes through the parent fragment's Cicerone router, and each add to cart reports its outcome
 * with a custom toast.
 */
package ru.syneren.eshop.ui.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.kodein.di.generic.instance
import ru.geopro.bant.R
import ru.syneren.eshop.AppKodeinAware
import ru.syneren.eshop.Configuration
import ru.syneren.eshop.data.ContentRepository
import ru.syneren.eshop.entity.catalog.CatalogItemWithRemains
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.ui.FragmentArgs
import ru.syneren.eshop.ui.FragmentScreen
import ru.syneren.eshop.ui.RouterProvider
import ru.syneren.eshop.ui.ToolbarOwner
import ru.syneren.eshop.ui.catalog.item.CatalogItemArgs
import ru.syneren.eshop.ui.catalog.products.adapters.GridProductsAdapter
import ru.syneren.eshop.ui.utils.CustomToastView
import ru.syneren.summer.view.android.ArgsFragmentFeature

abstract class CatalogFragment<A : FragmentArgs<*>> : Fragment(), ArgsFragmentFeature<A>, AppKodeinAware, ToolbarOwner {

    protected abstract val layoutRes: Int
    protected abstract val argsSerializer: KSerializer<A>
    protected abstract val title: String?

    protected val args: A by lazy { Json.decodeFromString(argsSerializer, requireArguments().getString(ARGS)!!) }
    protected val repository: ContentRepository by instance()
    protected val shoppingCart: ShoppingCart by instance()
    protected val configuration: Configuration by instance()

    override fun setArgs(args: A) {
        // The args travel as a JSON string in the arguments bundle, which the framework keeps when
        // it recreates the fragment.
        arguments = bundleOf(ARGS to Json.encodeToString(argsSerializer, args))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        // The toolbar is set up after the views because it needs the inflated toolbar view and the
        // subclass title.
        setupToolbar()
    }

    abstract fun setupViews()

    override fun setupToolbar() {
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        // The back icon appears only when this fragment's manager has an entry to pop.
        if (requireFragmentManager().backStackEntryCount > 0) toolbar.setNavigationIcon(R.drawable.main_back)
        // A null title falls back to the generic catalog title.
        toolbar.title = title ?: getString(R.string.catalogTitle)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
    }

    protected fun open(args: FragmentArgs<*>) =
            (parentFragment as RouterProvider).ciceroneRouter.navigateTo(FragmentScreen(args, true, true))

    protected fun productsAdapter() = GridProductsAdapter(configuration.isShoppingCartEnabled,
            { open(CatalogItemArgs(it.id, emptyList(), false)) }, ::addToCart, configuration.isOnlyOneItemAdd)

    protected open fun addToCart(item: CatalogItemWithRemains) {
        // shoppingCart.add reports success. True gives a success toast with the added message;
        // false gives an error toast.
        val added = shoppingCart.add(item)
        toast(item.name, getString(if (added) R.string.addedToShoppingCart else R.string.addToShoppingCartError),
                if (added) CustomToastView.MessageType.SUCCESS else CustomToastView.MessageType.ERROR)
    }

    protected fun toast(title: String, text: String, type: CustomToastView.MessageType) = Toast(context).apply {
        view = CustomToastView(context!!, title, text, type)
        duration = Toast.LENGTH_SHORT
    }.show()

    private companion object {
        const val ARGS = "args"
    }
}
