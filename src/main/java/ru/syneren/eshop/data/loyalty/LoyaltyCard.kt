package ru.syneren.eshop.data.loyalty

import kotlinx.serialization.Serializable

/** The user's loyalty card: its number, the bonuses on it and the programme's text. */
@Serializable
class LoyaltyCard(val number: String = "", val bonuses: Int = 0, val about: String = "")
