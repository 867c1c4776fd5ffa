/*
 * Decoded about-screen content: banner strings and titled text blocks, both empty when absent.
 */
package ru.syneren.eshop.data.about

import kotlinx.serialization.Serializable

@Serializable
class About(val banners: List<String> = emptyList(), val blocks: List<AboutBlock> = emptyList())

@Serializable
data class AboutBlock(val title: String, val text: String)
