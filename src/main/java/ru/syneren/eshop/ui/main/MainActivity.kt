/*
 * Hosts the shop's main screen, a bottom navigation bar whose tabs each show a TabFragment with
 * its own Cicerone router from LocalCiceroneHolder. The presenter drives the screen through the
 * MainRouter object, which selects tabs, pushes screens onto a tab's router and passes deep links
 * back to the presenter as host, action and query parameters. The State object reflects network
 * availability and the cart badge. A connectivity callback registered in initView and removed in
 * onDestroy feeds network changes to the presenter. The activity also relays Google Pay results to
 * a listener and needs two back presses within two seconds to exit.
 */
package ru.syneren.eshop.ui.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.main_activity.*
import org.jetbrains.anko.dimen
import org.json.JSONObject
import org.kodein.di.generic.instance
import ru.geopro.bant.R
import ru.syneren.eshop.AppKodeinAware
import ru.syneren.eshop.Configuration
import ru.syneren.eshop.MenuItemType
import ru.syneren.eshop.presentation.main.MainPresenter
import ru.syneren.eshop.presentation.main.MainRouter
import ru.syneren.eshop.presentation.main.MainView
import ru.syneren.eshop.ui.BackPressHandler
import ru.syneren.eshop.ui.FragmentArgs
import ru.syneren.eshop.ui.FragmentScreen
import ru.syneren.eshop.ui.LocalCiceroneHolder
import ru.syneren.eshop.ui.RouterProvider
import ru.syneren.eshop.ui.TabFragment
import ru.syneren.eshop.ui.TabFragmentArgs
import ru.syneren.eshop.ui.board.details.BoardDetailsArgs
import ru.syneren.eshop.ui.catalog.category.CategoryArgs
import ru.syneren.eshop.ui.catalog.item.CatalogItemArgs
import ru.syneren.eshop.ui.catalog.products.ProductsArgs
import ru.syneren.eshop.ui.main.extensions.splitQuery
import ru.syneren.eshop.ui.main.extensions.updateBadge
import ru.syneren.summer.logging.LoggerCompanion
import ru.syneren.summer.view.android.LifecycleActivity
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.Screen
import java.io.UnsupportedEncodingException
import java.net.URI

