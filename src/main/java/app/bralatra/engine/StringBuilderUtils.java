/*
 * Small helpers that append to a StringBuilder and then return a timestamp, return the built
 * string or log it, plus one that stops a trace while creating an exception.
 */
package app.bralatra.engine;

import com.google.firebase.perf.metrics.Trace;

import firebase.AnalyticsLogger;

public final class StringBuilderUtils {

	public static long appendAndGetTime(StringBuilder failureReason, String build1, String build2) {
		failureReason.append((Object) build1);
		failureReason.append(build2);
		return System.currentTimeMillis();
	}

	/**
	 * Returns the exception without throwing it. The trace is stopped first, so it is already
	 * closed when the caller throws.
	 */
	public static IllegalStateException newIllegalStateAndStop(String message, Trace trace) {
		IllegalStateException e = new IllegalStateException(message);
		trace.stop();
		return e;
	}

	public static String appendAndToString(StringBuilder stringBuilder, int i, String toString) {
		stringBuilder.append(i);
		stringBuilder.append(toString);
		return stringBuilder.toString();
	}

	public static void appendAndLog(StringBuilder stringBuilder, String visible, AnalyticsLogger analytics) {
		stringBuilder.append(visible);
		analytics.logToCrashlytics(stringBuilder.toString());
	}

}
