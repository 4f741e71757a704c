/*
 * Publishes whether any network is available, but only while observed. onActive seeds the value
 * from the current active network and registers a callback for every network. The callback keeps a
 * set of available networks and posts whether any remain, and onInactive unregisters the callback
 * and empties the set.
 */
package app.dispatch2

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData

/**
 * Whether the device has a network, while observed: registers a network callback when it gets an
 * active observer and removes it when the last one goes.
 */
class ConnectionLiveData(application: Application) : LiveData<Boolean>() {

    private val connectivityManager: ConnectivityManager? =
        ContextCompat.getSystemService(application, ConnectivityManager::class.java)

    /**
     * Guarded by synchronized blocks because network callbacks arrive on a connectivity thread,
     * while onActive and onInactive run on the main thread.
     */
    private val networks = mutableSetOf<Network>()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            synchronized(networks) { networks.add(network) }
            postValue(true)
        }
        override fun onLost(network: Network) {
            // Posts false only once the last tracked network is lost; losing Wi-Fi while mobile
            // data is still in the set keeps true.
            postValue(synchronized(networks) { networks.remove(network); networks.isNotEmpty() })
        }
    }

    override fun onActive() {
        val cm = connectivityManager ?: return
        // Set with value, not postValue, because onActive runs on the main thread; a null manager
        // leaves the value unset and registers nothing.
        value = cm.activeNetwork != null
        cm.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
    }

    override fun onInactive() {
        connectivityManager?.unregisterNetworkCallback(callback)
        synchronized(networks) { networks.clear() }
    }
}
