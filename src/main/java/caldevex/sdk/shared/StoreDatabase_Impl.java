/*
 * Defines the SQLite schema for locations, movement events, waypoints and waypoint visits, and
 * hands out lazily built data-access objects over it. createOpenHelper wraps a RoomOpenHelper
 * whose delegate creates tables and indices on first use, turns on foreign keys and starts
 * invalidation tracking on each open, and after a migration checks every table against an expected
 * description, failing on any difference. createInvalidationTracker names the four tables whose
 * writes Room watches. The four DAO getters share one lock, the database object itself, and each
 * caches one instance in a volatile field, so every caller gets the same object.
 */
package caldevex.sdk.shared;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import caldevex.sdk.ConfigDao;
import caldevex.sdk.EventDao;
import caldevex.sdk.LocationDaoImpl;
import caldevex.sdk.MovementEventDao;
import caldevex.sdk.MovementEventDaoImpl;
import caldevex.sdk.UserDao;
import caldevex.sdk.WaypointDaoImpl;
import caldevex.sdk.WaypointVisitDaoImpl;

public class StoreDatabase_Impl extends StoreDatabase {
    /**
     * Cached result of eventDao, a LocationDaoImpl; volatile so the unlocked read in the getter
     * sees a fully built object.
     */
    private volatile EventDao locationDao;

    /**
     * Cached result of sessionDao, built once under the shared lock.
     */
    private volatile MovementEventDao movementEventDao;

    /**
     * Cached result of userDao, holding a WaypointDaoImpl.
     */
    private volatile UserDao waypointDao;

    /**
     * Cached result of configDao, holding a WaypointVisitDaoImpl.
     */
    private volatile ConfigDao waypointVisitDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version is 1. RoomOpenHelper checks the first string against the row that
        // createAllTables writes into room_master_table, and also accepts the second, so any
        // schema change here must keep these strings, createAllTables and validateMigration
        // consistent or opening an existing file fails.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL, so each stored location must carry all eight
                // measurements plus its TEXT id key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`id` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `horizontal_accuracy` REAL NOT NULL, `vertical_accuracy` REAL NOT NULL, `speed` REAL NOT NULL, `course` REAL NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The location and previous columns may be null. previous points at another row of
                // this same table, and deleting a referenced row sets the pointer to null.
                // DEFERRABLE INITIALLY DEFERRED delays the check to commit, so a row may name a
                // location or predecessor inserted later in the same transaction.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `movement_events` (`id` TEXT NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER, `event_type` TEXT NOT NULL, `location` TEXT, `previous` TEXT, `synced_at` INTEGER, `meta` TEXT, `created_at` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`location`) REFERENCES `locations`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`previous`) REFERENCES `movement_events`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL DEFERRABLE INITIALLY DEFERRED)");
                // Lacks IF NOT EXISTS, so this method relies on running against a database without
                // the index. Lookups benefit only when they constrain the leading column start, as
                // SQLite uses a composite index from the left.
                _db.execSQL("CREATE  INDEX `index_movement_events_start_end_created_at_meta_location_previous` ON `movement_events` (`start`, `end`, `created_at`, `meta`, `location`, `previous`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `waypoints` (`latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE  INDEX `index_waypoints_accuracy` ON `waypoints` (`accuracy`)");
                // These three foreign keys are not deferred, so with foreign keys on, each
                // referenced location, waypoint and movement event must already exist when a visit
                // is written. previous has no constraint here, only a place in the index.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `waypoint_visits` (`id` TEXT NOT NULL, `location` TEXT, `waypoint` TEXT, `previous` TEXT, `movement_event` TEXT, `timestamp` INTEGER NOT NULL, `synced_at` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`location`) REFERENCES `locations`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL , FOREIGN KEY(`waypoint`) REFERENCES `waypoints`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL , FOREIGN KEY(`movement_event`) REFERENCES `movement_events`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
                _db.execSQL("CREATE  INDEX `index_waypoint_visits_timestamp_waypoint_previous_synced_at_movement_event` ON `waypoint_visits` (`timestamp`, `waypoint`, `previous`, `synced_at`, `movement_event`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed key 42 with INSERT OR REPLACE keeps at most one identity row,
                // overwriting it when tables are recreated.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2ff633463dbda5c94989d09fa252426a\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // room_master_table is left in place; a following createAllTables replaces its
                // single row.
                _db.execSQL("DROP TABLE IF EXISTS `locations`");
                _db.execSQL("DROP TABLE IF EXISTS `movement_events`");
                _db.execSQL("DROP TABLE IF EXISTS `waypoints`");
                _db.execSQL("DROP TABLE IF EXISTS `waypoint_visits`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered; otherwise each gets
                // onCreate in list order after the tables exist.
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored first so the base class holds this connection before tracking and
                // callbacks use it.
                mDatabase = _db;
                // SQLite keeps foreign key enforcement per connection and off by default; without
                // this the SET NULL actions and reference checks in the schema never run.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Done before user callbacks, so they run with foreign keys on and change tracking
                // ready.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Column arguments are name, declared type, not-null flag and primary-key
                // position: 1 for the key column, 0 for the rest. Map capacity matches the nine
                // columns.
                HashMap<String, TableInfo.Column> _columnsLocations = new HashMap<>(9);
                _columnsLocations.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsLocations.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
                _columnsLocations.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
                _columnsLocations.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0));
                _columnsLocations.put("horizontal_accuracy", new TableInfo.Column("horizontal_accuracy", "REAL", true, 0));
                _columnsLocations.put("vertical_accuracy", new TableInfo.Column("vertical_accuracy", "REAL", true, 0));
                _columnsLocations.put("speed", new TableInfo.Column("speed", "REAL", true, 0));
                _columnsLocations.put("course", new TableInfo.Column("course", "REAL", true, 0));
                _columnsLocations.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysLocations = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesLocations = new HashSet<>(0);
                TableInfo _infoLocations = new TableInfo("locations", _columnsLocations, _foreignKeysLocations, _indicesLocations);
                // Reads the table as it actually exists; equals compares columns, foreign keys and
                // indices, so any drift after a migration stops the open.
                TableInfo _existingLocations = TableInfo.read(_db, "locations");
                if (!_infoLocations.equals(_existingLocations)) {

                    throw new IllegalStateException("Migration didn't properly handle locations(caldevex.sdk.models.room.RoomLocation).\n Expected:\n" + _infoLocations + "\n" + " Found:\n" + _existingLocations);
                }

