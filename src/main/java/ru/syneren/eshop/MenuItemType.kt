/*
 * Identifies each menu tab; Configuration maps these to titles, and LocalCiceroneHolder keys
 * navigation by them.
 */
package ru.syneren.eshop

enum class MenuItemType {
    BOARD,
    SHOPS,
    LOYALTY,
    CATALOG,
    ABOUT,
    FEEDBACK,
    SHOPPING_CART
}
