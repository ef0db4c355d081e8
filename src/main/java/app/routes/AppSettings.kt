package app.routes

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import app.routeplanner.handlers.locale
import enums.ModeEnums
import settings.MeasurementUnits
import travel.TravelModeNames

class AppSettings(context: Context) {

    /**
     * Read once at construction, so locale changes are not seen later.
     */
    val locale = context.locale
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Returns the stored string, else the default; throws when neither exists.
     */
    fun getString(preference: MapPreference) = prefs.getString(preference.lowerName(), preference.defaultString) ?: preference.defaultString!!

    /**
     * Each preference read here needs a boolean default, or this throws.
     */
    fun getBoolean(preference: MapPreference) = prefs.getBoolean(preference.lowerName(), preference.defaultBoolean!!)

    /**
     * The edit is applied asynchronously, not committed.
     */
    fun enableSetting(preference: MapPreference) = prefs.edit { putBoolean(preference.lowerName(), true) }

    // Falls back to the first travel mode when the stored value matches none
    val travelMode get() = getString(MapPreference.TRAVEL_MODE).let { mode ->
        ModeEnums.ordinals(4).find { TravelModeNames.label(it) == mode } ?: 1
    }
    /**
     * Any value other than exactly "live", case included, reads as false.
     */
    fun isLiveDirections() = getString(MapPreference.DIRECTIONS_MODE) == "live"
    // Without a stored or default value, imperial units are used for the USA and metric units elsewhere
    fun isUnitsImperial() = (prefs.getString(MapPreference.UNITS.lowerName(), MapPreference.UNITS.defaultString)
        ?: MapPreference.UNITS.defaultString
        ?: MeasurementUnits.nameOf(if (locale.isO3Country == "USA") 2 else 1).lowercase()) == "imperial"
    val directionsOpeningMode get() = getString(MapPreference.DIRECTIONS_OPENING_MODE)
}
