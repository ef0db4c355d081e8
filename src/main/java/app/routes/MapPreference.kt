/*
 * Names the stored map settings, each with at most one default, given as a string, int or boolean;
 * UNITS has none, and lowerName lowercases the constant name.
 */
package app.routes

enum class MapPreference(
    val defaultString: String? = null,
    val defaultInt: Int? = null,
    val defaultBoolean: Boolean? = null
) {
    TRAVEL_MODE("walking"),
    MAP_TYPE("normal"),
    UNITS,
    DIRECTIONS_MODE("preview"),
    DIRECTIONS_OPENING_MODE("in_app"),
    LOCATION_REFRESH_RATE(defaultInt = 30),
    HIDE_TUTORIAL_STEP_VIEW(defaultBoolean = false),
    HIDE_TUTORIAL_MAP_VIEW(defaultBoolean = false),
    ;

    fun lowerName() = name.lowercase()

}
