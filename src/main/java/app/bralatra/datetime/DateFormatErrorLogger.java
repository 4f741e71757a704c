/*
 * Builds a diagnostic report when formatting a date throws. The message carries the error text,
 * the verbose flag, the date with its epoch milliseconds, and both the plain and the localized
 * pattern of the format in use. It is sent to the analytics logger as an exception whose cause is
 * the original throwable.
 */
package app.bralatra.datetime;

import firebase.AnalyticsLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Lambda;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatErrorLogger extends Lambda implements Function1 {
    public final boolean full;
    public final Date date;
    /**
     * Shared with the caller, which stores the chosen format here before formatting. It is read
     * only when invoke runs, so it shows whichever format was set by then, or null if none was.
     */
    public final Ref.ObjectRef<SimpleDateFormat> formatHolder;

    public DateFormatErrorLogger(boolean full, Date date, Ref.ObjectRef<SimpleDateFormat> formatHolder) {
        super(1);
        this.full = full;
        this.date = date;
        this.formatHolder = formatHolder;
    }

    @Override
    public final Object invoke(Object p1) {
        Throwable it = (Throwable) p1;
        String message = it.getMessage();
        StringBuilder builder = new StringBuilder();
        builder.append(message);
        builder.append(" | ");
        builder.append("full: ");
        builder.append(this.full);
        builder.append(", ");
        builder.append("date: ");
        builder.append(this.date);
        builder.append(" (");
        builder.append(this.date.getTime());
        builder.append(')');
        builder.append(", ");
        builder.append("format: ");
        SimpleDateFormat format = formatHolder.element;
        // A null holder appends the text "null", so a failure before any format was chosen still
        // yields a complete line ending in "format: null / null".
        builder = builder.append(
                format == null ? null : format.toPattern()
        ).append(" / ");

        SimpleDateFormat localizedFormat = formatHolder.element;
        builder.append(
                localizedFormat == null ? null : localizedFormat.toLocalizedPattern()
        );

        String report = builder.toString();
        AnalyticsLogger.INSTANCE.logError(new Exception(report, it), false);
        return Unit.INSTANCE;
    }
}
