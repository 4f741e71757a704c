/*
 * Static helpers that map small integer codes to drawable resource ids or state names, plus two
 * small builders: one finishes a StringBuilder with a number and a closing character, one wraps a
 * single class-to-provider pair in a map. Each lookup is a separate chain of equality tests over
 * codes starting at 1, so callers must pass a code inside the range that method covers.
 */
package app.support;

import app.bralatra.lite.R;

import javax.inject.Provider;
import java.util.HashMap;

public final class CommonUtils {
    /**
     * The builder keeps the appended characters, and the whole buffer comes back as text, so
     * InsetsCompat.toString can pass a partly built buffer and get for example "...bottom=4}".
     */
    public static String appendToString(StringBuilder builder, int value, char suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /**
     * Returns a new mutable map holding exactly one entry, the class mapped to its provider.
     */
    public static HashMap singleEntryMap(Class key, Provider provider) {
        HashMap map = new HashMap();
        map.put(key, provider);
        return map;
    }

    /**
     * Codes 1 to 5 select the pending, negative, positive, obsolete and question large badges; any
     * other code reaches throw null, which raises a NullPointerException.
     */
    public static int getLargeBadgeRes(int value) {
        if (value == 1) {
            return R.drawable.bg_badge_large_pending;
        }
        if (value == 2) {
            return R.drawable.bg_badge_large_negative;
        }
        if (value == 3) {
            return R.drawable.bg_badge_large_positive;
        }
        if (value == 4) {
            return R.drawable.bg_badge_large_obsolete;
        }
        if (value == 5) {
            return R.drawable.bg_badge_large_question;
        }
        throw null;
    }

    /**
     * Uses the same code order as getLargeBadgeRes but picks the small badge drawables, and throws
     * the same way for codes outside 1 to 5.
     */
    public static int getSmallBadgeRes(int value) {
        if (value == 1) {
            return R.drawable.bg_badge_small_pending;
        }
        if (value == 2) {
            return R.drawable.bg_badge_small_negative;
        }
        if (value == 3) {
            return R.drawable.bg_badge_small_positive;
        }
        if (value == 4) {
            return R.drawable.bg_badge_small_obsolete;
        }
        if (value == 5) {
            return R.drawable.bg_badge_small_question;
        }
        throw null;
    }

    public static String getInflaterStateName(int value) {
        if (value == 1) {
            return "HEADER";
        }
        if (value == 2) {
            return "HEADER_EXTRA_LEN";
        }
        if (value == 3) {
            return "HEADER_EXTRA";
        }
        if (value == 4) {
            return "HEADER_NAME";
        }
        if (value == 5) {
            return "HEADER_COMMENT";
        }
        if (value == 6) {
            return "HEADER_CRC";
        }
        if (value == 7) {
            return "INITIALIZE_INFLATER";
        }
        if (value == 8) {
            return "INFLATING";
        }
        if (value == 9) {
            return "INFLATER_NEEDS_INPUT";
        }
        if (value == 10) {
            return "TRAILER";
        }
        // Codes outside 1 to 10 return the four-letter text "null", not a null reference.
        return "null";
    }
}
