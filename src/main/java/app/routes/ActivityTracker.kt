/*
 * Tracks launches of directions in default shared preferences and shows a rate-the-app dialog on a
 * schedule. It holds MainActivity only weakly, so the tracker does not keep a destroyed activity
 * alive. The flag in memory limits prompts to one for each tracker instance, whatever the stored
 * count says.
 */
package app.routes

import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.ui.MainActivity
import java.lang.ref.WeakReference

/**
 * Keeps the current activity, for the in-app rating prompt, and counts the launches of directions.
 */
class ActivityTracker(private val activity: WeakReference<MainActivity>) {

    /**
     * Built once from the application context, and requireNotNull throws if the activity is
     * already gone when the tracker is made.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(
        requireNotNull(activity.get()).applicationContext
    )

    /**
     * Kept in memory only, so a new tracker, for example after a process restart, may prompt
     * again.
     */
    private var prompted = false

    /**
     * Directions launched so far, kept across app starts.
     */
    var launchCount: Int
        get() = prefs.getInt("LAUNCH_COUNT", 0)
        set(value) = prefs.edit { putInt("LAUNCH_COUNT", value) }

    /**
     * Asks the user to rate the app: like the store's review quota, at most once while the activity
     * lives, and not once it is gone.
     */
    fun prompt() {
        val current = activity.get() ?: return
        // The dialog is skipped for a finishing activity, since it could not be shown there.
        if (prompted || current.isFinishing) return
        prompted = true
        MaterialDialog(current).show {
            title(R.string.rate_app_title)
            message(R.string.rate_app_message)
            positiveButton(R.string.ok)
            // Ties the dialog to the activity's lifecycle, so it is dismissed when the activity is
            // destroyed.
            lifecycleOwner(current)
        }
    }

    /**
     * Prompts on the schedule of launched directions: the 2nd launch, then every 4th.
     */
    fun showRatingPromptIfNecessary() {
        val launches = launchCount
        // Counts 2, 6, 10, 14 and so on match, while 0, 1, 3, 4 and 5 do not. Only the first match
        // prompts for each tracker.
        if (launches == 2 || (launches > 2 && (launches - 2) % 4 == 0)) {
            prompt()
        }
    }

    companion object {
        /**
         * Set by MainActivity.onCreate; throws when read before.
         */
        lateinit var instance: ActivityTracker
    }
}
