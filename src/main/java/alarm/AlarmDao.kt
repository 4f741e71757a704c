/*
 * Declares the Room queries on the Alarm table: whole-row writes through insertOrUpdate,
 * single-column updates keyed by alarmid, and reads that return one alarm, ids or filtered lists.
 * The suspend methods run once per call. The LiveData methods emit again whenever Room sees the
 * table change, so screens can observe them. The group filters test whether the stored memberguids
 * text contains the given guid.
 */
package alarm

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.google.firebase.Timestamp

/**
 * Room access to the Alarm table (implemented by [AlarmDaoImpl]).
 */
@Dao
interface AlarmDao {
    /** A row with the same alarmid is replaced whole. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(alarm: Alarm)

    /**
     * A null activation writes NULL into la. Each single-column update leaves every other column
     * alone, version included, and changes no row when the alarmid is unknown.
     */
    @Query("UPDATE Alarm SET la = (:activation) WHERE alarmid = (:alarmid)")
    suspend fun updateActivation(alarmid: String, activation: Alarm.Activation?)

    @Query("UPDATE Alarm SET lha = (:hiddenarchive) WHERE alarmid = (:alarmid)")
    suspend fun updateHiddenArchive(alarmid: String, hiddenarchive: Boolean)

    @Query("UPDATE Alarm SET llc = (:llc) WHERE alarmid = (:alarmid)")
    suspend fun updateLocalLastConsumed(alarmid: String, llc: Long?)

    /**
     * The whole responses column is replaced, so callers pass the complete map, not only the
     * changed entry.
     */
    @Query("UPDATE Alarm SET responses = (:responses) WHERE alarmid = (:alarmid)")
    suspend fun updateResponses(alarmid: String, responses: Map<String, String>)

    /** Returns the number of deleted rows. */
    @Query("DELETE FROM Alarm WHERE alarmid = (:alarmid)")
    suspend fun delete(alarmid: String): Int

    /**
     * Null when no row has this alarmid. insertOrUpdate replaces on an alarmid conflict, so there
     * is at most one row.
     */
    @Query("SELECT * FROM Alarm WHERE alarmid = (:alarmid)")
    suspend fun getAlarm(alarmid: String): Alarm?

    @Query("SELECT * FROM Alarm WHERE alarmid = (:alarmid)")
    fun getAlarmLive(alarmid: String): LiveData<Alarm?>

    /** Null when there is no such alarm. */
    @Query("SELECT version FROM Alarm WHERE alarmid = (:alarmid)")
    suspend fun getVersion(alarmid: String): Int?

    @Query("SELECT servertime FROM Alarm ORDER BY servertime DESC LIMIT 1")
    suspend fun getLastServertime(): Timestamp?

    @Query("SELECT alarmid FROM Alarm")
    suspend fun getAlarmIds(): List<String>

    /**
     * Ordered by alarmid, so repeated reads give the same order.
     */
    @Query("SELECT * FROM Alarm ORDER BY alarmid ASC")
    suspend fun getAlarms(): List<Alarm>

    /**
     * A row whose ownerduid is NULL never matches, because a != comparison with NULL is not true
     * in SQL.
     */
    @Query("SELECT * FROM Alarm WHERE memberguids LIKE '%'||(:memberguid)||'%' AND ownerduid != (:ownerduid)")
    suspend fun getAlarmsOfGroupAndNotOwner(memberguid: String, ownerduid: String): List<Alarm>

    @Query("SELECT * FROM Alarm WHERE ownerduid == (:ownerduid) AND typeidx == (:typeidx) AND memberguids LIKE '%'||(:memberguid)||'%' ORDER BY alarmid ASC")
    suspend fun getAlarmsOfGroupAndOfTypeOfOwner(ownerduid: String, memberguid: String, typeidx: Int): List<Alarm>

    @Query("SELECT * FROM Alarm WHERE ownerduid = (:ownerduid) AND typeidx = (:typeidx)")
    suspend fun getAlarmsOfTypeOfOwner(ownerduid: String, typeidx: Int): List<Alarm>

    /**
     * The live list of every alarm except those of typeidx, emitted again on each change of the
     * table.
     */
    @Query("SELECT * FROM Alarm WHERE typeidx != (:typeidx) ORDER BY alarmid ASC")
    fun getAlarmsOfNotTypeLive(typeidx: Int): LiveData<List<Alarm>>

    @Query("SELECT * FROM Alarm WHERE memberguids LIKE '%'||(:memberguid)||'%' ORDER BY alarmid ASC")
    fun getAlarmsOfGroupLive(memberguid: String): LiveData<List<Alarm>>

    @Query("SELECT * FROM Alarm WHERE typeidx != (:typeidx) AND memberguids LIKE '%'||(:memberguid)||'%' ORDER BY alarmid ASC")
    fun getAlarmsGuidOfAndNotTypeLive(typeidx: Int, memberguid: String): LiveData<List<Alarm>>

    /** Alarms turned off (manually or automatically). */
    @Query("SELECT alarmid FROM Alarm WHERE la < 0")
    suspend fun getInactiveAlarmIds(): List<String>

    @Query("SELECT alarmid FROM Alarm")
    suspend fun getAllAlarmid(): List<String>

    /**
     * Room stores Boolean as 1 or 0, so this selects rows saved with nofs true; rows with a NULL
     * nofs are not selected.
     */
    @Query("SELECT * FROM Alarm WHERE nofs = 1")
    suspend fun getAlarmsForUpload(): List<Alarm>

    /**
     * Gives one MemberPuids projection per alarm row, duplicates included.
     */
    @Query("SELECT memberpuids FROM Alarm")
    suspend fun getAllMemberPuids(): List<Alarm.MemberPuids>
}
