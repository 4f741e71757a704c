/*
 * Orders pairs by the current scheduled time of the ScheduledAlarm in each pair's first slot,
 * earliest first. The second slot plays no part.
 */
package app.bralatra.viewmodel;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import app.bralatra.scheduledalarm.ScheduledAlarm;

public final class ScheduledMillisComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((ScheduledAlarm) ((kotlin.Pair) t).getFirst()).getCurrentScheduledMillis(), ((ScheduledAlarm) ((kotlin.Pair) t2).getFirst()).getCurrentScheduledMillis());
    }
}
