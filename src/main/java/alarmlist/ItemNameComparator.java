/*
 * Orders list items by key, ignoring case.
 */
package alarmlist;

import java.util.Comparator;
import java.util.Locale;

public final class ItemNameComparator<T> implements Comparator {

@Override
public final int compare(Object o1, Object o2) {
   String var4 = ((ListItemViewModel)o1).getKey();
   // Locale.ROOT makes the lower-casing independent of the device locale. Keys then compare the
   // same under, for example, a Turkish locale.
   Locale var10000 = Locale.ROOT;
   String var5 = var4.toLowerCase(var10000);
   String var7 = ((ListItemViewModel)o2).getKey().toLowerCase(var10000);
   // compareValues sorts a null key first, though getKey's result is lower-cased beforehand.
   return kotlin.comparisons.ComparisonsKt.compareValues(var5, var7);
}
}
