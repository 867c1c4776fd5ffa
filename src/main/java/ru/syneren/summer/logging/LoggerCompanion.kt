/*
 * Gives a companion object a logger whose tag is the simple name of its owner class:
 * a.b.Foo$Companion becomes Foo.
 */
package ru.syneren.summer.logging

import android.util.Log

open class LoggerCompanion {

    class Logger(private val tag: String) {
        fun e(throwable: Throwable) {
            Log.e(tag, throwable.message, throwable)
        }
    }

    private val logger = Logger(javaClass.name.substringBefore("\$Companion").substringAfterLast('.'))

    fun logger(): Logger? = logger
}
