/*
 * Abstract Room database whose subclass supplies the event, movement-event, user and config DAOs.
 */
package caldevex.sdk.shared

import android.arch.persistence.room.RoomDatabase
import caldevex.sdk.ConfigDao
import caldevex.sdk.EventDao
import caldevex.sdk.MovementEventDao
import caldevex.sdk.UserDao

abstract class StoreDatabase : RoomDatabase() {
    abstract fun eventDao(): EventDao
    /**
     * Despite its name, this returns the movement-event DAO.
     */
    abstract fun sessionDao(): MovementEventDao
    abstract fun userDao(): UserDao
    abstract fun configDao(): ConfigDao
}
