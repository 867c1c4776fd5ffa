package ru.syneren.eshop.ui

import com.github.terrakok.cicerone.Router

/** Gives the Cicerone router that screens inside it navigate with. */
interface RouterProvider {
    val ciceroneRouter: Router
}
