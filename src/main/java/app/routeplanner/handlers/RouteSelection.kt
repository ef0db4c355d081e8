package app.routeplanner.handlers

/**
 * Holds the state of the current selected route from the adapter as well as the adapter itself
 */
class RouteSelection(val routesListAdapter: RouteListAdapter) {
    /**
     * Null while no route is selected.
     */
    var selectedId: Long? = null
}
