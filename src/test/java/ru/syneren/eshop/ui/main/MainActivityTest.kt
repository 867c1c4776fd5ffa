package ru.syneren.eshop.ui.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import kotlinx.android.synthetic.main.main_activity.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import ru.geopro.bant.R
import ru.syneren.eshop.App
import ru.syneren.eshop.MenuItemType
import ru.syneren.eshop.cartConfiguration
import ru.syneren.eshop.data.ContentRepository
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.idle
import ru.syneren.eshop.launch
import ru.syneren.eshop.screen
import ru.syneren.eshop.tab
import ru.syneren.eshop.ui.boarddetails.BoardDetailsFragment
import ru.syneren.eshop.ui.boardlist.BoardListFragment
import ru.syneren.eshop.ui.catalog.category.CategoryFragment
import ru.syneren.eshop.ui.catalog.item.CatalogItemFragment
import ru.syneren.eshop.ui.catalog.products.ProductsFragment
import ru.syneren.eshop.ui.main.extensions.splitQuery
import java.net.URI
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithTheConfiguredTabsAndTheFirstTabsRoot() {
        val activity = launch()
        assertEquals(View.VISIBLE, activity.root_layout.visibility)
        val menu = activity.menu_view.menu
        assertEquals(listOf("Главная", "Каталог", "Магазины", "Карта", "Написать нам"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, activity.menu_view.labelVisibilityMode)
        assertEquals(MenuItemType.BOARD, activity.tab.menuItemType)
        assertTrue(activity.screen is BoardListFragment)
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }

    @Test
    fun tabsKeepTheirOwnStackAndASecondTapClearsIt() {
        val activity = launch()
        activity.menu_view.selectedItemId = R.id.bottom_menu_catalog
        idle()
        assertTrue(activity.screen is CategoryFragment)
        activity.router.openCategory("women")
        idle()
        activity.menu_view.selectedItemId = R.id.bottom_menu_banner
        idle()
        assertTrue(activity.screen is BoardListFragment)
        activity.menu_view.selectedItemId = R.id.bottom_menu_catalog
        idle()
        assertEquals(1, activity.tab.childFragmentManager.backStackEntryCount)
        activity.onBackPressed()
        idle()
        assertEquals(0, activity.tab.childFragmentManager.backStackEntryCount)
        activity.router.openCategory("women")
        idle()
        activity.menu_view.findViewById<View>(R.id.bottom_menu_catalog).performClick()
        idle()
        assertEquals(0, activity.tab.childFragmentManager.backStackEntryCount)
    }

    @Test
    fun backOnARootWarnsThenLeavesAndTheWarningReArms() {
        val activity = launch()
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.exit_from_app), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        idle(Duration.ofMillis(2100))
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linksOpenTheirScreensInTheirTabs() {
        fun open(link: String) = launch(Intent(Intent.ACTION_VIEW, Uri.parse(link))).screen
        assertTrue(open("eshop://app/catalog/item/?id=scarf") is CatalogItemFragment)
        assertTrue(open("eshop://app/catalog/category/?id=women") is CategoryFragment)
        assertTrue(open("eshop://app/catalog/products/?ids=scarf,belt&title=%D0%A5%D0%B8%D1%82") is ProductsFragment)
        assertTrue(open("eshop://app/board/?id=spring") is BoardDetailsFragment)
        assertTrue(open("eshop://app/nothing/?id=spring") is BoardListFragment)
        val board = launch(Intent(Intent.ACTION_MAIN).putExtra("u", "eshop://catalog/board/?id=autumn")).screen
        assertEquals("Осенняя коллекция", (board as BoardDetailsFragment).toolbar.title)
        assertEquals(mapOf("title" to "Хит ой", "id" to ""), URI("x://y/?title=%D0%A5%D0%B8%D1%82+%D0%BE%D0%B9&id=").splitQuery())
    }

    @Test
    fun losingEveryNetworkShowsTheOfflineViewAfterThreeSeconds() {
        val activity = launch()
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = shadowOf(cm).networkCallbacks.single()
        shadowOf(cm).setActiveNetworkInfo(null)
        callback.onLost(ShadowNetwork.newInstance(1))
        idle(Duration.ofMillis(2900))
        assertEquals(View.GONE, activity.noNetworkView.visibility)
        idle(Duration.ofMillis(200))
        assertEquals(View.VISIBLE, activity.noNetworkView.visibility)
        callback.onAvailable(ShadowNetwork.newInstance(2))
        assertEquals(View.GONE, activity.noNetworkView.visibility)
    }

    @Test
    fun theCartTabCarriesTheCartsCount() {
        val activity = launch(configuration = cartConfiguration)
        val cart = App.instance.kodein.direct.instance<ShoppingCart>()
        assertNull(activity.menu_view.getBadge(R.id.bottom_menu_cart))
        cart.add(App.instance.kodein.direct.instance<ContentRepository>().catalogItem("belt")!!)
        assertEquals(1, activity.menu_view.getBadge(R.id.bottom_menu_cart)!!.number)
        cart.remove("belt")
        assertNull(activity.menu_view.getBadge(R.id.bottom_menu_cart))
    }

    @Test
    fun googlePayResultsReachTheListener() {
        val activity = launch()
        val results = mutableListOf<Any>()
        activity.onGooglePayResultListener = object : MainActivity.OnGooglePayResultListener {
            override fun onPaymentError(errStatus: Status) { results += errStatus.statusCode }
            override fun onPaymentToken(token: String) { results += token }
            override fun onCancel() { results += "cancel" }
        }
        fun result(code: Int, data: Intent) {
            activity.startActivityForResult(Intent("pay"), 10000)
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, code, data)
        }
        result(Activity.RESULT_OK, Intent().putExtra(PaymentData.EXTRA_PAYMENT_DATA,
                """{"paymentMethodData":{"tokenizationData":{"token":"tok"}}}"""))
        result(Activity.RESULT_CANCELED, Intent())
        result(AutoResolveHelper.RESULT_ERROR, Intent().putExtra(AutoResolveHelper.EXTRA_STATUS, Status(8)))
        assertEquals(listOf("tok", "cancel", 8), results)
    }
}