                HashMap<String, TableInfo.Column> _columnsMovementEvents = new HashMap<>(9);
                _columnsMovementEvents.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsMovementEvents.put("start", new TableInfo.Column("start", "INTEGER", true, 0));
                _columnsMovementEvents.put("end", new TableInfo.Column("end", "INTEGER", false, 0));
                _columnsMovementEvents.put("event_type", new TableInfo.Column("event_type", "TEXT", true, 0));
                _columnsMovementEvents.put("location", new TableInfo.Column("location", "TEXT", false, 0));
                _columnsMovementEvents.put("previous", new TableInfo.Column("previous", "TEXT", false, 0));
                _columnsMovementEvents.put("synced_at", new TableInfo.Column("synced_at", "INTEGER", false, 0));
                _columnsMovementEvents.put("meta", new TableInfo.Column("meta", "TEXT", false, 0));
                _columnsMovementEvents.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysMovementEvents = new HashSet<>(2);
                // Arguments are referenced table, on-delete action, on-update action, local
                // columns and referenced columns. The description carries no deferral setting.
                _foreignKeysMovementEvents.add(new TableInfo.ForeignKey("locations", "SET NULL", "NO ACTION", Arrays.asList(new String[]{"location"}), Arrays.asList(new String[]{"id"})));
                _foreignKeysMovementEvents.add(new TableInfo.ForeignKey("movement_events", "SET NULL", "NO ACTION", Arrays.asList(new String[]{"previous"}), Arrays.asList(new String[]{"id"})));
                HashSet<TableInfo.Index> _indicesMovementEvents = new HashSet<>(1);
                // Non-unique index whose column list order must match the CREATE statement.
                _indicesMovementEvents.add(new TableInfo.Index("index_movement_events_start_end_created_at_meta_location_previous", false, Arrays.asList(new String[]{"start", "end", "created_at", "meta", "location", "previous"})));
                TableInfo _infoMovementEvents = new TableInfo("movement_events", _columnsMovementEvents, _foreignKeysMovementEvents, _indicesMovementEvents);
                TableInfo _existingMovementEvents = TableInfo.read(_db, "movement_events");
                if (!_infoMovementEvents.equals(_existingMovementEvents)) {

                    throw new IllegalStateException("Migration didn't properly handle movement_events(caldevex.sdk.models.room.RoomMovementEvent).\n Expected:\n" + _infoMovementEvents + "\n" + " Found:\n" + _existingMovementEvents);
                }

                HashMap<String, TableInfo.Column> _columnsWaypoints = new HashMap<>(4);
                _columnsWaypoints.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
                _columnsWaypoints.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
                _columnsWaypoints.put("accuracy", new TableInfo.Column("accuracy", "INTEGER", true, 0));
                // Map order does not matter; columns are matched by name, so id being listed last
                // still matches the key at position 1.
                _columnsWaypoints.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWaypoints = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesWaypoints = new HashSet<>(1);
                _indicesWaypoints.add(new TableInfo.Index("index_waypoints_accuracy", false, Arrays.asList(new String[]{"accuracy"})));
                TableInfo _infoWaypoints = new TableInfo("waypoints", _columnsWaypoints, _foreignKeysWaypoints, _indicesWaypoints);
                TableInfo _existingWaypoints = TableInfo.read(_db, "waypoints");
                if (!_infoWaypoints.equals(_existingWaypoints)) {

                    throw new IllegalStateException("Migration didn't properly handle waypoints(caldevex.sdk.models.room.RoomWaypoint).\n Expected:\n" + _infoWaypoints + "\n" + " Found:\n" + _existingWaypoints);
                }

