/*
 * Wraps Spotify authorization, search, playback and stop for the app. checkTokenAndRunS runs an
 * action with the saved access token. If there is no token, or the action throws with it,
 * checkTokenAndRunS stores the action in pendingAction and opens the login activity with request
 * code 300. handleActivityResult later saves the returned token and runs that stored action. play
 * and stop go through connect, which reuses the cached appRemote while it is connected or opens a
 * new connection. startSearch debounces queries with searchCounter so that only the newest query
 * searches after 500 ms.
 */
package app.bralatra.engine

import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.resString
import app.bralatra.connection.RemoteConfig
import app.bralatra.navigation.NavigationHelper
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import com.spotify.android.appremote.api.Connector
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.sdk.android.auth.AuthorizationClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import firebase.AnalyticsLogger.Analytics
import firebase.Authentication
import spotifysearch.SpotifySearchApi
import tags.AlertTags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

object SpotifyHelper {

    data class SearchResult(val title: String, val artist: String?, val uri: String, val isHeader: Boolean)

    /**
     * handleActivityResult invokes whichever callback is non-null, and both in turn if both are
     * set; checkTokenAndRunS only fills actionS.
     */
    data class AfterAction(val action: ((token: String)->Unit)? = null, val actionS: (suspend (token: String)->Unit)?)

