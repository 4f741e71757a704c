/*
 * Creates the default FirebaseApp from the app context, lazily, before any Firestore or Functions
 * instance is fetched. Every getter and init alias goes through one double-checked initialize, so
 * callers need no set-up order.
 */
package firebase

import app.bralatra.navigation.NavigationHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions

/**
 * Makes sure the default FirebaseApp exists before a Firebase service is looked up (the callers
 * call one of the init names, then getInstance), and hands out Firestore and Functions.
 */
object DatabaseHolder {

    /** Set once the first App Check token request has answered (successfully or not). */
    @JvmField @Volatile var appCheckReady: Boolean = false

    /**
     * Volatile so the unlocked check in initialize sees a true written by another thread.
     */
    @Volatile private var initialized = false

    /** Initializes the default FirebaseApp from the app context, once. */
    @JvmStatic
    fun initialize() {
        if (initialized) return
        // Two threads past the fast check queue here; the second finds the flag set and skips.
        synchronized(this) {
            if (!initialized) {
                val context = NavigationHelper.appContext
                // Skips creation when a default app already exists, so an app created elsewhere is
                // reused rather than created again.
                if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
                initialized = true
            }
        }
    }

    @JvmStatic fun ensureInitialized() = initialize()

    @JvmStatic fun initRealtime() = initialize()

    @JvmStatic
    fun getFirestore(): FirebaseFirestore? {
        initialize()
        return FirebaseFirestore.getInstance()
    }

    @JvmStatic fun firestore(): FirebaseFirestore? = getFirestore()

    @JvmStatic
    fun getFunctions(): FirebaseFunctions {
        initialize()
        return FirebaseFunctions.getInstance()
    }

    val functions: FirebaseFunctions
        @JvmName("functionsProperty") get() = getFunctions()

    @JvmStatic @JvmName("functionsCall") fun functions(): FirebaseFunctions = getFunctions()
}
