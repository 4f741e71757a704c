/*
 * Turns integer codes into reason-name strings, in a throwing form and a non-throwing form, and
 * into a plus or minus sign.
 */
package app.bralatra.engine;

public final class JobReasonNames {
    /**
     * Codes 1 to 6 map to names. Any other code, such as 0 or 7, throws a NullPointerException
     * through throw null.
     */
    public static String reasonName(int i) {
        switch (i) {
            case 1:
                return "UPDATE";
            case 2:
                return "BATTERY";
            case 3:
                return "EXACT_ALARM";
            case 4:
                return "PHONE_SPECIFIC";
            case 5:
                return "RENAME";
            case 6:
                return "NONE";
            default:
                throw null;
        }
    }

    /**
     * Code 1 gives 1 and code 2 gives -1. Any other code throws a NullPointerException.
     */
    public static int toSign(int i) {
        switch (i) {
            case 1:
                return 1;
            case 2:
                return -1;
            default:
                throw null;
        }
    }

    /**
     * This uses the same mapping as reasonName, but an unknown code such as 0 yields the
     * four-character text "null" rather than a null reference.
     */
    public static String reasonNameOrNull(int i) {
        switch (i) {
            case 1:
                return "UPDATE";
            case 2:
                return "BATTERY";
            case 3:
                return "EXACT_ALARM";
            case 4:
                return "PHONE_SPECIFIC";
            case 5:
                return "RENAME";
            case 6:
                return "NONE";
            default:
                return "null";
        }
    }
}
