/*
 * Upgrades version 2 to 3 by adding three nullable TEXT columns to Alarm; existing rows read NULL
 * in them.
 */
package app.bralatra.data.room

import androidx.room.migration.Migration

val Migration2To3 = Migration(2, 3) { db ->
    db.execSQL("ALTER TABLE Alarm ADD COLUMN modifier TEXT")
    db.execSQL("ALTER TABLE Alarm ADD COLUMN editor TEXT")
    db.execSQL("ALTER TABLE Alarm ADD COLUMN afterlife TEXT")
}
