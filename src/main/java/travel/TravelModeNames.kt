/*
 * Maps travel mode numbers to lower-case names; label(3) gives "bicycling", and codes outside 1..4
 * throw IllegalArgumentException.
 */
package travel

/**
 * The travel modes 1..4 by their Google Maps "travelmode" names, which are also the values of the
 * travel_mode preference.
 */
object TravelModeNames {

    fun label(mode: Int): String = when (mode) {
        1 -> "driving"
        2 -> "walking"
        3 -> "bicycling"
        4 -> "transit"
        else -> throw IllegalArgumentException("No travel mode $mode")
    }
}
