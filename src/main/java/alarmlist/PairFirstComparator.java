package alarmlist;

import java.util.Comparator;

public final class PairFirstComparator<T> implements Comparator {

@Override
public final int compare(Object p1, Object p2) {
   // Compares field a of each element as a String. Elements of another type throw
   // ClassCastException.
   return c7.s_2.d((String) ((wd.e_2) p1).a, (String) ((wd.e_2) p2).a);
}
}
