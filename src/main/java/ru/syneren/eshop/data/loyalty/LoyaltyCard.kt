/*
 * Loyalty card data from content, defaulting to empty text and zero bonuses.
 */
package ru.syneren.eshop.data.loyalty

import kotlinx.serialization.Serializable

@Serializable
class LoyaltyCard(val number: String = "", val bonuses: Int = 0, val about: String = "")
