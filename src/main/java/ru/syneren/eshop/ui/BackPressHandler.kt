package ru.syneren.eshop.ui

/** A fragment that may take the back press; true when it did. */
interface BackPressHandler {
    fun handleBackPress(): Boolean
}
