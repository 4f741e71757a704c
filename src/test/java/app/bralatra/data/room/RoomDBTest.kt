/*
 * Checks that the app's database file opens at version 4, both when it is created new and when an
 * older install left it at version 1, 2 or 3. openAsTheAppDoes calls RoomDB's private builder by
 * reflection, bypassing the single per-process instance, so each open here gets its own connection
 * to the file just written. writeDatabaseOfVersion creates an older schema with plain SQLite,
 * inserts one alarm, its settings row and one history entry, and stamps the version. Opening
 * through the builder then runs the migrations, and the DAOs read the rows back to show that they
 * survived.
 */
package app.bralatra.data.room

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import alarm.settings.AlarmSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The database file "wtadb" opened the way the app opens it (RoomDB's own builder with its
 * migration chain): new at version 4, and as an older install left it.
 */
@RunWith(RobolectricTestRunner::class)
class RoomDBTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /** RoomDB.instance's builder, for this test's own file (instance() keeps one per process). */
    private fun openAsTheAppDoes(): RoomDB =
        RoomDB.Companion::class.java.getDeclaredMethod("getNewInstance", Context::class.java)
            .apply { isAccessible = true }.invoke(RoomDB.Companion, context) as RoomDB

    @Test
    fun newDatabaseIsCreatedAtVersion4AndReopens() {
        // Deleting the file first makes Room create it instead of opening whatever an earlier test
        // left behind.
        context.deleteDatabase("wtadb")
        openAsTheAppDoes().run {
            // Asking for writableDatabase forces the open, and with it the creation, before the
            // version is read.
            assertEquals(4, openHelper.writableDatabase.version)
            close()
        }
        // The second open checks the stored identity hash against RoomDB_Impl's.
        openAsTheAppDoes().run {
            // A query for an id that was never stored must return null, and this read on the
            // second open also requires the Alarm table to be readable.
            assertNull(runBlocking(Dispatchers.IO) { alarmDao().getAlarm("none") })
            close()
        }
    }

    @Test
    fun databaseOfEachOlderVersionMigratesKeepingItsRows() {
        // Each pass deletes the file first, so versions 1, 2 and 3 are each migrated from their
        // own schema rather than from the previous pass's result.
        for (from in 1..3) {
            context.deleteDatabase("wtadb")
            writeDatabaseOfVersion(from)
            val db = openAsTheAppDoes()
            // Opening runs the migration chain from the stamped version up to 4; from version 1
            // that means adding both the settings columns and the alarm columns.
            assertEquals(4, db.openHelper.writableDatabase.version)
            val alarm = runBlocking(Dispatchers.IO) { db.alarmDao().getAlarm("old1") }!!
            assertEquals("Morning", alarm.title)
            // memberpuids and responses were written as JSON text; the migrated row must still
            // turn them into a list and a map.
            assertEquals(listOf("u1"), alarm.memberpuids)
            assertEquals(mapOf("u1" to "x"), alarm.responses)
            // The old Alarm table has no answers column, so after migration the field must come
            // back null.
            assertNull(alarm.answers)
            val settings = runBlocking(Dispatchers.IO) {
                // The row was written with level 2 and only asp_sc filled; it must be found here
                // under AlarmLevel.ALARM, with snoozesec taken from asp_sc.
                db.alarmSettingsDao().getOfLevel("old1", AlarmSettings.AlarmLevel.ALARM)
            }!!
            assertEquals(300, settings.asp.snoozesec)
            val history = runBlocking(Dispatchers.IO) { db.alarmHistoryDao().get("old1", 1000L) }!!
            assertEquals(mapOf("u1" to listOf("1000:1")), history.history)
            db.close()
        }
    }

    /** The tables as version [v] had them: the columns of later migrations left out. */
    private fun writeDatabaseOfVersion(v: Int) {
        // A column is written only once v reaches the version that had it: v = 3 gets the three
        // alarm columns and the two settings columns, v = 2 only the two settings columns, and v =
        // 1 neither.
        val alarmAdded = (if (v >= 3) ", `editor` TEXT, `modifier` TEXT, `afterlife` TEXT" else "")
        val settingsAdded = if (v >= 2) ", `asp_ed` TEXT, `asp_afl` TEXT" else ""
        // Written with plain SQLiteDatabase rather than Room, so the file holds just these tables,
        // their rows and the version set at the end.
        val db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("wtadb"), null)
        listOf(
            "CREATE TABLE `Alarm` (`alarmid` TEXT NOT NULL, `ownerduid` TEXT NOT NULL, `version` INTEGER NOT NULL, `time` INTEGER NOT NULL, `title` TEXT NOT NULL, `repeattype` TEXT NOT NULL, `repeatvalue` TEXT NOT NULL, `filterdate` TEXT NOT NULL, `filterday` TEXT NOT NULL, `typeidx` INTEGER NOT NULL, `memberpuids` TEXT NOT NULL, `memberguids` TEXT, `mpsize` INTEGER NOT NULL, `mgsize` INTEGER NOT NULL, `responses` TEXT NOT NULL, `presets` TEXT NOT NULL, `connectcodes` TEXT NOT NULL$alarmAdded, `servertime` INTEGER, `nofs` INTEGER, `lmg` TEXT, `lmp` TEXT, `la` INTEGER, `llc` INTEGER, `lost` INTEGER, `lha` INTEGER, PRIMARY KEY(`alarmid`))",
            "CREATE INDEX `index_Alarm_la` ON `Alarm` (`la`)",
            "CREATE INDEX `index_Alarm_typeidx` ON `Alarm` (`typeidx`)",
            "CREATE INDEX `index_Alarm_nofs` ON `Alarm` (`nofs`)",
            "CREATE INDEX `index_Alarm_servertime` ON `Alarm` (`servertime`)",
            "CREATE INDEX `index_Alarm_typeidx_alarmid` ON `Alarm` (`typeidx`, `alarmid`)",
            "CREATE INDEX `index_Alarm_memberguids` ON `Alarm` (`memberguids`)",
            "CREATE INDEX `index_Alarm_memberguids_alarmid` ON `Alarm` (`memberguids`, `alarmid`)",
            "CREATE INDEX `index_Alarm_typeidx_memberguids_alarmid` ON `Alarm` (`typeidx`, `memberguids`, `alarmid`)",
            "CREATE INDEX `index_Alarm_ownerduid_typeidx_memberguids_alarmid` ON `Alarm` (`ownerduid`, `typeidx`, `memberguids`, `alarmid`)",
            "CREATE INDEX `index_Alarm_ownerduid_typeidx` ON `Alarm` (`ownerduid`, `typeidx`)",
            "CREATE INDEX `index_Alarm_ownerduid_memberguids` ON `Alarm` (`ownerduid`, `memberguids`)",
            "CREATE TABLE `AlarmHistory` (`alarmid` TEXT NOT NULL, `occurred` INTEGER NOT NULL, `title` TEXT NOT NULL, `puids` TEXT NOT NULL, `history` TEXT, `dldnames` TEXT, `servertime` INTEGER, `nofs` INTEGER, PRIMARY KEY(`alarmid`, `occurred`))",
            "CREATE INDEX `index_AlarmHistory_alarmid_occurred` ON `AlarmHistory` (`alarmid`, `occurred`)",
            "CREATE INDEX `index_AlarmHistory_servertime` ON `AlarmHistory` (`servertime`)",
            "CREATE TABLE `AlarmSettings` (`refid` TEXT NOT NULL, `level` INTEGER NOT NULL, `active` INTEGER, `hiddenarch` INTEGER, `servertime` INTEGER, `nofs` INTEGER, `asp_rt` TEXT, `asp_ass` INTEGER, `asp_smc` INTEGER, `asp_sc` INTEGER, `asp_v` INTEGER, `asp_ret` TEXT, `asp_rev` INTEGER, `asp_it` TEXT, `asp_iv` INTEGER, `asp_id` INTEGER, `asp_scr` TEXT$settingsAdded, PRIMARY KEY(`refid`, `level`))",
            "CREATE INDEX `index_AlarmSettings_level` ON `AlarmSettings` (`level`)",
            "CREATE INDEX `index_AlarmSettings_refid_level` ON `AlarmSettings` (`refid`, `level`)",
            "CREATE TABLE `Membership` (`duid` TEXT NOT NULL, `puid` TEXT NOT NULL, `group` INTEGER NOT NULL, `servertime` INTEGER, PRIMARY KEY(`duid`, `puid`))",
            "CREATE INDEX `index_Membership_puid` ON `Membership` (`puid`)",
            "CREATE INDEX `index_Membership_servertime` ON `Membership` (`servertime`)",
            "CREATE TABLE `Profile` (`puid` TEXT NOT NULL, `name` TEXT, `avatar` BLOB, `avatarsize` INTEGER NOT NULL, `groupconnectcode` TEXT, `group` INTEGER NOT NULL, `members` TEXT, `servertime` INTEGER, `nofs` INTEGER, PRIMARY KEY(`puid`))",
            "CREATE INDEX `index_Profile_puid` ON `Profile` (`puid`)",
            "CREATE INDEX `index_Profile_group` ON `Profile` (`group`)",
            "CREATE INDEX `index_Profile_servertime` ON `Profile` (`servertime`)",
            "CREATE TABLE `ScheduledAlarm` (`sch` INTEGER NOT NULL, `aid` TEXT NOT NULL, `osm` INTEGER NOT NULL, `csm` INTEGER NOT NULL, `aty` INTEGER NOT NULL, `sty` INTEGER NOT NULL, `snc` INTEGER NOT NULL, `prsaid` INTEGER, PRIMARY KEY(`aid`, `csm`, `sty`))",
            "CREATE UNIQUE INDEX `index_ScheduledAlarm_sch` ON `ScheduledAlarm` (`sch`)",
            "CREATE INDEX `index_ScheduledAlarm_aid` ON `ScheduledAlarm` (`aid`)",
            "CREATE INDEX `index_ScheduledAlarm_snc` ON `ScheduledAlarm` (`snc`)",
            "CREATE INDEX `index_ScheduledAlarm_aid_snc` ON `ScheduledAlarm` (`aid`, `snc`)",
            "CREATE INDEX `index_ScheduledAlarm_csm_snc` ON `ScheduledAlarm` (`csm`, `snc`)",
        ).forEach(db::execSQL)
        // The insert names exactly the Alarm columns declared NOT NULL; every nullable column,
        // including the later-added ones, stays null.
        db.execSQL(
            "INSERT INTO Alarm (alarmid, ownerduid, version, time, title, repeattype, repeatvalue, filterdate, filterday, typeidx, memberpuids, mpsize, mgsize, responses, presets, connectcodes) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf("old1", "u1", 3, 1000L, "Morning", "DAILY", "1", "", "mo,tu", 1, "[\"u1\"]", 1, 0, "{\"u1\":\"x\"}", "", "[]")
        )
        // Only asp_sc is given; every other settings column stays null.
        db.execSQL("INSERT INTO AlarmSettings (refid, level, asp_sc) VALUES (?, ?, ?)", arrayOf("old1", 2, 300))
        // The history column holds JSON mapping each user to "time:code" strings, which is read
        // back above as a map of lists.
        db.execSQL(
            "INSERT INTO AlarmHistory (alarmid, occurred, title, puids, history) VALUES (?, ?, ?, ?, ?)",
            arrayOf("old1", 1000L, "Morning", "[\"u1\"]", "{\"u1\":[\"1000:1\"]}")
        )
        // Setting the SQLite user_version is what makes Room treat the file as version v and run
        // its migrations from there.
        db.version = v
        db.close()
    }
}
