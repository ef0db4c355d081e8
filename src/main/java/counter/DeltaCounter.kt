/*
 * Holds one mutable integer count, zero unless given.
 */
package counter

data class DeltaCounter(var count: Int = 0)
