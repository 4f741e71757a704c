/*
 * Suspension state for SpotifyHelper.search: it keeps the query, error handler, result and label
 * between resumptions, and re-enters search with itself when resumed.
 */
package app.bralatra.engine;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.engine.SpotifyHelper", f = "SpotifyHelper.kt", l = { 150 }, m = "search")
public final class SpotifySearchContinuation extends ContinuationImpl {
	public String query;
	public ErrorHandlerCallback errorHandler;
	public Object result;
	public int label;
	public final SpotifyHelper helper;

	public SpotifySearchContinuation(SpotifyHelper spotifyHelper0, Continuation<? super SpotifySearchContinuation> completion) {
		super((Continuation) completion);
		this.helper = spotifyHelper0;
	}

	@Override
	public final Object invokeSuspend(Object x) {
		this.result = x;
		// Setting the sign bit marks the label so search can tell it is being resumed with this
		// continuation, not called afresh.
		this.label |= Integer.MIN_VALUE;
		return SpotifyHelper.search(this.helper, 0, null, this);
	}
}
