package ru.syneren.summer.logging

import android.util.Log

/**
 * A companion object that gives its class a logger tagged with the class's name.
 */
open class LoggerCompanion {

    class Logger(private val tag: String) {
        fun e(throwable: Throwable) {
            Log.e(tag, throwable.message, throwable)
        }
    }

    private val logger = Logger(javaClass.name.substringBefore("\$Companion").substringAfterLast('.'))

    fun logger(): Logger? = logger
}
