/*
 * Wraps RemoteConfig.INSTANCE.observeConfig as a one-argument Kotlin function whose single
 * argument is the coroutine continuation.
 */
package app.bralatra.engine;

import app.bralatra.connection.RemoteConfig;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ConfigObserverReference extends FunctionReferenceImpl implements Function1 {
    public ConfigObserverReference() {
        super(1, RemoteConfig.INSTANCE, RemoteConfig.class, "observeConfig", "observeConfig(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Continuation; the receiver is the RemoteConfig instance bound in
        // the constructor.
        return ((RemoteConfig) this.receiver).observeConfig((Continuation) obj);
    }
}
