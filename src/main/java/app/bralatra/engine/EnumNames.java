package app.bralatra.engine;

public final class EnumNames {
    /**
     * Unmapped codes give the literal text "null", not a null reference.
     */
    public static String getTransportName(int tr) {
        return tr == 1 ? "RT" : tr == 2 ? "FS" : "null";
    }

    public static String getProtocolName(int pr) {
        return pr == 1 ? "TLS" : pr == 2 ? "PLAINTEXT" : "null";
    }

    public static String getDocumentStatusName(int ds) {
        return ds == 1 ? "INVALID" : ds == 2 ? "FOUND_DOCUMENT" :
                ds == 3 ? "NO_DOCUMENT" : ds == 4 ? "UNKNOWN_DOCUMENT" : "null";
    }
}
