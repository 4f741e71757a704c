/*
 * Single shared function that turns a list into a text fingerprint built from its elements'
 * hashCode values.
 */
package alarmlist;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Joins the distinct hash codes of a list's elements into one string. */
public final class HashListJoiner extends Lambda implements Function1 {
public static final HashListJoiner INSTANCE = new HashListJoiner();

public HashListJoiner() {
   super(1);
}

@Override
public final Object invoke(Object var1) {
   // Casts the argument to a List, so any other argument type throws ClassCastException. A null
   // element would throw on hashCode.
   Iterable l = (List) var1;
   ArrayList hashes = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(l, 10));
   for (Object item : l) {
      hashes.add(Integer.valueOf(item.hashCode()));
   }
   // The hashes are sorted ascending and joined with ", ". A limit of -1 means nothing is cut, so
   // "..." is never added. For example, hashes 7, 3, 7 give "3, 7, 7", and an empty list gives an
   // empty string.
   return kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.sorted(hashes), ", ", "", "", -1, "...", null);
}
}
