/*
 * Local Room store of memberships looked up by profile id. Suspend calls serve writes and one-off
 * reads; LiveData variants serve screens that follow changes.
 */
package membership

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.google.firebase.Timestamp

/**
 * Room access to the Membership table (implemented by [MembershipDaoImpl]).
 */
@Dao
interface MembershipDao {
    /** A row with the same (duid, puid) is replaced whole. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(membership: Membership)

    /**
     * Removes every row with this puid, whatever its duid.
     */
    @Query("DELETE FROM Membership WHERE puid = (:puid)")
    suspend fun delete(puid: String)

    @Query("DELETE FROM Membership")
    suspend fun deleteAll()

    @Query("SELECT * FROM Membership WHERE puid = (:puid)")
    suspend fun getByPuid(puid: String): Membership?

    @Query("SELECT * FROM Membership WHERE puid = (:puid)")
    fun getByPuidLive(puid: String): LiveData<Membership?>

    /** The memberships among [puids]. */
    @Query("SELECT * FROM Membership WHERE puid IN (:puids)")
    suspend fun filterOfMine(puids: List<String>): List<Membership>

    /**
     * Every stored puid, in no set order, since the query has no ORDER BY.
     */
    @Query("SELECT puid FROM Membership")
    suspend fun getPuids(): List<String>

    /**
     * Newest servertime first; the LiveData emits again whenever Room sees the table change.
     */
    @Query("SELECT * FROM Membership ORDER BY servertime DESC")
    fun getMembershipsLive(): LiveData<List<Membership>>

    @Query("SELECT * FROM Membership ORDER BY servertime DESC")
    suspend fun getMemberships(): List<Membership>

    /**
     * `group` is back-quoted because GROUP is an SQL keyword; only rows whose group value is 0 are
     * returned, newest first.
     */
    @Query("SELECT * FROM Membership WHERE `group` = 0 ORDER BY servertime DESC")
    suspend fun getMembershipsNotGroup(): List<Membership>

    /**
     * Null when the table is empty, since LIMIT 1 then yields no row.
     */
    @Query("SELECT servertime FROM Membership ORDER BY servertime DESC LIMIT 1")
    suspend fun getLastServertime(): Timestamp?
}
