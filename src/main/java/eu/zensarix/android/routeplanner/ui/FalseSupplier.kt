package eu.zensarix.android.routeplanner.ui

/**
 * Stateless function object whose invoke always returns false.
 */
object FalseSupplier : () -> Boolean {

    override fun invoke() = false
}
