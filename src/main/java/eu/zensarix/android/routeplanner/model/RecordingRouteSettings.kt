package eu.zensarix.android.routeplanner.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

/**
 * Moshi generates RecordingRouteSettingsJsonAdapter from this. The defaults are those the
 * recording settings form starts with; waypoints holds the points recorded so far, so a recording
 * can be resumed from these settings.
 */
@JsonClass(generateAdapter = true)
data class RecordingRouteSettings(
    val isUnitsImperial: Boolean = false,
    val minDistanceBetweenTwoPoints: Int = 100,
    val frequencySeconds: Int = 5,
    val minBearingDiff: Int = 20,
    var waypoints: String? = null
) {

    fun toJson(): String = adapter.toJson(this)

    companion object {
        private val adapter = Moshi.Builder().build().adapter(RecordingRouteSettings::class.java)

        /**
         * Null or unreadable JSON gives the default settings, never null.
         */
        fun parse(json: String?): RecordingRouteSettings = json?.let {
            try {
                adapter.fromJson(it)
            } catch (e: Exception) {
                null
            }
        } ?: RecordingRouteSettings()
    }
}
