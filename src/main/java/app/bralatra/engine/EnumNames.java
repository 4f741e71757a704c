/*
 * Turns integer codes into the names used in logs; a code outside the known ones yields the string
 * "null", not a null reference.
 */
package app.bralatra.engine;

public final class EnumNames {
    public static String getTransportName(int tr) {
        return tr == 1 ? "RT" : tr == 2 ? "FS" : "null";
    }

    /**
     * Database action names for the operation counters: 1 write, 2 delete, 3 read.
     */
    public static String getActionTypeName(int type) {
        return type == 1 ? "WRITE" : type == 2 ? "DELETE" : type == 3 ? "READ" : "null";
    }

    public static String getProtocolName(int pr) {
        return pr == 1 ? "TLS" : pr == 2 ? "PLAINTEXT" : "null";
    }

    /**
     * Codes 1 to 4 map in order; 0, 5 or any other value falls back to "null".
     */
    public static String getDocumentStatusName(int ds) {
        return ds == 1 ? "INVALID" : ds == 2 ? "FOUND_DOCUMENT" :
                ds == 3 ? "NO_DOCUMENT" : ds == 4 ? "UNKNOWN_DOCUMENT" : "null";
    }
}
