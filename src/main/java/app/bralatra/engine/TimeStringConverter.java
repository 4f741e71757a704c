/*
 * Replacement function for regex matches. It drops the first character of a match, parses the rest
 * as a long time value, and returns that number quoted with its formatted date added.
 */
package app.bralatra.engine;

import app.bralatra.datetime.DateLabelFormatter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;

import firebase.AnalyticsLogger;

public final class TimeStringConverter extends Lambda<CharSequence> implements Function1<MatchResult, CharSequence> {
    public static final TimeStringConverter INSTANCE = new TimeStringConverter();

    public TimeStringConverter() {
        super(1);
    }

    @Override
    public final CharSequence invoke(MatchResult matchResult) {
        String result;
        Intrinsics.checkNotNullParameter(matchResult, "it");
        try {
            String substring = matchResult.getValue().substring(1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            long parseLong = Long.parseLong(substring);
            // Example: the match ":1000" yields :"1000 (label)", where label is formatDateTime's
            // text for 1000.
            result = ":\"" + substring + " (" + DateLabelFormatter.instance.formatDateTime(parseLong) + ")\"";
        } catch (Throwable e) {
            AnalyticsLogger.INSTANCE.reportError(e,
                    new StringBuilder("Time conversion issue 1: ").append(matchResult.getValue()).toString(),
                    false);
            // Any failure, such as a non-numeric remainder, is reported and the match is marked
            // inline, so the surrounding replacement still completes.
            result = "[[[ERR1:" + matchResult.getValue() + "]]]";
        }
        return result;
    }
}
