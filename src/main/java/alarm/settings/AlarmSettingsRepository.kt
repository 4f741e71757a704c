/*
 * Keeps alarm settings in a local Room table and mirrors them to Firestore. Writes are routed by
 * the setting's level: USER settings go through DeviceUserFS, MEMBERSHIP settings update the
 * memberships document, and ALARM settings merge into the alarmsettings collection. The remote
 * write happens only when the user is signed in and the caller asks for the network, and the Room
 * write follows it. collectSettings reads the other way, layering alarm, membership and user
 * settings into a MergedSettings and stopping once it is complete, with defaults as the last step.
 * Everything lives on the companion, most helper tasks run under withContext on Dispatchers.IO
 * with the application's exception handler, and each method starts a Firebase Performance trace.
 */
package alarm.settings

import app.bralatra.engine.FirestoreDB
import app.bralatra.engine.Mutex
import app.bralatra.engine.SignOutHelper.RestoreResult
import alarm.Alarm
import androidx.activity.AppUtils
import app.bralatra.data.room.RoomDB
import app.bralatra.infrastructure.WTApplication
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.perf.FirebasePerformance
import tags.AlertTags
import kotlin.jvm.internal.Ref
import firebase.AnalyticsLogger
import firebase.Authentication
import firebase.DatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sync.firestore.DeviceUserFS
import membership.Membership
import tasks.awaitTask

@Suppress("LiftReturnOrAssignment")
class AlarmSettingsRepository {

    /**
     * All operations live on this companion, so callers use them without an instance and share the
     * single dao below.
     */
    companion object{

        /**
         * Shared Room access object, created when the companion is initialized; insertOrUpdate
         * writes through it directly.
         */
        val dao = RoomDB.instance("ASR.inst").alarmSettingsDao()

        suspend fun restoreSettingsOfAlarmsFromNetwork(): List<AlarmSettings>? {
            val trace = FirebasePerformance.startTrace("Repo." + "AlarmSettings." + "restoreSettingsOfAlarmsFromNetwork")
            var restored: List<AlarmSettings>? = null
            // Under the lock the alarm settings are fetched from Firestore and stored locally
            // (restoreFromNetworkMutexTask). restored stays null unless the locked block runs.
            val cr = Ref.ObjectRef<List<AlarmSettings>>()
            // cr is the holder through which restoreFromNetworkMutexTask hands back its list; its
            // element is copied into restored inside the same block.
            Mutex.mutex("restoreSettingsOfAlarmsFromNetwork R", "", false, false, 0L, null, null, null) {
                restoreFromNetworkMutexTask(cr)
                restored = cr.element
            }
            // The trace is stopped on this return whether restored is a list or null.
            return restored.also {
                trace.stop()
            }
        }

        /**
         * Returns OK_SKIPPED when uploadSettingsTask yields no items, OK_DONE when no item still
         * has nofs == true after being resent, and FAILED otherwise. Example: three items, one
         * still nofs == true after its insertOrUpdate call, gives FAILED.
         */
        suspend fun uploadToServerWhereNeeded(): RestoreResult {
            val trace = FirebasePerformance.startTrace("Repo." + "AlarmSettings." + "uploadToServerWhereNeeded")
            AnalyticsLogger.log("Repo." + "AlarmSettings." + "uploadToServerWhereNeeded")
            val dirtyItems = withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) { uploadSettingsTask() }
            if (dirtyItems.isEmpty()) {
                return RestoreResult.OK_SKIPPED.also { trace.stop() }
            }
            for (item in dirtyItems) {
                // net = true sends each item to Firestore when signed in and then writes it back
                // to Room with its recomputed nofs flag. The literal "asRepoUpload" fills the
                // alarmid parameter, which reaches only logs, the USER update call and the
                // membership tag, since the ALARM path does not take it.
                insertOrUpdate("asRepoUpload", item, true)
            }
            // ha feltöltés után is nofs maradt egy beállítás, az nem került fel
            val uploaded = dirtyItems.none { it.nofs == true }
            return (if (uploaded) {
                RestoreResult.OK_DONE
            } else {
                RestoreResult.FAILED
            } ).also { trace.stop() }
        }

