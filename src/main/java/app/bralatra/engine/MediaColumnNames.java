/*
 * Translates internal column codes 1 and 2 into media column names and display labels.
 */
package app.bralatra.engine;

public final class MediaColumnNames {
    public static final String title = "title";
    public static final String _data = "_data";

    public static String mediaColumnName(int internalColumnName) {
        switch (internalColumnName) {
            case 1:
                return _data;
            case 2:
                return title;
            default:
                // Any other code throws NullPointerException, which is what throwing null does.
                throw null;
        }
    }

    public static String appendNumber(String text, long number) {
        // For example, ("item", 7) gives "item7".
        return text + number;
    }

    public static String columnLabel(int i) {
        if (i == 1) {
            return "PATH";
        }
        // Unlike mediaColumnName, an unknown code here yields the text "null" rather than an
        // exception.
        return i == 2 ? "TITLE" : "null";
    }
}