    /**
     * Built on first access; the system property "spotify.apibaseurl" overrides the base URL from
     * resources when set.
     */
    internal val apiService = lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("spotify.apibaseurl") ?: resString(R.string.spotify_apibaseurl))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SpotifySearchApi::class.java)
    }
    /**
     * Set before the login activity opens and cleared by handleActivityResult; a second login
     * request before the result arrives overwrites the first action.
     */
    private var pendingAction: AfterAction? = null
    /**
     * Cached by connect after a successful connection and reused while isConnected is true.
     */
    private var appRemote: SpotifyAppRemote? = null
    /**
     * Every startSearch increments this; a delayed search runs only if its number still equals the
     * current value.
     */
    val searchCounter = AtomicInteger(0)

    fun disconnect() {
        // appRemote is not cleared here; connect checks isConnected, so a disconnected cached
        // remote is replaced on the next connect.
        appRemote?.let {
            SpotifyAppRemote.disconnect(it)
        }
    }

    suspend fun checkTokenAndRunS(action: suspend (token: String)->Unit) {
        // The token lives under "sAT" in encrypted prefs; a blank value means there is no token.
        val savedToken = PreferenceHelper.EncryptedPrefs.get("sAT", "")
        if (savedToken.isNotBlank()) {
            // Any Throwable from the action counts as an invalid token: the token is cleared and
            // login follows, so the action can run a second time with the new token.
            try {
                action(savedToken)
                return
            } catch (ex: Throwable) {
                Analytics.logEventWithValue("wta_spotify_invalidtoken", null)
                Analytics.logError(ex, "Spotify invalid token", false)
                PreferenceHelper.setSpotifyAccessToken("")
            }
        }

        pendingAction = AfterAction(null, action)
        val ct = com.spotify.sdk.android.auth.AuthorizationRequest.Builder(
            resString(R.string.spotify_clientid),
            com.spotify.sdk.android.auth.AuthorizationResponse.Type.TOKEN,
            resString(R.string.spotify_redirecturl)
        )
        ct.setScopes(arrayOf(
                "app-remote-control",
                "user-modify-playback-state",
                "user-top-read")
            )
        // Returns as soon as the login activity opens; the action runs later from
        // handleActivityResult, which accepts only this request code 300.
        AuthorizationClient.openLoginActivity(NavigationHelper.activity, 300, ct.build())
    }

    private suspend fun search(requestId: Int, query: String): Unit? {
        try {
            Analytics.logEventWithValue("wta_spotify_search", "$requestId: $query")
            // The search itself (SpotifySearchApi) posts its results as a SpotResultReceivedEvent,
            // and only for the latest request id.
            checkTokenAndRunS { token ->
                runSpotifySearch(token, query, requestId)
            }
        } catch (ex: Throwable) {
            WTApplication.handleException(ex, "Spotify.search", false)
            // The latest search gets an empty result flagged as an error.
            ErrorHandlerCallback(requestId, query).invoke(ex)
            return null
        }
        // Returns Unit on success and null after a handled failure; play, handleActivityResult and
        // stop follow the same convention.
        return Unit
    }

    fun play(tag: String, uri: String, onFailure: (()->Unit)? = null, randomVolume: Boolean = true): Unit? {
        try {
            val t = AlertTags.subTag(tag, "play")
            Analytics.logEventWithValue("wta_spotify_play", uri)
            // randomVolume goes both to the action and to connect as its fatal flag, so with the
            // default true a failed connection also shows the error dialog.
            connect(
                t,
                PlayUriWithExtrasAction(uri, t, null, randomVolume, onFailure),
                onFailure ?: { }, randomVolume)
        } catch (ex: Throwable) {
            WTApplication.handleException(ex, "Spotify.play", false)
            return null
        }
        return Unit
    }

    fun connect(tag: String, onConnected: (SpotifyAppRemote)->Unit, onFailure: ()->Unit, fatal: Boolean) {
        val existingRemote = appRemote
        if (existingRemote != null && existingRemote.isConnected) {
            onConnected(existingRemote)
            return
        }
        // showAuthView(true) lets the Spotify app show its own authorization view while
        // connecting.
        val cp = com.spotify.android.appremote.api.ConnectionParams.Builder(
            resString(R.string.spotify_clientid))
            .setRedirectUri(resString(R.string.spotify_redirecturl))
            .showAuthView(true)
            .build()
        val ccl: Connector.ConnectionListener = object : Connector.ConnectionListener {
            override fun onConnected(spotifyAppRemote: SpotifyAppRemote?) {
                // A successful callback without a remote is handled the same way as onFailure.
                if (spotifyAppRemote == null) {
                    Analytics.logException(Exception("Spotify connected - null appremote ($tag)"), null, false)
                    if (fatal)
                        showError()
                    onFailure.invoke()
                } else {
                    appRemote = spotifyAppRemote
                    onConnected.invoke(spotifyAppRemote)
                }
            }

            override fun onFailure(exception: Throwable?) {
                Analytics.logExceptionWithMessage(exception ?: Exception("unknown error"), "Spotify onfailure: $tag")
                if (fatal)
                    showError()
                onFailure.invoke()
            }
        }
        SpotifyAppRemote.connect(NavigationHelper.appContext, cp, ccl)
    }

    suspend fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Unit? {
        val t = "Spotify.handleActivityResult"
        try {
            // error throws IllegalStateException, which the catch below logs before returning
            // null.
            if (requestCode != 300) {
                error("Invalid requestCode for Spotify!")
            }
            val response = AuthorizationClient.getResponse(resultCode, intent)
            when (response.type) {
                com.spotify.sdk.android.auth.AuthorizationResponse.Type.TOKEN -> {
                    // Handle successful response
                    val token = response.accessToken
                    PreferenceHelper.setSpotifyAccessToken(token)
                    val a = pendingAction
                    Analytics.logEventWithValue("wta_spotify_handleactivityresult", true)
                    if (a == null)
                        Analytics.logException(Exception("Spotify TOKEN - null action"), null, false)
                    if (response.accessToken == null)
                        Analytics.logException(Exception("Spotify TOKEN - null token"), null, false)
                    if (a != null && response.accessToken != null) {
                        // actionS is a suspend call, so this method waits for it to finish before
                        // clearing pendingAction.
                        a.action?.invoke(response.accessToken)
                        a.actionS?.invoke(response.accessToken)
                    }
                }
                else -> {
                    Analytics.logException(Exception("${response.type} | ${response.code} | ${response.error} | ${response.state}"), null, false)
                    DialogHelper.launchMessageDialogStart("spotifyError", R.string.settings_spotifyerror)
                }
            }
            // Cleared after both TOKEN and other response types, but not when the action throws,
            // because the exception jumps to the catch.
            pendingAction = null
        } catch (ex: Throwable) {
            WTApplication.handleException(ex, t, false)
            return null
        }
        return Unit
    }

    fun stop(tag: String, wholeThing: Boolean): Unit? {
        val t = "Spotify.stop $tag"
        try {
            if (isAllowed()) {
                val lt = AlertTags.subTag(tag, "stop")
                Analytics.logEventWithValue("wta_spotify_stop", wholeThing)
                // When wholeThing is true, the stop runs only over an existing connection and
                // never opens a new one; otherwise connect may open one. Passing fatal as true
                // shows the dialog on failure.
                if (!wholeThing || appRemote?.isConnected == true)
                    connect(lt, SetPlaybackSpeedAction(lt, wholeThing), { }, true)
            }
        } catch (ex: Throwable) {
            WTApplication.handleException(ex, t, false)
            return null
        }
        return Unit
    }

    /**
     * True when the Spotify app is installed on the device.
     */
    fun isSpotifyInstalled(): Boolean? = try {
        // getPackageInfo throws NameNotFoundException when the package is absent, which yields
        // false.
        NavigationHelper.appContext.packageManager.getPackageInfo("com.spotify.music", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun showError() {
        DialogHelper.launchMessageDialogStart("spotifyError", R.string.settings_spotifyerror)
    }

    fun isAllowed(): Boolean {
        val spotifyEmails = RemoteConfig.getConfig().spotifyEmails.split(",")
        if (spotifyEmails.isEmpty() || spotifyEmails.all { it.isBlank() }) {
            return true
        }
        val email = Authentication.deviceUser
        return spotifyEmails.contains(email)
    }

    fun startSearch(query: String) {
        // Example: two calls within 500 ms leave the counter at 2. The first coroutine sees 1 ≠ 2
        // and skips, and only the second one searches.
        val r = searchCounter.incrementAndGet()
        // Only the newest request still runs once the delay has passed
        GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
            delay(500)
            if (r == searchCounter.get())
                search(r, query)
        }
    }
}
