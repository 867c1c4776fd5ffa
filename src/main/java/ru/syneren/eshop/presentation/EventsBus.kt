/*
 * Broadcasts a bare change signal; post calls a copy of the list, so a listener may unsubscribe
 * while running.
 */
package ru.syneren.eshop.presentation

class EventsBus {
    private val listeners = mutableListOf<() -> Unit>()

    fun subscribe(listener: () -> Unit) {
        listeners += listener
    }

    fun unsubscribe(listener: () -> Unit) {
        listeners -= listener
    }

    fun post() = listeners.toList().forEach { it() }
}
