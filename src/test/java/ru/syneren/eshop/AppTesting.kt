/*
 * Shared helpers for Robolectric UI tests: launch starts MainActivity, optionally with a
 * replacement Configuration in the app's Kodein container, and the view helpers find tabs, screens
 * and views by exact text.
 */
package ru.syneren.eshop

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.geopro.bant.R
import ru.syneren.eshop.ui.TabFragment
import ru.syneren.eshop.ui.main.MainActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
abstract class AppTest

fun launch(intent: Intent? = null, configuration: Configuration? = null): MainActivity {
    if (configuration != null) {
        // The new container copies every binding of the current one and overrides only
        // Configuration; it stays in place for later launches in the same process.
        App.instance.kodein = Kodein {
            extend(App.instance.kodein, allowOverride = true, copy = Copy.All)
            bind<Configuration>(overrides = true) with instance(configuration)
        }
    }
    // Without an intent, the launcher MAIN intent is used; setup drives the activity through
    // start-up, then idle runs the queued main-looper tasks.
    return Robolectric.buildActivity(MainActivity::class.java, intent ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
            .setup().get().also { idle() }
}

/**
 * Runs the main-looper tasks due within the given time, advancing the clock by that much; zero
 * runs only what is due now.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Lists diff on a background thread. */
fun settle() = repeat(10) { Thread.sleep(50); idle(100) }

inline fun <reified T : Any> single(): T = App.instance.kodein.direct.instance()

fun tabs(vararg types: MenuItemType) = Configuration(types.associateWith { it.name })

val cartConfiguration = tabs(MenuItemType.BOARD, MenuItemType.CATALOG, MenuItemType.SHOPPING_CART).copy(isOnlyOneItemAdd = true)

val MainActivity.menu: BottomNavigationView
    get() = findViewById(R.id.menu_view)

fun MainActivity.select(itemId: Int) = apply {
    menu.selectedItemId = itemId
    idle()
}

/**
 * Throws unless exactly one fragment is visible.
 */
val MainActivity.tab: TabFragment
    get() = supportFragmentManager.fragments.single { it.isVisible } as TabFragment

val MainActivity.screen: Fragment
    get() = tab.currentScreen!!

/**
 * Depth-first search for TextViews whose text equals the string exactly; text() then throws unless
 * exactly one view matches.
 */
fun View.withText(text: String): List<View> = when {
    this is android.widget.TextView && this.text.toString() == text -> listOf(this)
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).withText(text) }
    else -> emptyList()
}

fun View.text(text: String) = withText(text).single()

fun View.find(id: Int): View = findViewById(id)
