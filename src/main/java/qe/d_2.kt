/*
 * Creates a Handler on a given Looper that posts asynchronous messages where the platform allows
 * it, and builds a coroutine dispatcher for the main looper once on first use.
 */
package qe

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object d_2 {
  @Volatile private var choreographer: Choreographer? = null

  init {
    // Builds the main-thread context eagerly; a failure is swallowed and the result is not kept.
    runCatching {
      a(Looper.getMainLooper()).asCoroutineDispatcher()
    }.getOrNull()
  }

  @JvmStatic
  fun a(looper: Looper): Handler {
    val clazz = Handler::class.java
    if (Build.VERSION.SDK_INT >= 28) {
      return clazz.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
    } else {
      return try {
        // The true argument is the asynchronous flag; if this constructor does not exist, a plain
        // synchronous Handler is returned instead.
        val constructor = clazz.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
        constructor.newInstance(looper, null, true)
      } catch (_: NoSuchMethodException) {
        Handler(looper)
      }
    }
  }
}
