/*
 * Room database giving access to stored routes through routeDao().
 */
package eu.zensarix.android.routeplanner.service

import androidx.room.RoomDatabase
import app.routes.RouteRepository

abstract class RoutesDatabase : RoomDatabase() {

    abstract fun routeDao(): RouteRepository
}
