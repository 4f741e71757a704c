/*
 * Unchecked exception for startup failures, with constructors taking a message, a cause, both, no
 * arguments for a fixed message, or an int code.
 */
package app.startup;

public class StartupException extends RuntimeException {
    public StartupException(String str) {
        super(str);
    }

    public StartupException(String str, Throwable th) {
        super(str, th);
    }

    public StartupException(Throwable th) {
        super(th);
    }

    public StartupException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }

    public StartupException(int i) {
        super(i != 7 ? "Failed to bind to the service." : null);
    }
}
