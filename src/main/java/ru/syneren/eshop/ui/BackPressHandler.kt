/*
 * Lets a screen consume a back press; returning true means the press was handled.
 */
package ru.syneren.eshop.ui

interface BackPressHandler {
    fun handleBackPress(): Boolean
}
