/*
 * Builds the routes database once per process with double-checked locking, and upgrades version 1
 * files by adding a travelMode column.
 */
package app.routes

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import eu.zensarix.android.routeplanner.service.RoutesDatabase

object RoutesDatabaseHolder {

    /**
     * Existing rows get a null travelMode, since the new TEXT column has no default.
     */
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) = database.execSQL("ALTER TABLE `route_table` ADD `travelMode` TEXT")
    }

    // Volatile, so the unlocked check below never sees a partly built database.
    @Volatile
    lateinit var INSTANCE: RoutesDatabase

    /**
     * Uses the application context so that no activity is held; the second check inside the lock
     * stops two threads from both building it.
     */
    fun getDatabase(context: Context): RoutesDatabase {
        if (!(::INSTANCE.isInitialized)) {
            synchronized(RoutesDatabase::class.java) {
                if (!(::INSTANCE.isInitialized)) INSTANCE = Room.
                        databaseBuilder(context.applicationContext, RoutesDatabase::class.java, "routes").addMigrations(MIGRATION_1_2).build()
            }
        }
        return INSTANCE
    }
}
