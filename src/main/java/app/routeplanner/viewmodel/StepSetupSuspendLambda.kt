package app.routeplanner.viewmodel

import app.routes.withMainContext
import eu.zensarix.android.routeplanner.model.Route
import eu.zensarix.android.routeplanner.model.RouteDef

/**
 * Loads the route with [routeId] and updates the view model's [RouteDef] from it.
 */
internal class StepSetupSuspendLambda(
    private val viewModel: StepViewModel,
    private val routeId: String
) {

    suspend operator fun invoke() {
        // If the lookup throws, routeDef is left unchanged.
        val route = viewModel.routeRepository.findById(routeId) ?: return

        withMainContext {
            RouteDefUpdateSuspendLambda(viewModel, route)()
        }
    }

    internal class RouteDefUpdateSuspendLambda(
        private val viewModel: StepViewModel,
        private val route: Route
    ) {

        /**
         * routeDef is read before the assignment so it can act as the fallback.
         */
        operator fun invoke() {
            // replace routedef to reflect the currently most recent setup from the database
            val routeDef = viewModel.routeDef

            // A route with no travel mode keeps the previous routeDef. Otherwise it is rebuilt
            // from the waypoints and the current live-directions setting.
            viewModel.routeDef =
                route.travelMode?.let { RouteDef(route.waypoints, it, viewModel.preferences.isLiveDirections()) }
                        ?: routeDef
        }
    }
}
