package app.routeplanner.handlers

import eu.zensarix.android.routeplanner.ui.MainActivity
import launch.LaunchScreen
import kotlin.jvm.internal.FunctionAdapter

class MainActivityTagKey : LaunchScreen.KeepCondition, FunctionAdapter {
    /**
     * Equal to any FunctionAdapter KeepCondition whose delegate is MainActivity.FalseSupplier;
     * hashCode follows that delegate so equal instances agree.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is LaunchScreen.KeepCondition && other is FunctionAdapter) {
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

    override fun shouldKeep(): Boolean {
        return false
    }
}
