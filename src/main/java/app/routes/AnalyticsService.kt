/*
 * Sends app events to Firebase Analytics. Each event's name comes from an action code, and its
 * parameter bundle always has the category and adds the label and value only when they are given.
 * The companion's log function lets Java pass a defaults bit mask instead of Kotlin default
 * arguments.
 */
package app.routes

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import eu.zensarix.android.routeplanner.ui.MainActivity

/**
 * Sends the app's events to analytics. An event is named by its action code (see ActionNames) and
 * carries the category, and the label and value when given.
 */
class AnalyticsService(activity: MainActivity) {

    // The application context, so the service does not hold on to the activity.
    private val analytics = FirebaseAnalytics.getInstance(activity.applicationContext)

    @JvmOverloads
    fun logEvent(action: Int, category: String, label: String? = null, value: Long? = null) {
        // Absent label or value keys are left out of the bundle rather than stored as null.
        val params = Bundle().apply {
            putString("category", category)
            label?.let { putString("label", it) }
            value?.let { putLong("value", it) }
        }
        analytics.logEvent(ActionNames.nameOfAction(action), params)
    }

    /**
     * Runs the block once no consent prompt is pending. Analytics here needs no consent form, so
     * the block runs at once.
     */
    fun maybePrompt(block: () -> Unit) {
        block()
    }

    companion object {
        /**
         * The Java call shape of [logEvent] with its defaults mask: bit 8 leaves the value out.
         */
        @JvmStatic
        fun log(service: AnalyticsService, action: Int, category: String, label: String?, value: Long?, defaults: Int) =
            service.logEvent(action, category, label, if (defaults and 8 != 0) null else value)
    }
}
