/*
 * Kinds of card display a Configuration can select; NUMERIC is its default.
 */
package ru.syneren.eshop

enum class CardType {
    NUMERIC,
    BAR_CODE,
    QR_CODE
}