                HashMap<String, TableInfo.Column> _columnsWaypointVisits = new HashMap<>(7);
                _columnsWaypointVisits.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsWaypointVisits.put("location", new TableInfo.Column("location", "TEXT", false, 0));
                _columnsWaypointVisits.put("waypoint", new TableInfo.Column("waypoint", "TEXT", false, 0));
                _columnsWaypointVisits.put("previous", new TableInfo.Column("previous", "TEXT", false, 0));
                _columnsWaypointVisits.put("movement_event", new TableInfo.Column("movement_event", "TEXT", false, 0));
                _columnsWaypointVisits.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                _columnsWaypointVisits.put("synced_at", new TableInfo.Column("synced_at", "INTEGER", false, 0));
                // Three keys, matching the CREATE statement, where previous has no constraint.
                HashSet<TableInfo.ForeignKey> _foreignKeysWaypointVisits = new HashSet<>(3);
                _foreignKeysWaypointVisits.add(new TableInfo.ForeignKey("locations", "SET NULL", "NO ACTION", Arrays.asList(new String[]{"location"}), Arrays.asList(new String[]{"id"})));
                _foreignKeysWaypointVisits.add(new TableInfo.ForeignKey("waypoints", "SET NULL", "NO ACTION", Arrays.asList(new String[]{"waypoint"}), Arrays.asList(new String[]{"id"})));
                _foreignKeysWaypointVisits.add(new TableInfo.ForeignKey("movement_events", "SET NULL", "NO ACTION", Arrays.asList(new String[]{"movement_event"}), Arrays.asList(new String[]{"id"})));
                HashSet<TableInfo.Index> _indicesWaypointVisits = new HashSet<>(1);
                _indicesWaypointVisits.add(new TableInfo.Index("index_waypoint_visits_timestamp_waypoint_previous_synced_at_movement_event", false, Arrays.asList(new String[]{"timestamp", "waypoint", "previous", "synced_at", "movement_event"})));
                TableInfo _infoWaypointVisits = new TableInfo("waypoint_visits", _columnsWaypointVisits, _foreignKeysWaypointVisits, _indicesWaypointVisits);
                TableInfo _existingWaypointVisits = TableInfo.read(_db, "waypoint_visits");
                if (!_infoWaypointVisits.equals(_existingWaypointVisits)) {

                    throw new IllegalStateException("Migration didn't properly handle waypoint_visits(caldevex.sdk.models.room.RoomWaypointVisit).\n Expected:\n" + _infoWaypointVisits + "\n" + " Found:\n" + _existingWaypointVisits);
                }
            }
        }, "2ff633463dbda5c94989d09fa252426a", "c74c75b0c01aab2c102ab95039858f8c");
        // Carries the configured context and file name and installs the delegate-backed callback,
        // so schema creation, opening and validation all run through it.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The factory from the configuration picks the SQLite implementation; this method only
        // supplies its settings.
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only writes to these four tables notify observers; a new table must be added here as
        // well to be tracked.
        return new InvalidationTracker(this, "locations", "movement_events", "waypoints", "waypoint_visits");
    }

    @Override
    public EventDao eventDao() {
        // Fast path without locking once the instance exists.
        if (locationDao != null) {
            return locationDao;

        } else {
            // Locks on this database object, the same lock the other three getters use.
            synchronized (this) {
                // Checked again because another thread may have built the instance while this one
                // waited; without it two instances could be created.
                if (locationDao == null) {
                    locationDao = new LocationDaoImpl(this);
                }
                return locationDao;

            }
        }
    }

    @Override
    public MovementEventDao sessionDao() {
        // Same double-checked pattern, caching a MovementEventDaoImpl.
        if (movementEventDao != null) {
            return movementEventDao;

        } else {
            synchronized (this) {
                if (movementEventDao == null) {
                    movementEventDao = new MovementEventDaoImpl(this);
                }
                return movementEventDao;

            }
        }
    }

    @Override
    public UserDao userDao() {
        // Same pattern; the field named waypointDao holds a WaypointDaoImpl returned as UserDao.
        if (waypointDao != null) {
            return waypointDao;

        } else {
            synchronized (this) {
                if (waypointDao == null) {
                    waypointDao = new WaypointDaoImpl(this);
                }
                return waypointDao;
            }
        }
    }

    @Override
    public ConfigDao configDao() {
        // Same pattern; the field named waypointVisitDao holds a WaypointVisitDaoImpl returned as
        // ConfigDao.
        if (waypointVisitDao != null) {
            return waypointVisitDao;

        } else {
            synchronized (this) {
                if (waypointVisitDao == null) {
                    waypointVisitDao = new WaypointVisitDaoImpl(this);
                }
                return waypointVisitDao;
            }
        }
    }
}
