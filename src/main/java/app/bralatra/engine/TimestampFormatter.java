/*
 * Regex replacement function that turns each matched token into its digits followed by a formatted
 * date in parentheses. It drops the first character of the match and requires the rest to parse as
 * a long; a match "x123" returns a quote, "123 (", the formatted date and ")". Any failure, such
 * as a one-character match whose remainder is empty, is logged and replaced by an "[[[ERR2:...]]]"
 * marker holding the original text.
 */
package app.bralatra.engine;

import app.bralatra.datetime.DateLabelFormatter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import firebase.AnalyticsLogger;
import kotlin.text.MatchResult;

public final class TimestampFormatter extends Lambda<CharSequence> implements Function1<MatchResult, CharSequence> {
    public static final TimestampFormatter INSTANCE = new TimestampFormatter();

    @Override
    public final CharSequence invoke(MatchResult mr) {
        Intrinsics.checkNotNullParameter(mr, "it");

        try {
            String digits = mr.getValue().substring(1);
            Intrinsics.checkNotNullExpressionValue(digits, "this as java.lang.String).substring(startIndex)");
            return "\"" + digits + " (" + DateLabelFormatter.instance.formatDateTime(Long.parseLong(digits)) + ")";
        } catch (Throwable ex) {
            AnalyticsLogger.INSTANCE.logError(ex, "Time conversion issue 2: " + mr.getValue(), false);
            return "[[[ERR2:" + mr.getValue() + "]]]";
        }
    }

    public TimestampFormatter() {
        super(1);
    }
}
