/*
 * Converts between three datatransport Priority values and the integers 0, 1 and 2, in both
 * directions; the static block fills the forward map and derives the reverse lookup from it.
 */
package app.bralatra.priority;

import android.util.SparseArray;


import com.google.android.datatransport.Priority;

import java.util.HashMap;
import java.util.Iterator;

public final class PriorityMapping {

    public static HashMap<Priority, Integer> priorityToValue = new HashMap<>();
    public static SparseArray<Priority>      priorityByValue = new SparseArray<>();

    static {
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);
        Iterator<Priority> it = priorityToValue.keySet()
                                               .iterator();
        while (it.hasNext()) {
            Priority next = it.next();
            // HashMap key order is unspecified; append still keeps the SparseArray sorted by
            // falling back to an ordered insert when a key is not larger than the last.
            priorityByValue.append(priorityToValue.get(next)
                                                  .intValue(), next);
        }
    }

    /**
     * Any Priority besides the three, including null, throws instead of getting a default.
     */
    public static int toValue(Priority priority) {
        Integer num = priorityToValue.get(priority);
        if (num != null) {
            return num.intValue();
        }
        throw new IllegalStateException("PriorityMapping is missing known Priority value " +
                                        priority);
    }

    /**
     * Example: 2 yields HIGHEST; any value other than 0, 1 or 2 throws.
     */
    public static Priority fromValue(int i) {
        Priority priority = priorityByValue.get(i);
        if (priority != null) {
            return priority;
        }
        throw new IllegalArgumentException("Unknown Priority for value " + i);
    }
}