        /**
         * fw = true returns before anything is touched, neither Firestore nor Room. Otherwise the
         * nofs flag is recomputed first, and the remote write happens only when signed in and net
         * is true. The Room write follows once the remote call has returned.
         */
        suspend fun insertOrUpdate(alarmid: String, setting: AlarmSettings, net: Boolean, fw: Boolean = false) {
            val trace = FirebasePerformance.startTrace("Repo." + "AlarmSettings." + "insertOrUpdate")
            if (fw) {
                trace.stop()
                return
            }
            setting.checkAndSetNofs()
            if (Authentication.isSignedIn && net) {
                when (setting.level) {
                    AlarmSettings.AlarmLevel.USER -> {
                        DeviceUserFS.updateOwnSettings(alarmid, setting)
                    }
                    AlarmSettings.AlarmLevel.MEMBERSHIP -> {
                        insertOrUpdateMembershipSettings(alarmid, setting)
                    }
                    AlarmSettings.AlarmLevel.ALARM -> {
                        insertOrUpdateAlarmSettings(setting)
                    }
                    else -> {
                        val ie = IllegalStateException("Nem menthetünk ilyen beállítást: ${setting.level.name} (${alarmid})")
                        trace.stop()
                        throw ie
                    }
                }
            }
            // Also reached when signed out or net is false, so those calls store the setting
            // locally only, with whatever nofs value checkAndSetNofs left on it.
            withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) { dao.insertOrUpdate(setting) }
            // The " (local)" suffix reflects only the net argument, not whether the user was
            // signed in.
            AnalyticsLogger.log("AlarmSettings updated" + (if(!net) " (local)" else "") + " ${alarmid}: ${setting}")
            trace.stop()
        }

        /**
         * Merges an ALARM-level setting into its alarmsettings document. When checkAndSetNofs
         * marks it nofs, only the log line is written and Firestore is not contacted.
         */
        private suspend fun insertOrUpdateAlarmSettings(setting: AlarmSettings) {
            val trace = FirebasePerformance.startTrace("insertOrUpdateAlarmSettings")
            if (setting.level != AlarmSettings.AlarmLevel.ALARM) {
                val ie = IllegalStateException("Csak egy esemény beállításait tölthetjük fel a Firestore AlarmSettings gyűjteménybe!")
                trace.stop()
                throw ie
            }
            setting.checkAndSetNofs()
            AnalyticsLogger.log("AlarmSettings frissítése Firestoreban" + (if(setting.nofs == true) " (nofs)" else "") + ". (" + setting.firestoreDocKey() + ")")
            if (setting.nofs != true) {
                FirestoreDB.addStat("insertOrUpdateAlarmSettings", "alarmsettings", 1)
                val updateMap = LinkedHashMap<String, Any?>()
                val aspMap = setting.asp.updateMapWithNulls("")
                // egyetlen, null értékű mező esetén az aspdb maga lesz null
                updateMap["aspdb"] = if (aspMap.size == 1 && aspMap.toList().first().second == null) null else aspMap
                // Firestore replaces this sentinel with the server's commit time, so the field
                // does not depend on the device clock.
                updateMap["servertime"] = FieldValue.serverTimestamp()
                updateMap["duid"] = Authentication.deviceUser
                updateMap.remove("level")
                updateMap.remove("nofs")
                val alarmsettingid = setting.firestoreDocKey()
                val firestore = try {
                    DatabaseHolder.ensureInitialized()
                    FirebaseFirestore.getInstance()
                } catch (t: Throwable) {
                    WTApplication.reportError(t, "getFirestore", false)
                    null
                }
                val task = firestore!!.collection("alarmsettings").document(alarmsettingid)
                    .set(updateMap, SetOptions.merge())
                task.awaitTask("insertOrUpdateAlarmSettings")
            }
            trace.stop()
        }

        /**
         * Unlike the alarm path, this method writes regardless of nofs, which only changes the log
         * text.
         */
        private suspend fun insertOrUpdateMembershipSettings(alarmid: String, setting: AlarmSettings) {
            val trace = FirebasePerformance.startTrace("updateMembershipSettings")
            // intent combines the alarm id with a prefix of refid and labels both the level error
            // and the awaited task.
            val intent = AlertTags.join(alarmid, "updateMembershipSettings-" + AppUtils.prefix3(setting.refid))
            if (setting.level != AlarmSettings.AlarmLevel.MEMBERSHIP) {
                val ie = IllegalStateException("Csak a kapcsolat beállításait tölthetjük fel a Firestore Membership dokumentumba! " + intent)
                trace.stop()
                throw ie
            }
            AnalyticsLogger.log("MembershipSettings frissítése Firestoreban" + (if(setting.nofs == true) " (nofs)" else "") + ". " + intent)
            FirestoreDB.addStat("updateMembershipSettings", "memberships", 1)
            // updateMapWithNulls is called here without the prefix argument used on the alarm
            // path; null values stay in the map and are written to Firestore as nulls.
            val updateMap = setting.asp.updateMapWithNulls().toMutableMap()
            updateMap["servertime"] = FieldValue.serverTimestamp()
            // The membership document is keyed by the current device user together with the
            // setting's refid.
            val membershipkey = Membership.firestoreDocKey(Authentication.deviceUser, setting.refid)
            val firestore = try {
                DatabaseHolder.ensureInitialized()
                FirebaseFirestore.getInstance()
            } catch (t: Throwable) {
                WTApplication.reportError(t, "getFirestore", false)
                null
            }
            // This uses update, not set: Firestore rejects an update on a document that does not
            // exist, so this path never creates the membership document.
            val task = firestore!!.collection("memberships").document(membershipkey).update(updateMap)
            task.awaitTask(intent)
            trace.stop()
        }

        /**
         * Takes the id and the puids from the alarm and delegates without preloaded settings,
         * passing the requested fields through.
         */
        suspend fun collectSettings(alarm: Alarm, vararg esik: AlarmSettingParams.SettingField): MergedSettings {
            val trace = FirebasePerformance.startTrace("Repo." + "AlarmSettings." + "collectSettingsA")
            val alarmid = alarm.alarmid
            val puidsOfLocalMyGuids = alarm.puidsOfLocalMyGuids()
            return collectSettings(alarmid, puidsOfLocalMyGuids, null, *esik).also {
                trace.stop()
            }
        }

        /**
         * Sources are added in this order: the alarm's own settings, then each membership puid in
         * list order, then the user's settings, and finally defaults. isCompletelyFilled is
         * checked after each, so later sources are read only while it reports false. Example: with
         * two requested fields, where the alarm supplies one and the first membership the other,
         * the method returns after that membership, and neither the remaining memberships nor the
         * user settings are loaded.
         */
        suspend fun collectSettings(alarmid: String?, puidsOfLocalMyGuids: List<String>?, preloadedSettings: AlarmSettings? = null, vararg esik: AlarmSettingParams.SettingField): MergedSettings {
            val trace = FirebasePerformance.startTrace("Repo." + "AlarmSettings." + "collectSettings")
            val merged = MergedSettings(esik.toList())

            // A non-null preloadedSettings skips the Room read even when alarmid is given; with
            // neither, addSource receives null.
            val alarmSettings = preloadedSettings
                ?: if (alarmid == null) null else withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) { collectAlarmSettingsTask(alarmid) }
            merged.addSource(alarmSettings)
            if (merged.isCompletelyFilled()) {
                trace.stop()
                return merged
            }
            // A null or empty list skips the membership stage entirely.
            puidsOfLocalMyGuids?.forEach { puid ->
                merged.addSource(withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) { collectMembershipSettingsTask(puid) })
                if (merged.isCompletelyFilled()) {
                    trace.stop()
                    return merged
                }
            }
            merged.addSource(withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) { collectUserSettingsTask() })
            if (merged.isCompletelyFilled()) {
                trace.stop()
                return merged
            }
            // minden alapértelmezve
            merged.fillDefaultValues()
            trace.stop()
            return merged
        }
        
        /**
         * At least one of active or hiddenarch must be given, or it throws before any write. When
         * signed in, the given values are merged into the alarm's alarmsettings document.
         * updateActivationIoTask then stores them locally whether or not the user is signed in.
         */
        suspend fun updateActivationAndHiddenArch(alarmid: String, active: Alarm.Activation? = null, hiddenarch: Boolean? = null) {
            val trace = FirebasePerformance.startTrace("Repo." + "AlarmSettings." + "updateActivationHiddenArch")
            if(active == null && hiddenarch == null) {
                val ie = IllegalStateException("Menteni valamit?")
                trace.stop()
                throw ie
            }
            if (Authentication.isSignedIn) {
                run {
                    val intent = "insertOrUpdateActivationAndHiddenArch"
                    val trace = FirebasePerformance.startTrace(intent)
                    if(active == null && hiddenarch == null) {
                        val ie = IllegalStateException("Menteni valamit?")
                        trace.stop()
                        throw ie
                    }
                    if (Authentication.isSignedIn) {
                        val fsKey = AlarmSettings.firestoreDocKey(alarmid)
                        AnalyticsLogger.log("AlarmActivation/HiddenArch frissítése Firestoreban. (${fsKey})")
                        FirestoreDB.addStat(intent, "alarmsettings", 1)
                        // Only non-null arguments are added, and the merge in set leaves absent
                        // fields untouched on the server. Example: active = null, hiddenarch =
                        // true sends servertime, duid, refid and hiddenarch, so the stored active
                        // value is kept.
                        val updateRef = mutableMapOf<String, Any?>(
                            "servertime" to FieldValue.serverTimestamp(),
                            "duid" to Authentication.deviceUser,
                            "refid" to alarmid
                        ).also { map ->
                            active?.let { map["active"] = it.idx }
                            hiddenarch?.let { map["hiddenarch"] = it }
                        }
                        val firestore = try {
                            DatabaseHolder.ensureInitialized()
                            FirebaseFirestore.getInstance()
                        } catch (t: Throwable) {
                            WTApplication.reportError(t, "getFirestore", false)
                            null
                        }
                        val task = firestore!!.collection("alarmsettings").document(fsKey)
                            .set(updateRef, SetOptions.merge())
                        task.awaitTask(intent)
                    }
                    trace.stop()
                }
            }
            updateActivationIoTask(alarmid, active, hiddenarch)
            AnalyticsLogger.log("AlarmSettings updated - activation: ${active}, hiddenarch: ${hiddenarch}")
            trace.stop()
        }

        /**
         * Any Throwable is reported through WTApplication.reportError and swallowed, so callers
         * get no failure signal; the trace is stopped on both paths.
         */
        suspend fun deleteNotUsedSettings(usedAlarmIds: List<String>, level: AlarmSettings.AlarmLevel) {
            val trace = FirebasePerformance.startTrace("Repo." + "AlarmSettings." + "deleteNotUsedSettings")
            try {
                var deleted = 0
                // Under 100 used ids, the exclusion list goes into one dao call. From 100 up, the
                // difference is computed here and deleted in batches (deleteInBatchesTask). Either
                // way, ids in usedAlarmIds are never deleted.
                if (usedAlarmIds.size < 100) {
                    val current = withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) {
                        // Below the threshold, this list is fetched only for the log line;
                        // deleteNotInTask decides the deletion itself.
                        fetchRefidsOfTypeTask(level)
                    }
                    AnalyticsLogger.log("Deleting ${level.name} settings with ${usedAlarmIds.size} used... (USED: ${usedAlarmIds.map { AppUtils.prefix3(it) }} | ALL: ${current.map { AppUtils.prefix3(it) }})")
                    deleted += withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) {
                        deleteNotInTask(usedAlarmIds, level)
                    }
                } else {
                    val current = withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) {
                        fetchRefidsOfTypeTask(level)
                    }
                    // törölni csak a nem használt id-jűakat lehet!
                    val deletable = current - usedAlarmIds.toSet()
                    AnalyticsLogger.log("Deleting ${level.name} settings with ${usedAlarmIds.size} used and ${current.size} current...")
                    withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) {
                        // deleteInBatchesTask reports its count through this holder, and the count
                        // is added to deleted inside the same IO block.
                        val count = Ref.IntRef()
                        deleteInBatchesTask(deletable, count, level)
                        deleted += count.element
                    }
                }
                // A non-zero count is sent through logException as a non-fatal report; zero
                // deletions send nothing.
                if(deleted > 0) {
                    AnalyticsLogger.logException(Exception("${deleted} ${level.name} settings deleted. (Meg kell vizsgálni, hogy vajon törlődnek-e azok a beállítások, melyekre a dbchecker hibát dob.)"), null, false)
                }
                trace.stop()
            } catch (t: Throwable) {
                WTApplication.reportError(t, "deleteNotUsedSettings", false)
                trace.stop()
            }
        }

        /**
         * Reads only the alarm-level settings, the same lookup collectSettings starts with,
         * without merging membership, user or default values; the result may be null.
         */
        suspend fun getOfAlarm(alarmid: String): AlarmSettings? {
            val trace = FirebasePerformance.startTrace("Repo." + "AlarmSettings." + "getOfAlarm")
            return withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) {
                collectAlarmSettingsTask(alarmid)
            }.also {
                trace.stop()
            }
        }

        /**
         * Only the local store is touched; no Firestore call is made here.
         */
        suspend fun deleteOfMembership(membershipid: String) {
            val trace = FirebasePerformance.startTrace("Repo." + "AlarmSettings." + "deleteOfMembership")
            withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) {
                deleteMembershipTask(membershipid)
            }
            AnalyticsLogger.log("AlarmSettings(membership) deleted: ${membershipid}")
            trace.stop()
        }

        /**
         * A null duidW runs deleteNotUserTask, and any other value runs deleteNotUserNotInTask
         * with it; in the first case the log prints "not null".
         */
        suspend fun deleteOfNotUser(duidW: String?) {
            val trace = FirebasePerformance.startTrace("Repo." + "AlarmSettings." + "deleteOfNotUser")
            if (duidW == null) {
                withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) { deleteNotUserTask() }
            } else {
                withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) { deleteNotUserNotInTask(duidW) }
            }
            AnalyticsLogger.log("AlarmSettings(user) deleted: not " + duidW)
            trace.stop()
        }
        
        /**
         * With net = true and a signed-in user, the alarmsettings document is deleted first and
         * its completion awaited. The local rows are removed afterwards regardless of net or
         * sign-in state.
         */
        suspend fun deleteOfAlarm(alarmid: String, net: Boolean) {
            val trace = FirebasePerformance.startTrace("Repo." + "AlarmSettings." + "deleteOfAlarm")

            if(Authentication.isSignedIn && net) {
                val fsKey = AlarmSettings.firestoreDocKey(alarmid)
                run {
                    val intent = "deleteAlarmSettings"
                    val trace = FirebasePerformance.startTrace(intent)
                    // Sign-in is read again here, so the " (nofs)" log text and the skipped delete
                    // apply only if sign-in state changed after the outer check.
                    val withNet = Authentication.isSignedIn
                    AnalyticsLogger.log("AlarmSettings törlése Firestoreból" + (if (!withNet) " (nofs)" else "") + ". (${fsKey})")
                    if (withNet) {
                        FirestoreDB.addStat(intent, "alarmsettings", 2)
                        val firestore = try {
                            DatabaseHolder.ensureInitialized()
                            FirebaseFirestore.getInstance()
                        } catch (t: Throwable) {
                            WTApplication.reportError(t, "getFirestore", false)
                            null
                        }
                        // Firestore's delete succeeds even when the document does not exist, so
                        // deleting an alarm with no remote settings is not an error.
                        val task = firestore!!.collection("alarmsettings").document(fsKey).delete()
                        task.awaitTask(intent)
                    }
                    trace.stop()
                }
            }
            withContext(Dispatchers.IO + WTApplication.coroutineExceptionHandler) {
                deleteAlarmTask(alarmid)
            }
            AnalyticsLogger.log("AlarmSettings(alarm) deleted" + (if(!net) " (local)" else "") + ": ${alarmid}")
            trace.stop()
        }
    }
}
