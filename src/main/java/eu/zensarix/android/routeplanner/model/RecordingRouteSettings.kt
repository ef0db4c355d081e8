/*
 * Holds recording settings and converts them to and from JSON with one shared Moshi adapter. The
 * JSON keys of the first four properties come from their @Json names, not from the property names,
 * while waypoints keeps its own name.
 */
package eu.zensarix.android.routeplanner.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

/**
 * Moshi generates RecordingRouteSettingsJsonAdapter from this. The defaults are those the
 * recording settings form starts with; waypoints holds the points recorded so far, so a recording
 * can be resumed from these settings.
 */
@JsonClass(generateAdapter = true)
data class RecordingRouteSettings(
    @Json(name = "isUnitsImperial") val useImperialUnits: Boolean = false,
    @Json(name = "minDistanceBetweenTwoPoints") val minimumDistance: Int = 100,
    @Json(name = "frequencySeconds") val minimumInterval: Int = 5,
    @Json(name = "minBearingDiff") val minimumStillDistance: Int = 20,
    var waypoints: String? = null
) {

    fun toJson(): String = adapter.toJson(this)

    companion object {
        // Built once in the companion and reused by toJson and parse.
        private val adapter = Moshi.Builder().build().adapter(RecordingRouteSettings::class.java)

        /**
         * Null or unreadable JSON gives the default settings, never null.
         */
        fun parse(json: String?): RecordingRouteSettings = json?.let {
            try {
                // A null result from fromJson also falls back to the defaults.
                adapter.fromJson(it)
            } catch (e: Exception) {
                null
            }
        } ?: RecordingRouteSettings()
    }
}
