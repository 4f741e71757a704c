/*
 * A shared no-op zero-argument Kotlin function that returns Unit, for callers that need a callback
 * that does nothing.
 */
package app.bralatra.engine;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Function that does nothing and returns Unit.
 */
public final class EmptyUnitCallback extends Lambda implements Function0 {
	/**
	 * It holds no state, so this one instance can be reused everywhere.
	 */
	public static final EmptyUnitCallback INSTANCE = new EmptyUnitCallback();

	public EmptyUnitCallback() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
