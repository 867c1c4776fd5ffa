/*
 * Helpers for reading URI query parameters and for showing counts as badges on the bottom
 * navigation.
 */
package ru.syneren.eshop.ui.main.extensions

import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URLDecoder

@Throws(UnsupportedEncodingException::class)
fun URI.splitQuery(): Map<String, String> = rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
    val name = it.substringBefore('=')
    URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
}

/** None for 0, nothing for index -1. */
fun BottomNavigationView.updateBadge(index: Int, count: Int) {
    if (index < 0) return
    val itemId = menu.getItem(index).itemId
    // Negative counts also remove the badge.
    if (count > 0) getOrCreateBadge(itemId).number = count else removeBadge(itemId)
}
