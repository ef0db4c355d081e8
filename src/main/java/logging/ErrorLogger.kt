/*
 * Thin wrappers over Timber: three log at error level and logMessage at warning level; without a
 * planted tree nothing is written.
 */
package logging

import timber.log.Timber

/**
 * Logs errors through the planted Timber trees.
 */
object ErrorLogger {

    fun log(throwable: Throwable) = Timber.e(throwable)

    fun log(message: String?) = Timber.e(message)

    fun logMessage(message: String) = Timber.w(message)

    fun logError(exception: Exception) = Timber.e(exception)
}
