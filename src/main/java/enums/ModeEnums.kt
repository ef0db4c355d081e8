/*
 * Numbers enum entries from 1; for example, ordinals(3) gives 1, 2, 3.
 */
package enums

object ModeEnums {

    /**
     * The values of an enum with count entries, numbered from 1 in declaration order.
     */
    fun ordinals(count: Int) = IntArray(count) { it + 1 }
}
