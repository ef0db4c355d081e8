package app.routeplanner.handlers

/**
 * Holds the state of the current selected route from the adapter as well as the adapter itself
 */
class RouteSelection(@JvmField val adapter: RouteListAdapter) {
    /**
     * Null while no route is selected.
     */
    @JvmField
    var selectedRouteId: Long? = null
}
