package ru.syneren.eshop.data.about

import kotlinx.serialization.Serializable

/** The about tab's content: banner image URLs and info blocks. */
@Serializable
class About(val banners: List<String> = emptyList(), val blocks: List<AboutBlock> = emptyList())

@Serializable
data class AboutBlock(val title: String, val text: String)
