/*
 * Upgrades the schema from version 1 to 2 by adding two nullable TEXT columns to AlarmSettings.
 */
package app.bralatra.data.room

import androidx.room.migration.Migration

val Migration1To2 = Migration(1, 2) { db ->
    db.execSQL("ALTER TABLE AlarmSettings ADD COLUMN asp_ed TEXT")
    db.execSQL("ALTER TABLE AlarmSettings ADD COLUMN asp_afl TEXT")
}
