package ru.syneren.eshop

import android.app.Application
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import ru.syneren.eshop.entity.shoppingCart.ShoppingCart

/**
 * The application: builds the app's Kodein, which every AppKodeinAware screen reads.
 */
class App : Application() {

    val kodein = Kodein.lazy {
        bind<Configuration>() with singleton { Configuration.read(this@App) }
        bind<ShoppingCart>() with singleton { ShoppingCart(instance<Configuration>().isOnlyOneItemAdd) }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: App
            private set
    }
}
