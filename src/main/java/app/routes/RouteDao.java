/*
 * Reads and writes Route rows in route_table through Room, turning each route's waypoint list into
 * one text column and back with a single shared Converters instance. Writes go through two
 * adapters built once in the constructor, and each adapter binds the eight route fields in the
 * same column order. Every write runs in its own transaction, which commits only if the statement
 * completes. Reads map cursor columns by name into new Route objects, while getAllLiveData returns
 * LiveData whose query re-runs after route_table is invalidated.
 */
package app.routes;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.google.android.gms.maps.model.LatLng;

import androidx.room.util.CursorUtil;

import eu.zensarix.android.routeplanner.model.Route;
import eu.zensarix.android.routeplanner.service.Converters;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;

import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data Access Object for the routes table.
 */
public final class RouteDao implements RouteRepository {
    /**
     * Shared by both adapters and by every read, so a waypoint list is written and read back with
     * the same conversion.
     */
    public final Converters converters = new Converters();
    public final RoomDatabase database;
    /**
     * Its INSERT uses the same column order as the update statement, with the id last, so bind
     * positions 1 to 8 line up in both adapters.
     */
    public final EntityInsertionAdapter<Route> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<Route> updateAdapter;

    public RouteDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<Route>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Route route) {
                // Each nullable text field is bound as SQL NULL when it is null, rather than being
                // handed to bindString.
                String title = route.title;
                if (title == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, title);
                }
                // The waypoint list is stored as the converter's string; a null string from the
                // converter becomes a NULL column.
                String waypoints = RouteDao.this.converters.latLngListToString(route.waypoints);
                if (waypoints == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, waypoints);
                }
                String travelMode = route.travelMode;
                if (travelMode == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, travelMode);
                }
                String from = route.from;
                if (from == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, from);
                }
                String to = route.to;
                if (to == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, to);
                }
                String screenshotFileName = route.screenshotFileName;
                if (screenshotFileName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, screenshotFileName);
                }
                statement.bindLong(7, route.timestamp);
                // Paired with nullif(?, 0) in the query, an id of 0 is written as NULL, while any
                // other id, for example 5, is stored as given.
                statement.bindLong(8, route.id);
            }

            @Override
            public final String createQuery() {
                // OR ABORT makes a conflicting row, such as an existing id, fail the statement.
                // The exception then skips setTransactionSuccessful in the caller, so the
                // transaction rolls back.
                return "INSERT OR ABORT INTO `route_table` (`title`,`waypoints`,`travelMode`,`from`,`to`,`screenshotFileName`,`timestamp`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<Route>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Route route) {
                String title = route.title;
                if (title == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, title);
                }
                // Bound exactly as in the insertion adapter, so an updated row stores the same
                // text forms as an inserted one.
                String waypoints = RouteDao.this.converters.latLngListToString(route.waypoints);
                if (waypoints == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, waypoints);
                }
                String travelMode = route.travelMode;
                if (travelMode == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, travelMode);
                }
                String from = route.from;
                if (from == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, from);
                }
                String to = route.to;
                if (to == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, to);
                }
                String screenshotFileName = route.screenshotFileName;
                if (screenshotFileName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, screenshotFileName);
                }
                statement.bindLong(7, route.timestamp);
                // Binds the SET value for id; it is the same id used in the WHERE clause, so the
                // row keeps its id.
                statement.bindLong(8, route.id);
                // The id is bound again for the WHERE clause.
                statement.bindLong(9, route.id);
            }

            @Override
            public final String createQuery() {
                // Rows are matched by id only. A route whose id is not in the table matches no row
                // and changes nothing, without an error.
                return "UPDATE OR ABORT `route_table` SET `title` = ?,`waypoints` = ?,`travelMode` = ?,`from` = ?,`to` = ?,`screenshotFileName` = ?,`timestamp` = ?,`id` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public final Route findById(String id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM route_table WHERE id = ? ", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        // Room's guard against running this blocking query inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        Route route = null;
        Cursor cursor = database.query(query);
        try {
            // Columns are found by name, so their order in the table does not matter. A missing
            // column throws before any row is read.
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int waypointsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "waypoints");
            int travelModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "travelMode");
            int fromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from");
            int toIndex = CursorUtil.getColumnIndexOrThrow(cursor, "to");
            int screenshotFileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "screenshotFileName");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // Only the first row is read. If no row matches, route stays null and null is
            // returned.
            if (cursor.moveToFirst()) {
                String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                String waypointsText = cursor.isNull(waypointsIndex) ? null : cursor.getString(waypointsIndex);
                // When the column is NULL, the converter receives null and decides the resulting
                // list itself.
                List<LatLng> waypoints = converters.fromLatLngList(waypointsText);
                String travelMode = cursor.isNull(travelModeIndex) ? null : cursor.getString(travelModeIndex);
                String from = cursor.isNull(fromIndex) ? null : cursor.getString(fromIndex);
                String to = cursor.isNull(toIndex) ? null : cursor.getString(toIndex);
                String screenshotFileName = cursor.isNull(screenshotFileNameIndex) ? null : cursor.getString(screenshotFileNameIndex);
                long timestamp = cursor.getLong(timestampIndex);
                long routeId = cursor.getLong(idIndex);
                route = new Route(title, waypoints, travelMode, from, to, screenshotFileName, timestamp, routeId);
            }
        } finally {
            // The finally block closes the cursor and returns the query to Room's pool, even when
            // reading throws.
            cursor.close();
            query.release();
        }
        return route;
    }

    @Override
    public final void insertAll(List<Route> routes) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(routes);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final LiveData<List<Route>> getAllLiveData() {
        // The query is ordered by id descending, so the highest id comes first. The query object
        // is kept for the LiveData's lifetime and reused on every re-run.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from route_table ORDER BY id DESC", 0);
        InvalidationTracker invalidationTracker = this.database.getInvalidationTracker();
        // Invalidation of this table makes the LiveData run computeFunction again and emit a fresh
        // list.
        String[] tableNames = {"route_table"};
        Callable<List<Route>> computeFunction = new Callable<List<Route>>() {
            @Override
            public final List<Route> call() {
                // The query is not released here, because later invalidations run this same call
                // again with it.
                Cursor cursor = RouteDao.this.database.query(query);
                ArrayList<Route> routes;
                try {
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int waypointsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "waypoints");
                    int travelModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "travelMode");
                    int fromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from");
                    int toIndex = CursorUtil.getColumnIndexOrThrow(cursor, "to");
                    int screenshotFileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "screenshotFileName");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // The list is sized to the cursor's row count, so rows are added without the
                    // list having to grow.
                    routes = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String waypointsText = cursor.isNull(waypointsIndex) ? null : cursor.getString(waypointsIndex);
                        List<LatLng> waypoints = RouteDao.this.converters.fromLatLngList(waypointsText);
                        String travelMode = cursor.isNull(travelModeIndex) ? null : cursor.getString(travelModeIndex);
                        String from = cursor.isNull(fromIndex) ? null : cursor.getString(fromIndex);
                        String to = cursor.isNull(toIndex) ? null : cursor.getString(toIndex);
                        String screenshotFileName = null;
                        if (!cursor.isNull(screenshotFileNameIndex)) {
                            screenshotFileName = cursor.getString(screenshotFileNameIndex);
                        }
                        long timestamp = cursor.getLong(timestampIndex);
                        long routeId = cursor.getLong(idIndex);
                        routes.add(new Route(title, waypoints, travelMode, from, to, screenshotFileName, timestamp, routeId));
                    }
                } finally {
                    cursor.close();
                }
                return routes;
            }

            // The shared query goes back to the pool only when this callable is finalized, since
            // every re-run of call needs it.
            @Override
            public final void finalize() {
                query.release();
            }
        };
        // Passing false means the compute function is not wrapped in a transaction.
        return invalidationTracker.createLiveData(tableNames, false, computeFunction);
    }

    @Override
    public final void deleteByIds(List<Long> ids) {
        database.assertNotSuspendingTransaction();
        // The statement gets one placeholder per id; for example, 3 ids build DELETE FROM
        // route_table WHERE id in (?,?,?).
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM route_table WHERE id in (");
        StringUtil.appendPlaceholders(builder, ids.size());
        String sql = builder.append(")").toString();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        // SQLite parameters are numbered from 1, so the first id binds at position 1.
        int index = 1;
        for (Long id : ids) {
            // A null id binds NULL, which an IN comparison never matches, so it deletes nothing.
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id);
            }
            index++;
        }
        // The statement is compiled and bound outside the transaction and executed inside it. A
        // failure ends the transaction without marking it successful.
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void insert(Route route) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The single route goes through the same adapter and transaction pattern as insertAll,
            // including the nullif handling of id 0.
            insertionAdapter.insert(route);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void update(Route route) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The update adapter runs its UPDATE for this one route; the returned row count is not
            // used.
            updateAdapter.handle(route);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List<Route> getAll() {
        // This query has no ORDER BY, unlike getAllLiveData, so SQL gives no guarantee about row
        // order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from route_table", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query);
        ArrayList<Route> routes;
        try {
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int waypointsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "waypoints");
            int travelModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "travelMode");
            int fromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from");
            int toIndex = CursorUtil.getColumnIndexOrThrow(cursor, "to");
            int screenshotFileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "screenshotFileName");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            routes = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                String waypointsText = cursor.isNull(waypointsIndex) ? null : cursor.getString(waypointsIndex);
                List<LatLng> waypoints = converters.fromLatLngList(waypointsText);
                String travelMode = cursor.isNull(travelModeIndex) ? null : cursor.getString(travelModeIndex);
                String from = cursor.isNull(fromIndex) ? null : cursor.getString(fromIndex);
                String to = cursor.isNull(toIndex) ? null : cursor.getString(toIndex);
                String screenshotFileName = null;
                if (!cursor.isNull(screenshotFileNameIndex)) {
                    screenshotFileName = cursor.getString(screenshotFileNameIndex);
                }
                long timestamp = cursor.getLong(timestampIndex);
                // The id and timestamp columns are read as primitive longs.
                long routeId = cursor.getLong(idIndex);
                routes.add(new Route(title, waypoints, travelMode, from, to, screenshotFileName, timestamp, routeId));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return routes;
    }
}
