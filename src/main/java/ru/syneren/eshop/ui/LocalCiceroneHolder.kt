/*
 * Gives each menu tab its own Cicerone, created on first request and kept afterwards, so every tab
 * has a separate router and navigation stack.
 */
package ru.syneren.eshop.ui

import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Router
import ru.syneren.eshop.MenuItemType

class LocalCiceroneHolder {
    private val cicerones = HashMap<MenuItemType, Cicerone<Router>>()

    fun getCicerone(menuItemType: MenuItemType): Cicerone<Router> =
            cicerones.getOrPut(menuItemType) { Cicerone.create() }
}
