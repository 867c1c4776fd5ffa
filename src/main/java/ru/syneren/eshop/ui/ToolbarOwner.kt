/*
 * Contract for screens that install their own toolbar as the activity's action bar.
 */
package ru.syneren.eshop.ui

interface ToolbarOwner {
    fun setupToolbar()
}
