/*
 * Supplies a navigate-up listener that never handles navigation, returning false, and reports
 * MainActivity.FalseSupplier as its function delegate, so it compares equal to other adapters that
 * wrap that same delegate.
 */
package app.routeplanner.handlers

import androidx.navigation.ui.AppBarConfiguration
import eu.zensarix.android.routeplanner.ui.MainActivity
import kotlin.jvm.internal.FunctionAdapter

class MainActivityTagKey : AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {
    /**
     * Equal to any FunctionAdapter OnNavigateUpListener whose delegate is MainActivity.FalseSupplier;
     * hashCode follows that delegate so equal instances agree.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter) {
            MainActivity.FalseSupplier == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return MainActivity.FalseSupplier.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return MainActivity.FalseSupplier
    }

    /**
     * Returning false tells AppBarConfiguration that this fallback did not handle up navigation.
     */
    override fun onNavigateUp(): Boolean {
        return false
    }
}
