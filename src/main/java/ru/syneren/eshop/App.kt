/*
 * Builds the app-wide dependency container and exposes the Application instance so other code can
 * reach it. Every binding is a singleton created on first request, and the container itself is
 * built lazily, so settings and content are read only when something first asks for them.
 */
package ru.syneren.eshop

import android.app.Application
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Router
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import ru.syneren.eshop.data.ContentRepository
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart
import ru.syneren.eshop.presentation.EventsBus
import ru.syneren.eshop.ui.LocalCiceroneHolder

class App : Application() {

    var kodein: Kodein = Kodein.lazy {
        bind<Configuration>() with singleton { Configuration.read(this@App) }
        // Resolving the cart also resolves Configuration, which reads the settings asset.
        bind<ShoppingCart>() with singleton { ShoppingCart(instance<Configuration>().isOnlyOneItemAdd) }
        bind<EventsBus>() with singleton { EventsBus() }
        bind<ContentRepository>() with singleton { ContentRepository(this@App, instance()) }
        bind<LocalCiceroneHolder>() with singleton { LocalCiceroneHolder() }
        bind<Router>() with singleton { Cicerone.create().router }
    }

    override fun onCreate() {
        super.onCreate()
        // This must run before any AppKodeinAware code reads its kodein, or the lateinit access
        // throws.
        instance = this
    }

    companion object {
        lateinit var instance: App
            private set
    }
}
