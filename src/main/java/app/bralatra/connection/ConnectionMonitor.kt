/*
 * Tracks connectivity from two sources and keeps this device's online flag in the Realtime
 * Database in step with them. Android network callbacks post ConnectionEvent tagged "SYS", and the
 * .info/connected listener posts ConnectionEvent tagged "RTDB". The init block routes every
 * ConnectionEvent to updateConnectionInfoInRealtimeDB, and routes foreground and background events
 * to the callback toggle. connectedState is written only by the RTDB listener and gates both
 * database writers, so subscribeConnectionChanges must have run and reported true before anything
 * is written.
 */
package app.bralatra.connection

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import app.bralatra.engine.AnalyticsEvents
import app.bralatra.engine.Events
import app.bralatra.engine.Events.AppBackgroundedEvent
import app.bralatra.engine.Events.AppForegroundedEvent
import app.bralatra.engine.Events.ConnectionEvent
import app.bralatra.engine.FirestoreDB
import app.bralatra.engine.ScheduleCalculator.getRealtimeConnection
import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.NavigationHelper
import db.PerformanceTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import firebase.AnalyticsLogger
import firebase.Authentication
import firebase.DatabaseHolder
import androidx.core.content.ContextCompat
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener

/**
 * Tracks device connectivity and publishes connection state to Realtime Database.
 */
object ConnectionMonitor {

    /**
     * Null until the first .info/connected report arrives. isOnline falls back to the system check
     * while it is null, and the database writers act only when it is exactly true.
     */
    var connectedState: Boolean? = null

    /** When the large time offset warning was last shown (server time, ms). */
    var lastCheckTime: Long = 0
    /**
     * Whether networkCallback is currently registered with ConnectivityManager, so register and
     * unregister are each issued once. It is read and written only inside synchronized(lock).
     */
    private var callbackRegistered = false
    private val lock = Any()
    /** The .info/connected listener (null until subscribed). */
    @JvmField var snapshotListener: ValueEventListener? = null
    /** The .info/serverTimeOffset listener (null until subscribed). */
    @JvmField var realtimeListener: ValueEventListener? = null

