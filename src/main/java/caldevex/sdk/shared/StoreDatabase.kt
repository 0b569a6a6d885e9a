package caldevex.sdk.shared

import android.arch.persistence.room.RoomDatabase
import caldevex.sdk.LocationDao
import caldevex.sdk.MovementEventDao
import caldevex.sdk.WaypointDao
import caldevex.sdk.WaypointVisitDao

/**
 * Abstract, so a subclass of this database must supply every DAO getter.
 */
abstract class StoreDatabase : RoomDatabase() {
    abstract fun locationDao(): LocationDao
    abstract fun movementEventDao(): MovementEventDao
    abstract fun waypointDao(): WaypointDao
    abstract fun waypointVisitDao(): WaypointVisitDao
}
