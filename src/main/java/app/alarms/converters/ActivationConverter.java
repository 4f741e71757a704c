/*
 * Maps Alarm.Activation to its integer idx and back, passing null through in both directions.
 */
package app.alarms.converters;

import alarm.Alarm;

import java.util.NoSuchElementException;

public final class ActivationConverter {
    public final Integer fromActivation(Alarm.Activation activation) {
        return activation != null ? Integer.valueOf(activation.getIdx()) : null;
    }

    /**
     * Scans every constant for one whose idx equals num; e.g. 2 returns the single constant with
     * idx 2, no match throws NoSuchElementException, and two matches throw
     * IllegalArgumentException.
     */
    public final Alarm.Activation toActivation(Integer num) {
        Alarm.Activation activation = null;
        if (num != null) {
            boolean found = false;
            for (Alarm.Activation candidate : Alarm.Activation.values()) {
                if (candidate.getIdx() == num.intValue()) {
                    if (found) {
                        throw new IllegalArgumentException("Array contains more than one matching element.");
                    }
                    activation = candidate;
                    found = true;
                }
            }
            if (!found) {
                throw new NoSuchElementException("Array contains no element matching the predicate.");
            }
        }
        return activation;
    }
}