    /**
     * Posts "SYS" events that reach updateConnectionInfoInRealtimeDB through the bus. They never
     * change connectedState, so they only prompt a rewrite while the RTDB state is already true.
     */
    private class ConnectivityCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            AnalyticsLogger.Analytics.logToCrashlytics("Connection changed to: true (SYS)")
            ConnectionEvent("SYS", true).post()
        }
        override fun onLost(network: Network) {
            AnalyticsLogger.Analytics.logToCrashlytics("Connection changed to: false (SYS)")
            ConnectionEvent("SYS", false).post()
        }
    }

    /**
     * A single instance, so unregisterNetworkCallback receives the same object that was
     * registered.
     */
    private val networkCallback = ConnectivityCallback()

    /**
     * Runs on first access of the object, which registers the callback (if in foreground) and the
     * three bus handlers.
     */
    init {
        // Initialize callback registration
        registerOrUnregisterNetworkCallback()

        Events.WTBus.registerToBus<ConnectionEvent>(this) {
            updateConnectionInfoInRealtimeDB()
        }

        Events.WTBus.registerToBus<AppForegroundedEvent>(this) {
            registerOrUnregisterNetworkCallback()
        }

        Events.WTBus.registerToBus<AppBackgroundedEvent>(this) {
            registerOrUnregisterNetworkCallback()
        }
    }

    /**
     * Registers only when the app is in the foreground and nothing is registered yet. In every
     * other case where a callback is registered, it unregisters. Returns the manager, or null when
     * the service is unavailable or a call throws (after reporting).
     */
    fun registerOrUnregisterNetworkCallback(): ConnectivityManager? {
        return try {
            val cm: ConnectivityManager? = ContextCompat.getSystemService(NavigationHelper.getAppContext(), ConnectivityManager::class.java)
            if (cm != null) {
                // Makes the check of callbackRegistered and its update one step, so concurrent bus
                // events cannot register twice.
                synchronized(lock) {
                    if (WTApplication.isForeground && !callbackRegistered) {
                        cm.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
                        callbackRegistered = true
                    } else if (callbackRegistered) {
                        cm.unregisterNetworkCallback(networkCallback)
                        callbackRegistered = false
                    }
                    cm
                }
            } else null
        } catch (t: Throwable) {
            WTApplication.reportError(t, "rOUNC", false)
            null
        }
    }

    /**
     * True when any known network has the INTERNET capability and, from API 23 on, is also
     * VALIDATED. Below M, validation is not checked. The call is timed by a performance trace.
     */
    fun isDeviceConnectedToNetwork(): Boolean {
        val trace = PerformanceTracer.startTrace("isDeviceConnectedToNetwork")
        val result = try {
            val cm: ConnectivityManager? = ContextCompat.getSystemService(NavigationHelper.getAppContext(), ConnectivityManager::class.java)
            if (cm != null) {
                val networks = cm.allNetworks.toList()
                networks.mapNotNull { cm.getNetworkCapabilities(it) }.any {
                    it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                }
            } else false
        } catch (t: Throwable) {
            WTApplication.reportError(t, "isDeviceConnectedToNetwork", false)
            // The null from a caught error becomes false through the elvis below, so failures read
            // as offline.
            null
        } ?: false
        trace.stop()
        return result
    }

    /**
     * Online as the Realtime Database last reported it; the system network check stands in until
     * the first report.
     */
    fun isOnline(): Boolean = connectedState ?: isDeviceConnectedToNetwork()

    /**
     * Updates the connection name in the RTDB for this device's connection.
     */
    fun updateConnectionName(name: String) {
        val deviceUser = Authentication.getDeviceUser()
        val ref = try {
            DatabaseHolder.ensureInitialized()
            FirebaseDatabase.getInstance()
        } catch (t: Throwable) {
            WTApplication.reportError(t, "getRealtimeDatabase", false)
            null
        }
        // Writes to connections/<device user>/name, a different path builder from the one
        // getRealtimeConnection uses for the online flag.
        ref!!.getReference("connections").child(deviceUser)
            .child("name").setValue(name)
    }

    fun subscribeConnectionChanges() {
        val ref = try {
            DatabaseHolder.ensureInitialized()
            FirebaseDatabase.getInstance()
        } catch (t: Throwable) {
            WTApplication.reportError(t, "getRealtimeDatabase", false)
            null
        }
        // .info/connected is a client-side node that Firebase updates whenever this client's link
        // to the database opens or closes.
        val connectedRef = ref!!.getReference(".info/connected")
        val listener = ConnectedListener()
        connectedRef.addValueEventListener(listener)
        // Only the most recently added listener is kept here, while each call adds another
        // listener to the reference.
        snapshotListener = listener
    }

    /**
     * Cancels the pending disconnect write and marks this device offline in the RTDB.
     */
    fun stopConnectionInfo(): Unit? {
        return try {
            // Does nothing and returns Unit unless the RTDB reports connected and a user is signed
            // in. Null is returned only when a call throws.
            if (connectedState == true && Authentication.isSignedIn()) {
                FirestoreDB.addStat("CONNstop", "connections", 1, realtime = true)
                // Cancels the pending disconnect write for this connection
                val query = getRealtimeConnection(Authentication.getDeviceUser())
                // Cancelling first stops the queued offline update from firing later, after this
                // explicit offline write.
                query.onDisconnect().cancel()

                val connectionsRef = getRealtimeConnection(Authentication.getDeviceUser())
                connectionsRef.updateChildren(mapOf<String, Any>(
                    "isonline" to false,
                    "time" to ServerValue.TIMESTAMP
                ))
                AnalyticsLogger.Analytics.logToCrashlytics("Connection info stopped.")
            }
            Unit
        } catch (t: Throwable) {
            WTApplication.reportError(t, "stopConnectionInfo", false)
            null
        }
    }

    /**
     * Marks this device online in the RTDB and sets the values written when the connection drops.
     */
    fun updateConnectionInfoInRealtimeDB(): Unit? {
        val trace = PerformanceTracer.startTrace("updateConnectionInfoInRealtimeDB")
        val result = try {
            // Same gate as stopConnectionInfo, so "SYS" events that arrive before the first RTDB
            // report write nothing.
            if (connectedState == true && Authentication.isSignedIn()) {
                FirestoreDB.addStat("CONNupdate", "connections", 1, count = 2, realtime = true)

                val connectionsRef = getRealtimeConnection(Authentication.getDeviceUser())
                // ServerValue.TIMESTAMP is resolved by the server, so "time" does not depend on
                // the device clock.
                connectionsRef.updateChildren(mapOf<String, Any>(
                    "isonline" to true,
                    "time" to ServerValue.TIMESTAMP
                ))

                // Queues the offline values to be written when this connection drops
                val query = getRealtimeConnection(Authentication.getDeviceUser())
                val offlineValues = mapOf<String, Any>(
                    "isonline" to false,
                    "time" to ServerValue.TIMESTAMP
                )
                // The server applies this update itself when it notices the client is gone,
                // stamping the time at that moment. It must be re-queued on each reconnect, which
                // the RTDB event that follows a reconnect triggers.
                query.onDisconnect().updateChildren(offlineValues)

                AnalyticsLogger.Analytics.logToCrashlytics("Connection info updated.")
            }
            Unit
        } catch (t: Throwable) {
            WTApplication.reportError(t, "updateConnectionInfoInRealtimeDB", false)
            null
        }
        trace.stop()
        return result
    }

    /**
     * Internal listener for Realtime Database connection status changes.
     */
    private class ConnectedListener : ValueEventListener {
        /**
         * Moves the work onto a background coroutine with a 300-second timeout. Because onTimeout
         * is null here, a timeout is rethrown and reported like any other error.
         */
        override fun onDataChange(snapshot: DataSnapshot) {
            val name = "bg-global(300)-RTobsDocTy-subscribeConnectionChanges"
            GlobalScope.launch(Dispatchers.Default + WTApplication.exceptionHandler) {
                coroutineScope {
                    val jobName = "job-$name"
                    val onTimeout: (suspend () -> Unit)? = null
                    try {
                        withTimeout(300 * 1000L) {
                            FirestoreDB.addStat("subscribeConnectionChanges", ".info/connected", 3, realtime = true)
                            // The boxed Boolean type makes a missing value come back as null
                            // rather than throwing. connectedState then returns to null, and
                            // isOnline uses the system check again.
                            val connected = snapshot.getValue(Boolean::class.javaObjectType)
                            connectedState = connected
                            AnalyticsLogger.Analytics.logToCrashlytics("Connection changed to: $connected (RTDB)")
                            // Posting this event leads to updateConnectionInfoInRealtimeDB, which
                            // now sees the new connectedState.
                            ConnectionEvent("RTDB", connected).post()
                        }
                    } catch (t: Throwable) {
                        try {
                            if (t is TimeoutCancellationException && onTimeout != null) {
                                onTimeout()
                            } else {
                                throw t
                            }
                        } catch (nested: Throwable) {
                            WTApplication.reportError(nested, jobName, false)
                        }
                    }
                }
            }
        }

        /**
         * Called when the server refuses or ends the observation, after which this listener
         * receives no further changes.
         */
        override fun onCancelled(error: DatabaseError) {
            AnalyticsEvents.handleDatabaseObservationException(error, "subscribeConnectionChanges")
        }
    }
}
