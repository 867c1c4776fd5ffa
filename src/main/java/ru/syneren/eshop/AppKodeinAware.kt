/*
 * Lets any class resolve dependencies from the single App container by implementing this
 * interface.
 */
package ru.syneren.eshop

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

interface AppKodeinAware : KodeinAware {
    override val kodein: Kodein
        get() = App.instance.kodein
}
