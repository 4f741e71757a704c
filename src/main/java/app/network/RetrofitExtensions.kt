package app.network

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

// Suspends, then resumes the caller with the exception after a round trip through the dispatcher.
suspend fun <T> suspendAndThrow(error: Exception) = suspendCoroutineUninterceptedOrReturn<T> {

    Dispatchers.Default.dispatch(it.context, Runnable {
        it.intercepted().resumeWithException(error)
    })

    // Returning COROUTINE_SUSPENDED suspends the caller; the exception arrives only when the
    // dispatched runnable resumes the continuation.
    COROUTINE_SUSPENDED
}
