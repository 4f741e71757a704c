/*
 * Upgrades version 3 to 4 by adding a nullable answers TEXT column to both Alarm and AlarmHistory.
 */
package app.bralatra.data.room

import androidx.room.migration.Migration

val Migration3To4 = Migration(3, 4) { db ->
    db.execSQL("ALTER TABLE Alarm ADD COLUMN answers TEXT")
    db.execSQL("ALTER TABLE AlarmHistory ADD COLUMN answers TEXT")
}
