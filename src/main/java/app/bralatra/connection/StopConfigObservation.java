/*
 * Detaches the shared config listener from the "config" node of the realtime database and clears
 * RemoteConfig.listener, then logs that observation stopped. When no listener is set, only the log
 * line runs. invoke runs the body at once on a new instance and returns Unit whatever the body
 * yields.
 */
package app.bralatra.connection;

import app.bralatra.infrastructure.WTApplication;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import firebase.AnalyticsLogger;
import firebase.DatabaseHolder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(
        c = "app.bralatra.data.manager.realtime.CONFIG$stopConfigObservation$3",
        f = "CONFIG.kt",
        l = {},
        m = "invokeSuspend"
)
public final class StopConfigObservation extends SuspendLambda implements Function1<Object, Object> {
    public StopConfigObservation(Continuation<? super StopConfigObservation> var1) {
        super(1, (Continuation) var1);
    }

    @Override
    public final Object invoke(Object var1) {
        StopConfigObservation task = new StopConfigObservation((Continuation)var1);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object x) {
        ResultKt.throwOnFailure(x);
        // Read once into a local, so the same listener that is removed below is the one cleared.
        ValueEventListener observer = RemoteConfig.listener;
        if (observer != null) {
            FirebaseDatabase config;
            try {
                // A failure while preparing or fetching the database is logged and turns into
                // null. The null check below then throws NullPointerException before the listener
                // field is cleared.
                DatabaseHolder.initRealtime();
                config = FirebaseDatabase.getInstance();
            } catch (Throwable error) {
                WTApplication.errors.logError(error, "getRealtimeDatabase", false);
                config = null;
            }

            Intrinsics.checkNotNull(config);
            DatabaseReference configRef = config.getReference("config");
            configRef.removeEventListener(observer);
            // Cleared only after removal, so a second call finds null and skips straight to
            // logging.
            RemoteConfig.listener = null;
        }
        // Logged whether or not a listener was present.
        AnalyticsLogger.Analytics.logToCrashlytics("Config observation is stopped.");
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> completion) {
        return (Continuation<Unit>)(Continuation)(new StopConfigObservation((Continuation)completion));
    }
}
