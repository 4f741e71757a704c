package app.bralatra.datetime;

/**
 * There are those places where task fails expectedly,
 * and we got an error to handle but there's no way to rethrow it to the outside code.
 * In this case we can tell the awaiting suspend function (e.g. [await])
 * that the failure is going to be handled in the error listener,
 * so it's not necessary to process it further and send a report.
 * */
// todo maybe examine this concept and make it better
public final class ErrorHandledResult {

    /**
     * When true, the error listener has dealt with the failure, and callers skip their own report.
     */
    public final boolean handled;

    @Override
    public final String toString() {
        return "IsErrorHandled(yes=" + ErrorHandledResult.this.handled + ')';
    }

    /**
     * The only constructor, so new instances start unhandled.
     */
    public ErrorHandledResult() {
        this.handled = false;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ErrorHandledResult)) {
            return false;
        }
        ErrorHandledResult other = (ErrorHandledResult) o;
        return handled == other.handled;
    }

    @Override
    public final int hashCode() {
        // Gives 1 when handled and 0 otherwise, matching equals.
        int value = this.handled ? 1 : 0;
        return value != 0 ? 1 : value;
    }
}
