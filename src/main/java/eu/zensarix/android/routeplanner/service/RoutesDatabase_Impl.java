/*
 * Connects Room to SQLite for the routes database. It builds the open helper whose delegate
 * creates, drops and validates route_table, sets up change tracking for that table, and hands out
 * one lazily built RouteDao. On each open, the delegate stores the database and starts the
 * invalidation tracker before the registered callbacks run. The identity hash written into
 * room_master_table and passed to RoomOpenHelper lets Room check that the schema on disk is the
 * one this code expects.
 */
package eu.zensarix.android.routeplanner.service;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.routes.RouteDao;
import app.routes.RouteRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder looks up for RoutesDatabase: one table, route_table, at
 * schema version 2.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoutesDatabase_Impl extends RoutesDatabase {
    // This field is volatile, so the unlocked first check in routeDao sees a RouteDao fully
    // published by another thread.
    private volatile RouteDao _routeDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // 2 is the schema version this delegate describes. Room compares it with the version
        // stored in the file to decide between creating, migrating and opening.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Backticks quote from and to, which are SQL keywords, and the other names alike.
                db.execSQL("CREATE TABLE IF NOT EXISTS `route_table` (`title` TEXT NOT NULL, `waypoints` TEXT NOT NULL, `travelMode` TEXT, `from` TEXT, `to` TEXT, `screenshotFileName` TEXT, `timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The single master row stores the identity hash that later opens compare with the
                // first hash passed to RoomOpenHelper below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c9646e873d753fc76e9d7694b12e5bca')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Callbacks are told of the destructive migration only after route_table has been
                // dropped.
                db.execSQL("DROP TABLE IF EXISTS `route_table`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // The database is stored before the tracker starts and the callbacks run, so both
                // see an open database through this instance.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Drops full-text sync triggers before migrating; this schema has no FTS table, so
                // none of those triggers are its own.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // Columns are compared by name, so a version 1 table that got travelMode appended
                // by the 1 -> 2 migration validates as well.
                final HashMap<String, TableInfo.Column> _columnsRouteTable = new HashMap<String, TableInfo.Column>(8);
                _columnsRouteTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRouteTable.put("waypoints", new TableInfo.Column("waypoints", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRouteTable.put("travelMode", new TableInfo.Column("travelMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRouteTable.put("from", new TableInfo.Column("from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRouteTable.put("to", new TableInfo.Column("to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRouteTable.put("screenshotFileName", new TableInfo.Column("screenshotFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRouteTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Primary key position 1 marks id as the only key column; 0 on the other columns
                // means they are not part of the key.
                _columnsRouteTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRouteTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRouteTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRouteTable = new TableInfo("route_table", _columnsRouteTable, _foreignKeysRouteTable, _indicesRouteTable);
                final TableInfo _existingRouteTable = TableInfo.read(db, "route_table");
                // Any difference in columns, foreign keys or indices fails validation, and the
                // message shows both the expected and the found shape.
                if (!_infoRouteTable.equals(_existingRouteTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "route_table(eu.zensarix.android.routeplanner.model.Route).\n"
                            + " Expected:\n" + _infoRouteTable + "\n"
                            + " Found:\n" + _existingRouteTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c9646e873d753fc76e9d7694b12e5bca", "ab79816100d921242552c3ae69493513");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The factory from the builder configuration creates the helper, so a custom
        // SupportSQLiteOpenHelper.Factory can be used.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only route_table is tracked, since no shadow or view tables exist.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "route_table");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread before any database work starts.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `route_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpoints the write-ahead log fully, then VACUUM shrinks the file. VACUUM cannot
            // run inside a transaction, which is why the check comes first.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Converters is created by RouteDao itself, so no converter has to be provided.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(RouteRepository.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // This set is empty because the database declares no auto-migrations, so it needs no
        // specs, and getAutoMigrations also returns none.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public RouteRepository routeDao() {
        // This is double-checked locking: the fast path reads without the lock, and the second
        // check inside the lock stops two threads from each building a RouteDao.
        if (_routeDao != null) {
            return _routeDao;
        } else {
            synchronized (this) {
                if (_routeDao == null) {
                    // RouteDao implements RouteRepository, the type routeDao returns, and is built
                    // with this database.
                    _routeDao = new RouteDao(this);
                }
                return _routeDao;
            }
        }
    }
}
