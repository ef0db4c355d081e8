/*
 * Activity helpers for the route recording service. One registers the notification channel, which
 * must exist before a notification on it is posted. Others start the service in the foreground
 * with the settings as JSON, or send it the stop action as a plain start command. Another re-sends
 * the waypoints of the last saved recording, read from default shared preferences, to receivers
 * inside the app.
 */
package app.routes

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.model.RecordingRouteSettings
import eu.zensarix.android.routeplanner.service.RecordRouteService

fun Activity.createNotificationChannel() {
    // Notification channels exist only from API 26; older versions need none.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name = getString(R.string.app_name)
        val descriptionText = getString(R.string.start_recording_route)
        // Default importance makes a sound but does not show a heads-up notification.
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // Creating a channel whose id is already registered changes its name and description but
        // keeps its importance.
        val channel = NotificationChannel("eu.example.android.routeplanner.RecordRouteService.channel", name, importance).apply {
            description = descriptionText
        }
        // Register the channel with the system
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}

fun Activity.broadcastRecordedRoute() {
    // Nothing is broadcast when there are no waypoints.
    // The action differs from the service's final "RECORDED_ROUTE": a recording may still run.
    val waypoints = RecordingRouteSettings.parse(getLastRecordedSettings()).waypoints
    if (waypoints != null) {
        val intent = Intent("DISPLAY_RECORDED_ROUTE").putExtra("waypoints", waypoints.format())
        // LocalBroadcastManager delivers only to receivers registered inside this process.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }
}

/**
 * Null until a recording has been saved under this key.
 */
fun Context.getLastRecordedSettings() = PreferenceManager.getDefaultSharedPreferences(this).getString("LAST_RECORDED_SETTINGS", null)

fun Activity.startRecordingService(settings: RecordingRouteSettings) {
    // The settings travel as a JSON string extra, so the service has to parse them back.
    val serviceIntent = Intent(this, RecordRouteService::class.java).also { it.putExtra("settings", settings.toJson()) }
    // A service started this way must call startForeground within a few seconds.
    ContextCompat.startForegroundService(this, serviceIntent)
}

fun Activity.stopRecordingService() {
    // Stopping is sent as another start command carrying the stop action, not through stopService.
    // A plain start: a service created only to stop never becomes a foreground service.
    startService(Intent(this, RecordRouteService::class.java).setAction("eu.example.android.routeplanner.RecordRouteService.stop"))
}
