package ru.syneren.eshop.ui

/** A screen with its own toolbar, which it makes the activity's action bar when shown. */
interface ToolbarOwner {
    fun setupToolbar()
}
