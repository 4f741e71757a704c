/*
 * Orders Kotlin Pairs by their first component, which must be a String. Null first values sort
 * first.
 */
package alarmlist;

import java.util.Comparator;

public final class PairFirstComparator<T> implements Comparator {

@Override
public final int compare(Object p1, Object p2) {
   return kotlin.comparisons.ComparisonsKt.compareValues((String) ((kotlin.Pair) p1).getFirst(), (String) ((kotlin.Pair) p2).getFirst());
}
}
