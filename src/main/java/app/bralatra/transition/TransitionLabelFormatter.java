/*
 * Formats one transition-start entry as its name and the time elapsed since it started, for the
 * running-transition report.
 */
package app.bralatra.transition;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.bralatra.navigation.TimeConstants;

public final class TransitionLabelFormatter extends Lambda implements Function1 {

    public static final TransitionLabelFormatter instance = new TransitionLabelFormatter();

    public TransitionLabelFormatter() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Pair pair = (Pair) obj;
        StringBuilder sb = new StringBuilder();
        sb.append((String) pair.getFirst());
        sb.append(": ");
        long currentTimeMillis = System.currentTimeMillis() + TimeConstants.offsetMillis;
        Long l = (Long) pair.getSecond();
        // Elapsed time uses the same offset clock as TransitionStartListener; start 1000 and now
        // 1250 give "enter: 250 ms", and a null start counts as 0.
        sb.append(currentTimeMillis - (l != null ? l.longValue() : 0L));
        sb.append(" ");
        sb.append("ms");
        return sb.toString();
    }
}
