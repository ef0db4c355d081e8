/*
 * Kotlin helpers the fragments and view models share. They get the application context, the
 * primary locale and orientation, and show Material dialogs whose dismissal follows a lifecycle.
 * They open a directions result, asking first when it carries a message, and start child-fragment
 * transactions that go on the back stack. They also reach the MainActivity and its analytics
 * service, which throws when the activity is of another type.
 */
package app.routeplanner.handlers

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import app.directions.DirectionsResult
import app.routes.AnalyticsService
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.ui.MainActivity
import java.util.Locale

/**
 * The application context lives as long as the process, so a view model can hold it without
 * keeping an activity alive.
 */
val AndroidViewModel.appContext: Context
    get() = getApplication<Application>().applicationContext

val Context.locale: Locale
    /**
     * From API 24 the configuration holds a locale list whose first entry is the primary one;
     * older versions have only the deprecated single field.
     */
    @Suppress("DEPRECATION")
    get() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0]
        } else {
            resources.configuration.locale
        }

/**
 * The block configures the dialog before show, and the receiver is the lifecycle owner while the
 * context is passed separately.
 */
fun LifecycleOwner.showDialog(context: Context, block: MaterialDialog.() -> Unit): MaterialDialog {
    return MaterialDialog(context).apply(block).also {
        // Ties dismissal to the owner's lifecycle so the dialog does not outlive it.
        it.lifecycleOwner(this)
        it.show()
    }
}

/**
 * With a message resId the intent starts only after the user confirms; otherwise it
 * starts at once. A null intent starts nothing.
 */
fun openRoute(result: DirectionsResult, fragment: Fragment) {
    try {
        // requireContext throws IllegalStateException when the fragment is detached, and only
        // ActivityNotFoundException is caught below.
        val ctx = fragment.requireContext()
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        // showDialog never returns null, so the run branch is taken only when resId is null. For
        // example, an intent with a message shows the dialog first, and the OK button calls
        // openRoute again with resId cleared, which starts the intent. With a message but no
        // intent, OK starts nothing.
        result.resId?.let { resId ->
            viewLifecycleOwner.showDialog(ctx) {
                message(resId)
                // Started through openRoute again, so a missing app is caught there too.
                positiveButton(R.string.ok) { _ -> openRoute(result.copy(resId = null), fragment) }
            }
        } ?: run { result.intent?.let { ctx.startActivity(it) } }

    } catch (e: ActivityNotFoundException) {
        // No app can handle the intent: ask the user to check that Google Maps is installed
        fragment.showDialogForFragment {
            message(
                text = String.format(fragment.getString(R.string.verify_app_installed), "Google Maps")
            )
            positiveButton(R.string.ok)
        }
    }
}

/**
 * backStateName only picks a child fragment to remove; the back stack entry has no name. The
 * caller adds and commits the returned transaction.
 */
fun Fragment.addFragment(
    backStateName: String? = null
): FragmentTransaction {
    // Uses the child fragment manager, so the fragments are nested inside this one.
    val transaction = childFragmentManager.beginTransaction()
    // Only a fragment currently found under that tag is removed. When there is none, the
    // transaction starts empty.
    with(childFragmentManager.findFragmentByTag(backStateName)) {
        if (this != null) {
            transaction.remove(this)
        }
    }

    // Back then pops this transaction, which undoes it and brings a removed fragment back.
    transaction.addToBackStack(null)
    return transaction
}

fun Fragment.getRouteService(): AnalyticsService =
    mainActivity.analyticsService

/**
 * Throws if the fragment is detached or its activity is not a MainActivity.
 */
val Fragment.mainActivity: MainActivity
    get() = requireActivity() as MainActivity

/**
 * A square or undefined orientation counts as not landscape.
 */
fun Context.isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Uses the view lifecycle, so call only while the fragment's view exists.
 */
fun Fragment.showDialogForFragment(block: MaterialDialog.() -> Unit): MaterialDialog {
    // viewLifecycleOwner throws IllegalStateException when the fragment has no view.
    return viewLifecycleOwner.showDialog(requireContext(), block)
}
