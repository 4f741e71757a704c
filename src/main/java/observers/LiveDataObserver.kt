/*
 * LiveData observation where the callback decides after each value whether watching goes on.
 */
package observers

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** What a [LiveDataObserver] callback wants next. */
enum class ObserverResult { CONTINUE, STOP }

/**
 * Observes a LiveData without a lifecycle owner until the callback answers [ObserverResult.STOP];
 * then the observer is removed. Call on the main thread (LiveData.observeForever).
 */
object LiveDataObserver {
    fun <T> observe(liveData: LiveData<T>, callback: (T) -> ObserverResult) {
        val observer = object : Observer<T> {
            override fun onChanged(value: T) {
                // `this` is the anonymous observer, so exactly this registration is removed.
                // observeForever delivers a value already held at once, so this can run before
                // observe returns.
                if (callback(value) == ObserverResult.STOP) liveData.removeObserver(this)
            }
        }
        liveData.observeForever(observer)
    }
}
