/*
 * Reads and writes profile documents in the Firestore "profiles" collection, keyed by puid. Each
 * write method first calls checkAndSetNofs on the profile, logs to Crashlytics, and returns
 * without writing when nofs is true. Otherwise it records a stat and builds a field map. It puts a
 * merge set of that map and the ProfileIndexFS index update into one write batch, so both commit
 * together or neither does. Every write stamps servertime with the server clock, and each method
 * suspends until its task is awaited.
 */
package app.sync.firestore

import androidx.activity.AppUtils
import com.google.firebase.firestore.Blob
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.google.firebase.perf.metrics.AddTrace
import firebase.DatabaseHolder
import firebase.AnalyticsLogger
import profile.Profile
import app.bralatra.engine.FirestoreDB
import tags.AlertTags
import tasks.TaskAwaiter

object ProfileFirestore {

    @AddTrace(name = "getProfile")
    suspend fun getProfile(puid: String): Profile? {
        FirestoreDB.addStat("getProfile","profiles", 3)

        // The !! throws NullPointerException when the holder has no instance, after the stat above
        // has already been counted.
        val firestore = DatabaseHolder.getFirestore()!!

        val task = firestore.collection("profiles")
            .document(puid)
            .get(Source.DEFAULT)

        val document = TaskAwaiter.awaitResult(task, "getProfile")

        // Yields null when the awaited result is null or the document does not exist; otherwise
        // the fields map onto Profile.
        val profile = document?.toObject(Profile::class.java)

        return profile
    }

    @AddTrace(name = "insertOrUpdateProfile")
    suspend fun insertOrUpdateProfile(callerId: String, profile: Profile) {
        val callLabel = AlertTags.append(callerId, "insertOrUpdateProfile-${AppUtils.prefix3(profile.puid)}")

        // Runs before the log line so the log text and the early return both see the nofs value it
        // leaves.
        profile.checkAndSetNofs()
        AnalyticsLogger.logToCrashlytics("Profile frissítése Firestoreban${if (profile.nofs==true) " (nofs)" else ""} $callLabel. (${profile.name})")
        if (profile.nofs==true) {
            return
        }

        FirestoreDB.addStat("insertOrUpdateProfile","profiles", 1)

        val profileData = toMap(profile)

        // Kiválasztjuk, hogy mely mezőket írja felül/nulláz a Firestore
        profileData["servertime"] = FieldValue.serverTimestamp()
        // With merge, keys missing from the map keep their stored values, so avatar, nofs and
        // members stay untouched in Firestore; avatar is written only by setNameAndAvatar.
        profileData.remove("avatar")
        profileData.remove("nofs")
        profileData.remove("members")

        val firestore = DatabaseHolder.getFirestore()!!
        val batch = firestore.batch()

        val profileRef = DatabaseHolder.getFirestore()!!.collection("profiles").document(profile.puid)

        // Merge writes only the keys in profileData instead of replacing the whole document.
        batch.set(profileRef, profileData, SetOptions.merge())
        ProfileIndexFS.addProfileIndexUpdateToBatch(batch, profile.puid)

        val completion = batch.commit()
        // Suspends until the batch commits; a failed commit means neither the profile nor the
        // index update is stored.
        TaskAwaiter.await(completion, "firestore commit batch $callLabel")
    }

    @AddTrace(name = "setGroupConnectCode")
    suspend fun setGroupConnectCode(callerId: String, profile: Profile) {
        val callLabel = AlertTags.append(callerId, "setGroupConnectCode-${AppUtils.prefix3(profile.puid)}")

        profile.checkAndSetNofs()
        AnalyticsLogger.logToCrashlytics("Connectcode (group) mentése Firestoreba${if (profile.nofs==true) " (nofs)" else ""} $callLabel: ${profile.groupconnectcode}")
        if (profile.nofs==true) {
            return
        }

        FirestoreDB.addStat("setGroupConnectCode","profiles", 1)

        val firestore = DatabaseHolder.getFirestore()!!
        val batch = firestore.batch()

        val profileRef = DatabaseHolder.getFirestore()!!.collection("profiles").document(profile.puid)
        // Only these three fields change; puid is included so a document newly created by this
        // merge still carries its own key.
        val updateData = mapOf(
            "puid" to profile.puid,
            "groupconnectcode" to profile.groupconnectcode,
            "servertime" to FieldValue.serverTimestamp()
        )

        batch.set(profileRef, updateData, SetOptions.merge())
        ProfileIndexFS.addProfileIndexUpdateToBatch(batch, profile.puid)

        val completion = batch.commit()
        TaskAwaiter.await(completion, "firestore commit batch $callLabel")
    }

    @AddTrace(name = "setNameAndAvatar")
    suspend fun setNameAndAvatar(callerId: String, profile: Profile) {
        val callLabel = AlertTags.append(callerId, "setNameAndAvatar-${AppUtils.prefix3(profile.puid)}")

        profile.checkAndSetNofs()
        AnalyticsLogger.logToCrashlytics("Name mentése Firestoreba${if (profile.nofs==true) " (nofs)" else ""} $callLabel: ${profile.name}")
        if (profile.nofs==true) {
            return
        }

        FirestoreDB.addStat("setName","profiles", 1)

        val firestore = DatabaseHolder.getFirestore()!!
        val batch = firestore.batch()

        val profileRef = DatabaseHolder.getFirestore()!!.collection("profiles").document(profile.puid)
        val updateData = mapOf(
            "puid" to profile.puid,
            "name" to profile.name,
            "avatar" to (profile.avatar ?: Blob.fromBytes(ByteArray(0))),
            "avatarsize" to profile.avatarsize,
            "servertime" to FieldValue.serverTimestamp()
        )

        batch.set(profileRef, updateData, SetOptions.merge())
        ProfileIndexFS.addProfileIndexUpdateToBatch(batch, profile.puid)

        val completion = batch.commit()
        TaskAwaiter.await(completion, "firestore commit batch $callLabel")
    }

}
