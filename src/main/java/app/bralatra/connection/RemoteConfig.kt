/*
 * Keeps one app-wide copy of the remote config, seeded from stored preferences and refreshed from
 * the realtime database's "config" node. A getConfig call made while no listener is set launches
 * observeConfig, which registers a ConfigListener and records it in listener. Later calls just
 * return the cache. Each data change is handled on a background coroutine that stores the new
 * value, replaces the cache and posts a ConfigEvent when the value differed.
 */
package app.bralatra.connection

import app.data.AppConfigs
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import app.bralatra.engine.AnalyticsEvents
import app.bralatra.engine.Events
import app.bralatra.engine.FirestoreDB
import app.bralatra.engine.Mutex
import app.bralatra.infrastructure.WTApplication
import db.PerformanceTracer
import util.CoroutineUtils
import app.bralatra.engine.PreferenceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import firebase.AnalyticsLogger
import firebase.DatabaseHolder

object RemoteConfig {

    /** Latest config data; starts from the stored copy and is kept up to date by [ConfigListener]. */
    private var cachedConfig: AppConfigs = PreferenceHelper.getConfigData() ?: AppConfigs()
    @JvmField var listener: ValueEventListener? = null
    /**
     * Returns the cache at once, so a caller arriving before the first change sees the stored or
     * default config. Every call made while listener is still null launches another observeConfig.
     */
    fun getConfig(): AppConfigs {
        if (listener == null)
            CoroutineUtils.launchNamed(::observeConfig, "observeconfigdata")
        return cachedConfig
    }

    /** The config under the names some callers read it by. */
    fun config(): AppConfigs = getConfig()

    fun current(): AppConfigs = getConfig()

    /** Starts listening to the "config" node, unless a listener is already set. */
    suspend fun observeConfig() {
        val trace = PerformanceTracer.startTrace("observeConfig")

        val id = "configobservationsetters"
        // Several getConfig calls can launch this before listener is set, so the shared id and the
        // listener == null condition are handed to Mutex for that case.
        Mutex.mutex(id, checkCondition = {
            listener == null
        }) {

            val database = try {
                DatabaseHolder.ensureInitialized()
                FirebaseDatabase.getInstance()
            } catch (e: Throwable) {
                WTApplication.errors.reportError(e, "getRealtimeDatabase", false)
                null
            }
            val ref = database!!.getReference("config")
            val l = ConfigListener()
            ref.addValueEventListener(l)
            // Once listener is set, getConfig stops launching new observations.
            listener = l
            AnalyticsLogger.log("Config observation is started.")
        }
        trace.stop()
    }

    /** Listens to the "config" node and keeps the cached and stored config up to date. */
    private class ConfigListener : ValueEventListener {

        override fun onDataChange(snapshot: DataSnapshot) {

            val taskName = "bg-" + "global(300)-RTobsDocTy-CONFIG.observeConfig"
            // The snapshot is parsed and stored in a background scope rather than inside the
            // database callback itself.
            GlobalScope.launch(Dispatchers.Default + WTApplication.backgroundContext) {
                coroutineScope {
                    val jobName = "job-$taskName"
                    try {
                        // 300 seconds becomes a timeout of 300 * 1000L = 300000 ms.
                        val maxDuration: Int = 300

                        // A run that takes longer than maxDuration seconds is cancelled and reported
                        withTimeout(maxDuration * 1000L) {

                            FirestoreDB.addStat("CONFIG.observeConfig", "config", 3, realtime = true)

                            val data = snapshot.getValue(AppConfigs::class.java)

                            // A null value, such as a missing node, leaves both the cache and the
                            // stored copy unchanged.
                            if (data != null) {
                                // The comparison uses the cache before it is replaced, so an
                                // identical snapshot is still stored and cached but posts no
                                // ConfigEvent.
                                val isUpdatedData = getConfig() != data
                                PreferenceHelper.EncryptedPrefs.putObject("configData", data)
                                cachedConfig = data
                                if (isUpdatedData) Events.ConfigEvent().post()
                            }
                        }
                    } catch (e: Throwable) {
                        // Timeout cancellations and parse errors both land here and are reported
                        // under a name like "job-bg-global(300)-RTobsDocTy-CONFIG.observeConfig".
                        WTApplication.errors.reportError(e, jobName, false)
                    }
                }
            }
        }
		/**
		 * After a cancellation listener stays set, so getConfig does not start a new observation.
		 */
		override fun onCancelled(exception: DatabaseError) = AnalyticsEvents.handleDatabaseObservationException(exception, "CONFIG.observeConfig")

    }

}
