/*
 * Holds the app's single Room database, named wtadb. It is built lazily on first request and
 * upgraded through the three chained migrations. Callers run work through runInTransaction, which
 * wraps the body in Room's withTransaction. Each running call's key is kept in the shared trans
 * list, so a call that arrives while others are listed can log how long it waited.
 * runInTransactionSafe turns any thrown failure into a reported error and a false result.
 */
package app.bralatra.data.room

import alarm.Alarm
import alarm.AlarmDao
import alarm.settings.AlarmSettings
import alarmhistory.coroutines.AlarmHistory
import androidx.room.TypeConverters
import app.alarms.converters.ActivationConverter
import app.alarms.converters.AlarmTypeConverter
import app.alarms.converters.BlobConverter
import app.alarms.converters.PresetConverter
import app.alarms.converters.ScheduledAlarmTypeConverter
import app.alarms.converters.SettingsLevelConverter
import app.alarms.converters.StringListConverter
import app.alarms.converters.StringToStringListMapConverter
import app.alarms.converters.StringToStringMapConverter
import app.alarms.converters.TimestampConverter
import app.bralatra.scheduledalarm.ScheduledAlarm
import membership.Membership
import profile.Profile
import alarmhistory.coroutines.AlarmHistoryDao
import alarm.settings.SettingsDao
import firebase.AnalyticsLogger
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.bralatra.infrastructure.WTApplication
import membership.MembershipDao
import profile.ProfileDao
import app.bralatra.scheduledalarm.ScheduledAlarmDao
import tags.AlertTags
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants.td

@Database(
    entities = [
        Alarm::class,
        Profile::class,
        AlarmHistory::class,
        ScheduledAlarm::class,
        Membership::class,
        AlarmSettings::class
    ], version = 4, exportSchema = true
)
@TypeConverters(
    TimestampConverter::class,
    StringListConverter::class,
    StringToStringMapConverter::class,
    StringToStringListMapConverter::class,
    PresetConverter::class,
    ActivationConverter::class,
    AlarmTypeConverter::class,
    ScheduledAlarmTypeConverter::class,
    SettingsLevelConverter::class,
    BlobConverter::class
)
abstract class RoomDB : RoomDatabase() {

    abstract fun profileDao(): ProfileDao
    abstract fun alarmDao(): AlarmDao
    abstract fun alarmHistoryDao(): AlarmHistoryDao
    abstract fun scheduledAlarmDao(): ScheduledAlarmDao
    abstract fun membershipDao(): MembershipDao
    abstract fun alarmSettingsDao(): SettingsDao

    companion object {

        /**
         * Stays null until the first instance call and is then reused, since nothing here resets
         * it.
         */
        private var db: RoomDB? = null

        private const val DB_NAME: String = "wtadb"

        /**
         * The outer null test skips the lock once the database is built. The inner test stops two
         * threads that both saw null from each building one.
         */
        fun instance(tag: AlertTags, context: Context = NavigationHelper.getAppContext()): RoomDB {

            if (db == null) {
                synchronized(RoomDB::class.java) {
                    if (db == null) {
                        AnalyticsLogger.logToCrashlytics("Új RoomDB példány létrehozása. $tag")
                        db = getNewInstance(context)
                    }
                }
            }

            return db!!
        }

        fun instance(tag: String, context: Context = NavigationHelper.getAppContext()): RoomDB {
            return instance(AlertTags(tag), context)
        }

        private fun getNewInstance(applicationContext: Context): RoomDB {

            // A device at version 1 runs all three migrations in order; each one only adds
            // columns, so existing rows keep their data.
            return Room.databaseBuilder<RoomDB>(applicationContext, RoomDB::class.java, DB_NAME)
                .addMigrations(
                    Migration1To2,
                    Migration2To3,
                    Migration3To4
                )
                .build()
        }

        /**
         * Calling this may also create the database if none exists yet.
         */
        fun checkTransaction(tag: AlertTags) {
            if (!instance(tag).inTransaction())
                throw IllegalStateException("Tranzakcióban kell futtatni! $tag")
        }

        /**
         * Keys of transactional calls now in progress; every access below is wrapped in
         * synchronized(trans).
         */
        val trans: MutableList<String> = mutableListOf()

        suspend inline fun runInTransaction(
            tag: AlertTags,
            transaction: Boolean = true,
            crossinline body: suspend RoomDB.() -> Unit
        ) {

            val db = instance(tag)

            // With transaction false, the body runs directly with no key recorded and no START or
            // END events.
            if (!transaction) {
                body(db)
                return
            }

            val key = "$tag:${td}"

            // Read before this call's own key is added, so it is true only when some other call
            // was already listed.
            val alreadyRunning = synchronized(trans) { trans.isNotEmpty() }
            synchronized(trans) { trans.add(key) }

            // Built now, so the later log shows the calls that were running when this one started.
            val tr = synchronized(trans) { " ms: ${key} | running TRANSACTIONs (${trans.size}): ${trans}" }

            val startedAt = td
            var waited = -1L

            AnalyticsLogger.logEventWithValue("START TRANSACTION", tag)

            try {
                db.withTransaction {
                    // Set only once the body is entered; if withTransaction fails before that, it
                    // stays -1 and falls into the L1 case.
                    waited = td - startedAt
                    body(db)
                }
            } catch (t: Throwable) {
                AnalyticsLogger.logEventWithValue("FAILED TRANSACTION", tag)
                throw t
            } finally {
                // Only logged when other transactions were already running: time spent waiting for the lock
                if (alreadyRunning) {
                    // Example: waited 150 gives an L2 log line, while 500 gives L3 and 1000 gives
                    // L4, each reported as a non-fatal exception.
                    when {
                        waited < 80 -> {
                            AnalyticsLogger.logToCrashlytics("L1 $waited$tr")
                        }
                        waited < 300 -> {
                            AnalyticsLogger.logToCrashlytics("L2 $waited$tr")
                        }
                        waited < 800 -> {
                            AnalyticsLogger.logException(Exception("L3 $waited$tr"), null, false)
                        }
                        else -> {
                            AnalyticsLogger.logException(Exception("L4 $waited$tr"), null, false)
                        }
                    }
                }
                // Runs on success and failure alike, so a failed call never leaves its key behind.
                synchronized(trans) { trans.remove(key) }
            }

            // Reached only on success, because failures are rethrown above.
            AnalyticsLogger.logEventWithValue("END TRANSACTION", tag)
        }

        suspend inline fun runInTransactionSafe(
            tag: AlertTags,
            transaction: Boolean = true,
            crossinline body: suspend RoomDB.() -> Unit
        ): Boolean {

            val errorTag = "RoomDB.runInSafeTransaction $tag"

            // Any Throwable, including one from the body, is reported under errorTag and not
            // rethrown; true means the body finished.
            try {
                runInTransaction(tag, transaction, body)
            } catch (t: Throwable) {
                WTApplication.reportError(t, errorTag, false)
                return false
            }

            return true
        }
    }
}
