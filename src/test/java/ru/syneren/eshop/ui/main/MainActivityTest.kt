/*
 * Robolectric tests of the main activity's start screen, back handling, tab stacks, links, offline
 * view and Google Pay results. Each test launches the activity through AppTest and drives it
 * through the router, the bottom menu, incoming intents or shadowed system services. idle then
 * runs the looper before each check. Timings are checked by idling to just below and just past a
 * threshold.
 */
package ru.syneren.eshop.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import kotlinx.android.synthetic.main.main_activity.*
import androidx.core.view.isVisible
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import ru.geopro.bant.R
import ru.syneren.eshop.*
import ru.syneren.eshop.ui.boardlist.BoardListFragment
import ru.syneren.eshop.ui.catalog.category.CategoryFragment
import ru.syneren.eshop.ui.catalog.item.CatalogItemFragment
import ru.syneren.eshop.ui.shoppingCart.ShoppingCartFragment

class MainActivityTest : AppTest() {
    private fun open(link: String) = launch(Intent(Intent.ACTION_VIEW, Uri.parse("eshop://app/$link"))).screen

    @Test
    fun startsOnTheFirstTabsRootAndBackWarnsBeforeLeaving() {
        val activity = launch()
        assertTrue(activity.root_layout.isVisible)
        assertTrue(activity.screen is BoardListFragment)
        // single() also fails if any other permission was asked for in the same request.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        activity.router.openBoard("spring")
        idle()
        activity.onBackPressed()
        idle()
        // Back from the opened board returns to the list rather than leaving.
        assertTrue(activity.screen is BoardListFragment)
        activity.onBackPressed()
        // The first back press at the tab root only warns with a toast.
        assertEquals(activity.getString(R.string.exit_from_app), ShadowToast.getTextOfLatestToast())
        idle(2100)
        activity.onBackPressed()
        // After 2100 ms the warning has lapsed, so this press warns again instead of finishing,
        // which puts the window under 2100 ms.
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        // A second press right after a warning finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tabsKeepTheirOwnStackAndASecondTapClearsIt() {
        val activity = launch().select(R.id.bottom_menu_catalog)
        activity.router.openCategory("women")
        activity.select(R.id.bottom_menu_banner).select(R.id.bottom_menu_catalog)
        // Switching tabs kept the catalog's category entry on its own child back stack.
        assertEquals(1, activity.tab.childFragmentManager.backStackEntryCount)
        activity.menu.find(R.id.bottom_menu_catalog).performClick()
        idle()
        // Tapping the already selected catalog item pops its stack to the root; idle runs the
        // pending pop.
        assertEquals(0, activity.tab.childFragmentManager.backStackEntryCount)
    }

    @Test
    fun linksOpenTheirScreensInTheirTabs() {
        assertTrue(open("catalog/item/?id=scarf") is CatalogItemFragment)
        assertTrue(open("catalog/category/?id=women") is CategoryFragment)
        // An unknown path falls back to the board list.
        assertTrue(open("nothing/?id=spring") is BoardListFragment)
        assertTrue(open("cart/") is ShoppingCartFragment)
        // The %20 in the title is decoded, so the screen shows "Hit day".
        open("catalog/products/?ids=scarf&title=Hit%20day").view!!.text("Hit day")
        // A launch intent with no action still routes the link in the "u" extra, even with catalog
        // as the host instead of app.
        assertTrue(launch(Intent().putExtra("u", "eshop://catalog/board/?id=autumn")).screen.view!!.withText("Осенняя коллекция").any())
    }

    @Test
    fun losingEveryNetworkShowsTheOfflineViewAfterThreeSeconds() {
        // A first activity is built and destroyed beforehand; single() below then shows its
        // network callback was unregistered, or two would remain.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        val activity = launch()
        val cm = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        cm.setActiveNetworkInfo(null)
        cm.networkCallbacks.single().onLost(ShadowNetwork.newInstance(1))
        idle(2900)
        assertFalse(activity.noNetworkView.isVisible)
        idle(200)
        // The offline view appears between 2900 and 3100 ms after the last network is lost.
        assertTrue(activity.noNetworkView.isVisible)
        cm.networkCallbacks.single().onAvailable(ShadowNetwork.newInstance(2))
        // Regaining a network hides it at once, with no idle.
        assertFalse(activity.noNetworkView.isVisible)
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
        // The three result codes (-1, 0 and 1) are distinct and mapOf keeps insertion order, so
        // the rounds run OK, cancel, error.
        mapOf(Activity.RESULT_OK to Intent().putExtra(PaymentData.EXTRA_PAYMENT_DATA,
                """{"paymentMethodData":{"tokenizationData":{"token":"tok"}}}"""),
                Activity.RESULT_CANCELED to Intent(),
                AutoResolveHelper.RESULT_ERROR to Intent().putExtra(AutoResolveHelper.EXTRA_STATUS, Status(8))).forEach {
            activity.startActivityForResult(Intent(), 10000)
            // Each round starts a request with code 10000 and answers it with that pair's result
            // code and intent.
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, it.key, it.value)
        }
        // The token comes from paymentMethodData.tokenizationData.token in the JSON; the error
        // reports status code 8.
        assertEquals(listOf("tok", "cancel", 8), results)
    }
}