class MainActivity : LifecycleActivity<
        MainView.State,
        MainView.Methods,
        MainView.InitialState,
        MainRouter,
        MainPresenter>(),
        AppKodeinAware,
        RouterProvider {
    /**
     * Receives the outcome of the Google Pay request that onActivityResult matches by request code
     * 10000; a listener must be set before that result arrives.
     */
    interface OnGooglePayResultListener {
        fun onPaymentError(errStatus: Status)
        fun onPaymentToken(token: String)
        fun onCancel()
    }

    /**
     * Injected through Kodein; exposed to fragments via RouterProvider.
     */
    override val ciceroneRouter: Router by instance()

    /**
     * Supplies one Cicerone per MenuItemType, so each tab keeps its own back stack.
     */
    private val localCiceroneHolder: LocalCiceroneHolder by instance()

    private val configuration: Configuration by instance()

    /**
     * System navigation bar height in pixels, or 0 when the platform dimension is not found; added
     * to the menu height when deciding to hide the bottom menu.
     */
    private var navigationBarHeight = 0

    /**
     * Assigned in initView and unregistered in onDestroy, so initView must run before onDestroy.
     */
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    companion object : LoggerCompanion()

    override fun createPresenter(): MainPresenter = MainPresenter()

    /**
     * True for two seconds after the first back press that reached the exit step; a second press
     * in that window lets the activity finish.
     */
    private var isBackClickedFirstTimes = false

    /**
     * Read only by onActivityResult, which throws if it is still null when a Google Pay result
     * comes in.
     */
    var onGooglePayResultListener: OnGooglePayResultListener? = null

    private fun show() {
        root_layout.visibility = View.VISIBLE
    }

    override val router: MainRouter = object : MainRouter {

        override fun showContent() {
            // Drops the window background drawable before root_layout becomes visible.
            window.setBackgroundDrawable(null)
            show()

            // The location permission is only asked for when the configuration includes a shops
            // tab.
            if (configuration.menuItems.containsKey(MenuItemType.SHOPS)) {
                showLocationPermissionRequest(this@MainActivity)
            }
        }

        override fun openShoppingCart() {
            selectTab(MenuItemType.SHOPPING_CART)
        }

        override fun openBoard(boardId: String) {
            navigate(MenuItemType.BOARD, FragmentScreen(BoardDetailsArgs(boardId, null, false), true, true))
        }

        override fun openCatalogBoard(catalogBoardId: String) {
            navigate(MenuItemType.BOARD, FragmentScreen(BoardDetailsArgs(catalogBoardId, null, true), true, true))
        }

        override fun openCategory(categoryId: String) {
            navigate(MenuItemType.CATALOG, FragmentScreen(CategoryArgs(null, categoryId), true, true))
        }

        override fun openLinkFromIntent() {
            try {
                var uri: URI? = null
                // The "u" extra takes precedence; intent data is used only when that extra is
                // absent.
                val stringExtra = intent.getStringExtra("u")
                if (stringExtra != null) {
                    uri = URI.create(stringExtra)
                } else {
                    // Rebuild the link from the intent data as host:/path?query
                    intent.data?.let { uri = URI.create(it.host + ":/" + it.path + "?" + it.encodedQuery) }
                }
                // Any failure, including a malformed URI, is caught below and only logged, so a
                // bad link leaves the screen unchanged.
                uri?.let { handleDeepLink(it) }
            } catch (e: Exception) {
                logger()?.e(e)
            }
        }

        @Throws(UnsupportedEncodingException::class)
        private fun handleDeepLink(uri: URI) {
            // Strips the first and last character of the path: "/open/" gives "open", while
            // "/open" gives "ope" because the last character is always dropped.
            val action = uri.path.drop(1)
                    .dropLast(1)
            val host = uri.host
            val params = uri.splitQuery()
            presenter.handleDeepLink(host, action, params)
        }

        override fun openProducts(productsIds: List<String>, title: String) {
            navigate(MenuItemType.CATALOG, FragmentScreen(ProductsArgs(title, null, productsIds, null), true, true))
        }

        override fun openCatalogItem(catalogItemId: String) {
            navigate(MenuItemType.CATALOG, FragmentScreen(CatalogItemArgs(catalogItemId, emptyList(), false), true, true))
        }

        // Selects the tab first, then pushes the screen onto that tab's own router rather than
        // onto ciceroneRouter.
        private fun navigate(selectedMenuItem: MenuItemType, command: Screen) {
            selectTab(selectedMenuItem)

            localCiceroneHolder.getCicerone(selectedMenuItem).router.navigateTo(command)
        }

        override fun switchTab(menuItemType: MenuItemType, needToClear: Boolean, selectTab: Boolean) {
            if (selectTab) {
                this@MainActivity.selectTab(menuItemType)
            }

            // The currently visible fragment is taken as the shown tab; tab fragments are tagged
            // with menuItemType.name.
            val currentFragment = supportFragmentManager.fragments.find { it.isVisible }
            val fragmentToSelect = supportFragmentManager.findFragmentByTag(menuItemType.name)

            // Resetting happens before the early return, so asking to clear the already shown tab
            // still resets its navigation.
            if(needToClear && fragmentToSelect is TabFragment){
                fragmentToSelect.resetNavigation()
            }

            if (currentFragment != null && fragmentToSelect != null && currentFragment == fragmentToSelect) {
                return
            }

            // Swap the shown tab fragment, creating it on first use
            supportFragmentManager.beginTransaction().apply {
                // A new fragment is added without being hidden, so it becomes the shown tab;
                // onTabShown is called only for a fragment that already existed.
                if (fragmentToSelect == null) {
                    val factory: FragmentArgs<TabFragment> = TabFragmentArgs(menuItemType)
                    val newFragment = factory.fragmentCreator()
                    newFragment.setArgs(factory)
                    add(R.id.content_view,
                            newFragment,
                            menuItemType.name)
                }

                currentFragment?.let {
                    hide(it)
                }

                fragmentToSelect?.let {
                    show(it)
                    if (it is TabFragment) {
                        it.onTabShown()
                    }
                }
            }.commit()
        }
    }

    private fun showLocationPermissionRequest(mainActivity: AppCompatActivity) {
        // PermissionRetry is created up front so both the snackbar action and the direct path use
        // the same instance.
        val permissionRetry = PermissionRetry(mainActivity)
        // Nothing happens when the permission is already granted or the device runs below Android
        // M.
        if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When a rationale is due, an indefinite snackbar offers the retry action.
                // Otherwise permissionRetry is invoked directly without the snackbar.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity,
                                Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Explain the request with a snackbar that offers a retry action

                    val snack = Snackbar.make(content_view,
                            R.string.location_permission_not_granted,
                            Snackbar.LENGTH_INDEFINITE)

                    // Setting a duration in milliseconds replaces LENGTH_INDEFINITE, so the
                    // snackbar hides after 2500 ms.
                    snack.duration = 2500

                    snack
                            .setAction(R.string.btn_get_permission,
                                    PermissionRetryClickListener(permissionRetry)).show()

                } else {
                    permissionRetry.invoke()
                }
            }
        }
    }

    /**
     * Maps each MenuItemType to the item id used when the item was added in initView; the when is
     * an expression, so a new enum value will not compile until it gets a branch here.
     */
    private fun selectTab(selectedMenuItem: MenuItemType) {
        menu_view.selectedItemId = when (selectedMenuItem) {
            MenuItemType.BOARD -> R.id.bottom_menu_banner
            MenuItemType.SHOPS -> R.id.bottom_menu_shops
            MenuItemType.LOYALTY -> R.id.bottom_menu_loyalty
            MenuItemType.CATALOG -> R.id.bottom_menu_catalog
            MenuItemType.ABOUT -> R.id.bottom_menu_about
            MenuItemType.FEEDBACK -> R.id.bottom_menu_feedback
            MenuItemType.SHOPPING_CART -> R.id.bottom_menu_cart
        }
    }

    override val viewMethods: MainView.Methods = object : MainView.Methods {}

    /**
     * Last bottom edge of menu_view seen by BottomMenuLayoutListener; starts at -1 so the first
     * layout pass always triggers an update.
     */
    private var fixedBottom = -1
    var isBottomMenuVisible: Boolean = true
        set(value) {
            field = value
            updateBottomMenuVisibility()
        }

    /**
     * The menu hides when root_layout is shorter than its root view by more than the menu height
     * plus the navigation bar. Example: root view 2000 px, root_layout 1200 px, menu 168 px,
     * navigation bar 144 px gives 800 > 312, so GONE; a 100 px difference keeps it VISIBLE.
     */
    private fun updateBottomMenuVisibility() {
        val heightDiff = root_layout.rootView.height - root_layout.height
        menu_view.visibility = if (isBottomMenuVisible) {
            if (heightDiff > menu_view.dimen(R.dimen.bottomMenuHeight) + navigationBarHeight)
                View.GONE
            else
                View.VISIBLE
        } else {
            View.GONE
        }
    }


    override fun initView() {
        setContentView(R.layout.main_activity)

        // Looks up the platform's own dimension; getIdentifier returns 0 when it does not exist.
        val navBarH = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        navigationBarHeight = if (navBarH > 0) resources.getDimensionPixelSize(navBarH) else 0

        menu_view.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED

        // Both listeners re-evaluate menu visibility whenever layout changes, since the height
        // comparison depends on current view sizes.
        menu_view.addOnLayoutChangeListener(BottomMenuLayoutListener(menu_view, this))
        menu_view.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this))

        // Items are added in the order of initialState.menuItemTypes, which cartBadgeCount relies
        // on to find the cart's index.
        initialState.menuItemTypes.forEach { menuItem ->
            when (menuItem.type) {
                MenuItemType.BOARD -> {
                    menu_view
                            .menu
                            .add(Menu.NONE, R.id.bottom_menu_banner, Menu.NONE, menuItem.title)
                            .setIcon(R.drawable.main_menu_board)
                            .setOnMenuItemClickListener(BannerMenuClickListener(menuItem, this))
                }
                MenuItemType.LOYALTY -> {
                    menu_view
                            .menu
                            .add(Menu.NONE, R.id.bottom_menu_loyalty, Menu.NONE, menuItem.title)
                            .setIcon(R.drawable.main_menu_loyalty)
                            .setOnMenuItemClickListener(LoyaltyMenuClickListener(menuItem, this))
                }
                MenuItemType.SHOPPING_CART -> {
                    menu_view
                            .menu
                            .add(Menu.NONE, R.id.bottom_menu_cart, Menu.NONE, menuItem.title)
                            .setIcon(R.drawable.main_menu_shopping_cart)
                            .setOnMenuItemClickListener(CartMenuClickListener(menuItem, this))
                }
                MenuItemType.FEEDBACK -> {
                    menu_view.menu
                            .add(Menu.NONE, R.id.bottom_menu_feedback, Menu.NONE, menuItem.title)
                            .setIcon(R.drawable.main_menu_feedback)
                            .setOnMenuItemClickListener(FeedbackMenuClickListener(menuItem, this))
                }
                MenuItemType.ABOUT -> {
                    menu_view
                            .menu
                            .add(Menu.NONE, R.id.bottom_menu_about, Menu.NONE, menuItem.title)
                            .setIcon(R.drawable.main_menu_about)
                            .setOnMenuItemClickListener(AboutMenuClickListener(menuItem, this))
                }
                MenuItemType.CATALOG -> {
                    menu_view
                            .menu
                            .add(Menu.NONE, R.id.bottom_menu_catalog, Menu.NONE, menuItem.title)
                            .setIcon(R.drawable.main_menu_catalog)
                            .setOnMenuItemClickListener(CatalogMenuClickListener(menuItem, this))
                }
                MenuItemType.SHOPS -> {
                    menu_view
                            .menu
                            .add(Menu.NONE, R.id.bottom_menu_shops, Menu.NONE, menuItem.title)
                            .setIcon(R.drawable.main_menu_shops)
                            .setOnMenuItemClickListener(ShopsMenuClickListener(menuItem, this))
                }
            }
        }

        // Item views live inside the first child of the bottom navigation view
        (menu_view.children.first() as ViewGroup).children.forEach {
            // Each child is cast to BottomNavigationItemView; any other child type throws here.
            val bottomNavigationItemView = it as BottomNavigationItemView

            val smallLabelView = bottomNavigationItemView.findViewById<TextView>(R.id.smallLabel)
            val largeLabelView = bottomNavigationItemView.findViewById<TextView>(R.id.largeLabel)

            smallLabelView.ellipsize = TextUtils.TruncateAt.END
            largeLabelView.ellipsize = TextUtils.TruncateAt.END

            // smallLabel and largeLabel are the Material item's label views; long titles are cut
            // with an ellipsis at the end.
            largeLabelView.setPadding(0, 0, 0, 0)
        }

        // Registered on the application context with a default NetworkRequest, so it reports any
        // network.
        val cm = (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        cm.registerNetworkCallback(NetworkRequest.Builder().build(),
                object : ConnectivityManager.NetworkCallback() {
                    // Handler() binds to the looper of the thread running initView.
                    private val handler = Handler()

                    private val retry = NetworkRetryRunnable(this)

                    override fun onAvailable(network: Network) {
                        // A network returning cancels a pending offline report, so drops shorter
                        // than three seconds never show the offline view.
                        handler.removeCallbacks(retry)
                        presenter.setNetworkAvailable(true)
                    }

                    override fun onLost(network: Network) {
                        // Losing one network while another stays connected does not schedule an
                        // offline report.
                        val activeNetworkInfo = cm.activeNetworkInfo

                        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                            // NetworkRetryRunnable reports the network as unavailable after a 3000
                            // ms delay unless onAvailable removes it first.
                            handler.postDelayed(retry, 3000L)
                        }
                    }
                }.also { networkCallback = it }
        )
    }

    override fun onDestroy() {
        // Must use the same callback instance that was registered in initView.
        applicationContext.getSystemService(ConnectivityManager::class.java).unregisterNetworkCallback(networkCallback)
        super.onDestroy()
    }

    override val viewState: MainView.State = object : MainView.State {
        private var networkAvailable = true
        private var badgeCount = 0

        override var isNetworkAvailable: Boolean
            get() = networkAvailable
            set(value) {
                // The view is updated before the backing field, so the getter always returns the
                // last value that was applied to the screen.
                noNetworkView.visibility = if (value) View.GONE else View.VISIBLE

                networkAvailable = value
            }


        override var cartBadgeCount: Int
            get() = badgeCount
            set(value) {
                // indexOfFirst returns -1 when no shopping cart item is configured.
                val cartItemIndex = initialState.menuItemTypes.indexOfFirst { it.type == MenuItemType.SHOPPING_CART }

                menu_view.updateBadge(cartItemIndex, value)
                badgeCount = value
            }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes are ignored here, and for 10000 only the three listed
        // result codes reach the listener.
        if (requestCode == 10000) {
            val onGooglePayResultListener = this.onGooglePayResultListener ?: throw RuntimeException("Need to define onGooglePayResultListener")
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The token sits at paymentMethodData.tokenizationData.token in the Google Pay
                    // PaymentData JSON; a missing key makes JSONObject throw.
                    val paymentData = PaymentData.getFromIntent(data!!)
                    onGooglePayResultListener.onPaymentToken(JSONObject(paymentData!!.toJson())
                            .getJSONObject("paymentMethodData")
                            .getJSONObject("tokenizationData")
                            .getString("token"))
                }

                Activity.RESULT_CANCELED -> {
                    onGooglePayResultListener.onCancel()
                }

                AutoResolveHelper.RESULT_ERROR -> {
                    // The error status is read from the same result intent and passed on as is.
                    val status = AutoResolveHelper.getStatusFromIntent(data)
                    onGooglePayResultListener.onPaymentError(status!!)
                }
            }
        }
    }

    override fun onBackPressed() {
        // The visible fragment gets the first chance to consume the press, such as popping its own
        // tab stack.
        val fragment = supportFragmentManager.fragments.find { it.isVisible }

        if (fragment is BackPressHandler && fragment.handleBackPress()) {
            return
        }

        if (isBackClickedFirstTimes.not()) {
            Toast.makeText(this, R.string.exit_from_app, Toast.LENGTH_LONG).show()
            isBackClickedFirstTimes = true
            // ExitResetRunnable clears the flag after 2000 ms, so a second press must come within
            // that window to exit.
            dropIsBackClickedFirstTimesHandler.postDelayed(ExitResetRunnable(this), 2000)
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar home button is routed through onBackPressed, so it follows the same fragment
        // and double-press rules.
        return if (item?.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Bound to the main looper explicitly, so the reset runs on the UI thread.
     */
    private val dropIsBackClickedFirstTimesHandler = Handler(Looper.getMainLooper())

    /**
     * Reacts only when menu_view's bottom edge moves, comparing against fixedBottom to skip layout
     * passes that leave it unchanged.
     */
    class BottomMenuLayoutListener(private val menuView: View, private val activity: MainActivity) : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            if (menuView.bottom != activity.fixedBottom) {
                activity.fixedBottom = menuView.bottom
                activity.updateBottomMenuVisibility()
            }
        }
    }

    /**
     * Runs the visibility check on every global layout pass of menu_view's view tree.
     */
    class GlobalLayoutListener(private val activity: MainActivity) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() = activity.updateBottomMenuVisibility()
    }

    /**
     * Declared inner because it needs the activity's presenter; it only ever reports the network
     * as unavailable.
     */
    inner class NetworkRetryRunnable(private val callback: ConnectivityManager.NetworkCallback) : Runnable {
        override fun run() = presenter.setNetworkAvailable(false)
    }

    /**
     * Re-arms the exit prompt so the next back press shows the toast again.
     */
    class ExitResetRunnable(private val activity: MainActivity) : Runnable {
        override fun run() {
            activity.isBackClickedFirstTimes = false
        }
    }
}
