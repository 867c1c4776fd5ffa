/*
 * Exposes the Cicerone router that a container uses for its screens.
 */
package ru.syneren.eshop.ui

import com.github.terrakok.cicerone.Router

interface RouterProvider {
    val ciceroneRouter: Router
}
