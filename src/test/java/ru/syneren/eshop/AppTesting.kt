package ru.syneren.eshop

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.syneren.eshop.ui.TabFragment
import ru.syneren.eshop.ui.main.MainActivity
import java.time.Duration

/** Starts the app as Android does, with the launcher intent or the given one. */
fun launch(intent: Intent? = null, configuration: Configuration? = null): MainActivity {
    if (configuration != null) {
        val app = App.instance
        val kodein = app.kodein
        app.kodein = Kodein {
            extend(kodein, allowOverride = true)
            bind<Configuration>(overrides = true) with instance(configuration)
        }
    }
    val start = intent ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    return Robolectric.buildActivity(MainActivity::class.java, start.setClass(App.instance, MainActivity::class.java))
            .setup().get().also { idle() }
}

fun idle(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

val cartConfiguration = Configuration(linkedMapOf(MenuItemType.BOARD to "Главная", MenuItemType.CATALOG to "Каталог",
        MenuItemType.SHOPPING_CART to "Корзина"), isOnlyOneItemAdd = true)

val MainActivity.tab: TabFragment
    get() = supportFragmentManager.fragments.single { it.isVisible } as TabFragment

val MainActivity.screen: Fragment
    get() = tab.currentScreen!!

/** The views below this one that show the text. */
fun View.withText(text: String): List<View> = when {
    this is android.widget.TextView && this.text.toString() == text -> listOf(this)
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).withText(text) }
    else -> emptyList()
}
