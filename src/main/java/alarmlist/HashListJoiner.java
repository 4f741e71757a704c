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
   Iterable l = (List) var1;
   // The list is presized from the input. Non-List arguments throw ClassCastException, and a null
   // element throws NullPointerException on hashCode.
   ArrayList hashes = new ArrayList<>(xd.j_2.D(l, 10));
   for (Object item : l) {
      hashes.add(Integer.valueOf(item.hashCode()));
   }
   return xd.m_2.Q(xd.m_2.d0(hashes), null, null, null, null, 63);
}
}
