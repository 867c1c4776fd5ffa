package ru.syneren.eshop

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

/**
 * Gives `by instance()` the app's Kodein.
 */
interface AppKodeinAware : KodeinAware {
    override val kodein: Kodein
        get() = App.instance.kodein
}
