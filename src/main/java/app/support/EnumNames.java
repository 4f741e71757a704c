/*
 * Converts in both directions between integer codes 1 to 9 and full feature names, maps
 * registration state codes 1 to 5 to names, and offers two small string and map helpers. The three
 * wrapper methods only forward to fullFeatureValues, fullFeatureName and fullFeatureValueOf, so
 * changes to the codes belong in those three. Those three must stay in step:
 * fullFeatureValueOf(fullFeatureName(n)) returns n for each n from 1 to 9.
 */
package app.support;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class EnumNames {
    /**
     * Plain concatenation, so a null argument shows up as the text "null" in the result.
     */
    public static String concat3(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * Copying first means later changes to the passed map do not show through the returned
     * read-only view.
     */
    public static Map unmodifiableCopy(HashMap map) {
        HashMap map2 = new HashMap(map);
        return Collections.unmodifiableMap(map2);
    }

    // Values of all nine FullFeature constants
    /** The names some callers use for fullFeatureValues, fullFeatureName and fullFeatureValueOf. */
    public static int[] createStateArray() {
        return fullFeatureValues();
    }

    public static String getFullFeatureName(int value) {
        return fullFeatureName(value);
    }

    public static int fullFeatureOrdinal(String name) {
        return fullFeatureValueOf(name);
    }

    /**
     * A new array is built on each call, so a caller can change its copy without affecting other
     * callers.
     */
    public static int[] fullFeatureValues() {
        // The nine full feature values, 1 (NONE) to 9.
        return new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
    }

    public static String fullFeatureName(int value) {
        if (value == 1) {
            return "NONE";
        }
        if (value == 2) {
            return "ALARM_FROM_TO";
        }
        if (value == 3) {
            return "THEME";
        }
        if (value == 4) {
            return "RESTORE";
        }
        if (value == 5) {
            return "AFTERLIFE";
        }
        if (value == 6) {
            return "EDITOR";
        }
        if (value == 7) {
            return "ALERT_DENY";
        }
        if (value == 8) {
            return "SAVE_NFC";
        }
        // Code 9 falls through to ALERT_DECISION; any code outside 1 to 9 raises
        // NullPointerException through throw null.
        if (value != 9) {
            throw null;
        }
        return "ALERT_DECISION";
    }

    public static String registrationStateName(int value) {
        if (value == 1) {
            return "ATTEMPT_MIGRATION";
        }
        if (value == 2) {
            return "NOT_GENERATED";
        }
        if (value == 3) {
            return "UNREGISTERED";
        }
        if (value == 4) {
            return "REGISTERED";
        }
        if (value == 5) {
            return "REGISTER_ERROR";
        }
        // Unlike fullFeatureName, an unknown code returns the text "null" instead of throwing.
        return "null";
    }

    public static int fullFeatureValueOf(String name) {
        // A null name fails here with the message "Name is null" before any comparison.
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("NONE")) {
            return 1;
        }
        if (name.equals("ALARM_FROM_TO")) {
            return 2;
        }
        if (name.equals("THEME")) {
            return 3;
        }
        if (name.equals("RESTORE")) {
            return 4;
        }
        if (name.equals("AFTERLIFE")) {
            return 5;
        }
        if (name.equals("EDITOR")) {
            return 6;
        }
        if (name.equals("ALERT_DENY")) {
            return 7;
        }
        if (name.equals("SAVE_NFC")) {
            return 8;
        }
        // Matching is case-sensitive, so "none" is rejected with an IllegalArgumentException whose
        // message ends with the given text.
        if (!name.equals("ALERT_DECISION")) {
            throw new IllegalArgumentException("No enum constant app.bralatra.infrastructure.enums.FullFeature."
                    .concat(name));
        }
        return 9;
    }
}
