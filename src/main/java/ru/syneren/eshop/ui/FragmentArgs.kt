package ru.syneren.eshop.ui

/**
 * What opens a screen: it creates the screen's fragment, which then takes these args.
 */
interface FragmentArgs<T> {
    val fragmentCreator: () -> T
}
