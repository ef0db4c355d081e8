package eu.zensarix.android.routeplanner.service

import e4.r_2
import app.routes.RouteRepository

/**
 * Exposes the route repository as this database's DAO accessor.
 */
abstract class RoutesDatabase : r_2() {

    abstract fun getRouteDao(): RouteRepository
}
