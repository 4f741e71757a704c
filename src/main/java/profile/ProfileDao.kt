/*
 * Room queries over the profile table, where rows with group = 1 are group profiles and the device
 * user's own row is shielded from the bulk deletes.
 */
package profile

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.google.firebase.Timestamp
import profile.Profile.GroupMembers
import firebase.Authentication

@Dao
interface ProfileDao {
    @Query("SELECT * FROM profile WHERE `group` = 1")
    suspend fun getAll(): List<Profile>

    /**
     * AND binds tighter than OR, so the clause has two branches, and both of them require group =
     * 1.
     */
    @Query(
            "SELECT * FROM profile" +
                    " WHERE `group` = 1 AND servertime not null" +
                    " OR nofs = 0 AND `group` = 1 AND servertime = null"
    )
    suspend fun getProfilesForUpload(): List<Profile>

    @Query("SELECT * FROM profile WHERE puid = :puid")
    suspend fun getProfile(puid: String): Profile?

    @Query("SELECT * FROM profile WHERE puid = :puid")
    fun getProfileLive(puid: String): LiveData<Profile?>

    /**
     * A row with the same puid is replaced as a whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(o: Profile)

    @Query("DELETE FROM profile WHERE puid = :puid")
    suspend fun delete(puid: String)

    @Query("DELETE FROM profile")
    suspend fun deleteAll()

    @Transaction
    @Query("SELECT members FROM profile WHERE `group` = 1")
    suspend fun getGroupMemberPuids(): List<GroupMembers>

    /**
     * Removes every row whose puid is not listed, always keeping the device user's row, and
     * returns the number of rows deleted.
     */
    @Query("DELETE FROM profile WHERE puid not IN (:puids) AND puid != :ownPuid ")
    suspend fun deleteNotIn(puids: List<String>, ownPuid: String = Authentication.deviceUser): Int

    @Query("DELETE FROM profile WHERE puid IN (:puids) AND puid != :ownPuid ")
    suspend fun deleteIn(puids: List<String>, ownPuid: String = Authentication.deviceUser): Int

    /**
     * SQLite sorts nulls lowest, so DESC puts them last and the newest stored servertime wins; the
     * result is null for an empty table.
     */
    @Query("SELECT servertime FROM profile ORDER BY servertime DESC LIMIT 1")
    suspend fun getLastServertime(): Timestamp?

    @Query("SELECT COUNT(*) AS count FROM profile WHERE puid != :ownPuid ")
    suspend fun countExcept(ownPuid: String): Int

    @Query("SELECT name FROM profile WHERE puid = :puid")
    suspend fun getName(puid: String): String?

    @Query("SELECT puid FROM profile")
    suspend fun getAllPuids(): List<String>
}
