/*
 * Maps unit codes 1 and 2 to upper-case names; any other code throws IllegalArgumentException.
 */
package settings

/**
 * The units 1 and 2 by name; lower-cased they are the values of the units preference.
 */
object MeasurementUnits {

    fun nameOf(unit: Int): String = when (unit) {
        1 -> "METRIC"
        2 -> "IMPERIAL"
        else -> throw IllegalArgumentException("No measurement unit $unit")
    }
}
