/*
 * Supplies fixed-pattern date strings in English, independent of the device locale, such as the
 * eight-digit year-month-day form. Each pattern lives in a ThreadLocal, so every thread gets its
 * own SimpleDateFormat, a class that is not safe to share across threads. todayText formats the
 * current day once through formatCompactDate and keeps that string afterwards.
 */
package app.bralatra.datetime;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * See [DateLabelFormatter]
 */
public final class DateFormatter {

    public static final DateFormatter instance = new DateFormatter();

    // region Date formatting

    public static final Locale locale = Locale.ENGLISH;

    /** Today's date in the compact form, computed on first access */
    public static final Lazy todayText =
            (Lazy) LazyKt.lazy(TodayTextSupplier.instance);

    /**
     * This is the singleton supplier handed to lazy. Under Kotlin's default synchronized lazy it
     * runs at most once, so todayText keeps the day of first access even after midnight passes.
     */
    public static final class TodayTextSupplier extends Lambda implements Function0 {

        public static final TodayTextSupplier instance = new TodayTextSupplier();

        public TodayTextSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return DateFormatter.instance.formatCompactDate(new Date());
        }
    }

    public static final ThreadLocal compactDateFormat = new ThreadLocal() {

        @Override
        public final Object initialValue() {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", DateFormatter.locale);
            return format;
        }

    };

    /**
     * Uses the calling thread's copy of the pattern, so concurrent callers never share formatter
     * state. A day yields eight digits: four for the year, then two each for month and day.
     */
    public final String formatCompactDate(Date day) {
        Object format = compactDateFormat.get();
        Intrinsics.checkNotNull(format);
        return ((SimpleDateFormat) format).format(day).toString();
    }

    public static final ThreadLocal dottedDateTimeFormat = new ThreadLocal() {

        @Override
        public final Object initialValue() {
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss", DateFormatter.locale);
            return format;
        }

    };

    // endregion

}
