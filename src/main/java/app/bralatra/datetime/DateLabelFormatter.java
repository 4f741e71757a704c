/*
 * Turns epoch milliseconds and Date values into user-facing date and time labels. Most patterns
 * come from the platform's best-pattern lookup for the locale captured at class load. Each is kept
 * per thread in a ThreadLocal and handed to DateFormatExamplesRT.withSaveExample when first built.
 * Methods pick a format from the 24-hour preference and from whether the date falls in
 * currentYear, also fixed at class load. Static initializers run in source order, so locale is
 * set, and any locale change since the previous start is logged, before amPmFormat is built from
 * it.
 */
package app.bralatra.datetime;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.activity.AppUtils;
import firebase.AnalyticsLogger;
import app.bralatra.infrastructure.WTApplication;
import app.bralatra.lite.R;
import kotlin.Pair;
import app.bralatra.data.dao.realtime.DateFormatExamplesRT;
import app.bralatra.engine.PreferenceHelper;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.bralatra.sysmessage.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formatter for transforming dates and times to string labels
 * using locale-respecting best date format pattern
 *
 * See [DateFormatter]
 */
public final class DateLabelFormatter {

    public static final DateLabelFormatter instance = new DateLabelFormatter();
    /** The same object under the name some Java callers use. */
    public static final DateLabelFormatter INSTANCE = instance;

    // region Date formatting

    public static final Locale locale;

    // Reports a change of the device locale since the last start
    static {
        // Compares the current default locale's language tag with the one saved at the previous
        // start. A blank saved value means there was no earlier start, so nothing is logged then.
        // For example, "en-US" saved and "de-DE" now logs "Changed locale: en-US -> de-DE".
        Locale current = Locale.getDefault();
        PreferenceHelper.EncryptedPrefs storage = PreferenceHelper.EncryptedPrefs.INSTANCE;
        String lastLocale = storage.get("lastLocaleForLog", "");
        String currentTag = current.toLanguageTag();
        if (!Intrinsics.areEqual(lastLocale, currentTag)) {
            if (!StringsKt.isBlank(lastLocale)) {
                AnalyticsLogger.INSTANCE.logError(
                        new Exception("Changed locale: " + lastLocale + " -> " + currentTag), false);
            }
            // The new tag is stored whenever it differs, including on the first run, so each
            // change is logged only once.
            storage.put(new Pair<>("lastLocaleForLog", currentTag));
        }
        // This is assigned once and never refreshed, so later device locale changes do not reach
        // these formats while this class stays loaded.
        locale = current;
    }

    // region Pre-configured date formatters

    public static final ThreadLocal monthDayFormat = new ThreadLocal() {

        @Override
        public final Object initialValue() {
            DateFormatExamplesRT examples = DateFormatExamplesRT.INSTANCE;
            // The skeleton only names the fields. The platform reorders and punctuates them for
            // the locale, so the resulting pattern can differ from the skeleton text.
            String pattern = DateFormat.getBestDateTimePattern
                    (DateLabelFormatter.locale, "MMMM d");
            Locale patternLocale = DateLabelFormatter.locale;
            SimpleDateFormat format = new SimpleDateFormat(pattern, patternLocale);
            // The return value of withSaveExample is not used; the ThreadLocal holds the format
            // built on the line above.
            examples.withSaveExample(format, "MMMM d");
            return format;
        }

    };

    /**
     * Same construction with a short weekday name added. toDateString uses it for non-verbose
     * dates in currentYear.
     */
    public static final ThreadLocal monthDayWeekdayShortFormat = new ThreadLocal() {

        @Override
        public final Object initialValue() {
            DateFormatExamplesRT examples = DateFormatExamplesRT.INSTANCE;
            String pattern = DateFormat.getBestDateTimePattern
                    (DateLabelFormatter.locale, "MMMM d EEE");
            Locale patternLocale = DateLabelFormatter.locale;
            SimpleDateFormat format = new SimpleDateFormat(pattern, patternLocale);
            examples.withSaveExample(format, "MMMM d EEE");
            return format;
        }

    };

    /**
     * Adds the year to the short-weekday form. toDateString uses it for non-verbose dates outside
     * currentYear.
     */
    public static final ThreadLocal yearMonthDayWeekdayShortFormat = new ThreadLocal() {

        @Override
        public final Object initialValue() {
            DateFormatExamplesRT examples = DateFormatExamplesRT.INSTANCE;
            String pattern = DateFormat.getBestDateTimePattern
                    (DateLabelFormatter.locale, "yyyy MMMM d EEE");
            Locale patternLocale = DateLabelFormatter.locale;
            SimpleDateFormat format = new SimpleDateFormat(pattern, patternLocale);
            examples.withSaveExample(format, "yyyy MMMM d EEE");
            return format;
        }

    };

    static {
        new ThreadLocal() {

            @Override
            public final Object initialValue() {
                DateFormatExamplesRT examples = DateFormatExamplesRT.INSTANCE;
                String pattern = DateFormat.getBestDateTimePattern
                        (DateLabelFormatter.locale, "MMMM d EEEE");
                Locale patternLocale = DateLabelFormatter.locale;
                SimpleDateFormat format = new SimpleDateFormat(pattern, patternLocale);
                examples.withSaveExample(format, "MMMM d EEEE");
                return format;
            }

        };
    }

    /**
     * Full weekday name plus year, used for every verbose toDateString call.
     */
    public static final ThreadLocal yearMonthDayWeekdayLongFormat = new ThreadLocal() {

        @Override
        public final Object initialValue() {
            DateFormatExamplesRT examples = DateFormatExamplesRT.INSTANCE;
            String pattern = DateFormat.getBestDateTimePattern
                    (DateLabelFormatter.locale, "yyyy MMMM d EEEE");
            Locale patternLocale = DateLabelFormatter.locale;
            SimpleDateFormat format = new SimpleDateFormat(pattern, patternLocale);
            examples.withSaveExample(format, "yyyy MMMM d EEEE");
            return format;
        }

    };

    /**
     * 12-hour skeleton including the am/pm marker; formatTime uses it when PreferenceHelper.is24h
     * is false.
     */
    public static final ThreadLocal hourMinuteAmPmFormat = new ThreadLocal() {

        @Override
        public final Object initialValue() {
            DateFormatExamplesRT examples = DateFormatExamplesRT.INSTANCE;
            String pattern = DateFormat.getBestDateTimePattern
                    (DateLabelFormatter.locale, "hma");
            Locale patternLocale = DateLabelFormatter.locale;
            SimpleDateFormat format = new SimpleDateFormat(pattern, patternLocale);
            examples.withSaveExample(format, "hma");
            return format;
        }

    };

    /**
     * 24-hour skeleton, shared by formatTime and formatShortTime whenever is24h is true.
     */
    public static final ThreadLocal hourMinute24Format = new ThreadLocal() {

        @Override
        public final Object initialValue() {
            DateFormatExamplesRT examples = DateFormatExamplesRT.INSTANCE;
            String pattern = DateFormat.getBestDateTimePattern
                    (DateLabelFormatter.locale, "Hm");
            Locale patternLocale = DateLabelFormatter.locale;
            SimpleDateFormat format = new SimpleDateFormat(pattern, patternLocale);
            examples.withSaveExample(format, "Hm");
            return format;
        }

    };

    /**
     * 12-hour format with the am/pm marker stripped, used by formatShortTime; formatAmPm supplies
     * the marker separately.
     */
    public static final ThreadLocal hourMinuteFormat = new ThreadLocal() {

        @Override
        public final Object initialValue() {
            DateFormatExamplesRT examples = DateFormatExamplesRT.INSTANCE;
            String pattern = DateFormat.getBestDateTimePattern
                    (DateLabelFormatter.locale, "hm");
            // Trims spaces and the am/pm marker from both ends of the pattern
            char[] dividers = new char[] {' ', 'a'};
            // The loop scans inward. It first moves right from the left end until a non-divider
            // sets startFound, then moves left from the right end until a non-divider stops it.
            // For a pattern like "h:mm a", start stays 0 and end moves past 'a' and the space,
            // leaving "h:mm". For "a h:mm", start moves to 2.
            int start = 0;
            int end = pattern.length() - 1;
            boolean startFound = false;
            // If every character is a divider, the left scan pushes start past end and the
            // substring below is empty.
            while (start <= end) {
                char current = pattern.charAt(!startFound ? start : end);
                boolean isDivider = false;
                for (char divider : dividers) {
                    if (current == divider) {
                        isDivider = true;
                        break;
                    }
                }
                if (!startFound) {
                    if (!isDivider) {
                        startFound = true;
                        continue;
                    }
                    start++;
                    continue;
                }
                if (!isDivider) {
                    break;
                }
                end--;
            }
            // end is an inclusive index, hence end + 1.
            String trimmed = pattern.subSequence(start, end + 1).toString();
            SimpleDateFormat format = new SimpleDateFormat(trimmed, DateLabelFormatter.locale);
            // Saved under the skeleton "hm", although the pattern itself was trimmed.
            examples.withSaveExample(format, "hm");
            return format;
        }

    };

    /**
     * Holds just the am/pm marker pattern. It can use locale only because the static block that
     * assigns locale appears earlier in the source.
     */
    public static final SimpleDateFormat amPmFormat
            = new SimpleDateFormat("a", locale);

    // endregion

    /**
     * Formats a date with the weekday name;
     * the year is left out for the current year unless verbose
     */
    public final String toDateString(long milliseconds, boolean verbose) {

        // formatHolder is filled before formatting, so if format() throws, errorLogger can report
        // the exact pattern in use.
        Date date = new Date(milliseconds);
        Ref.ObjectRef<SimpleDateFormat> formatHolder = new Ref.ObjectRef<>();
        DateFormatErrorLogger errorLogger = new DateFormatErrorLogger(verbose, date, formatHolder);

        String fallback = "";
        String result;
        try {
            SimpleDateFormat format;
            if (verbose) {
                format = (SimpleDateFormat) yearMonthDayWeekdayLongFormat.get();
            } else {
                // The year test uses currentYear from class load and the default time zone of
                // Calendar.getInstance(). A date one year before currentYear therefore gets the
                // year-bearing short format.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                if (calendar.get(Calendar.YEAR) == currentYear) {
                    format = (SimpleDateFormat) monthDayWeekdayShortFormat.get();
                } else {
                    format = (SimpleDateFormat) yearMonthDayWeekdayShortFormat.get();
                }
            }
            Intrinsics.checkNotNull(format);
            formatHolder.element = format;
            result = format.format(date);
            if (result == null) {
                result = "";
            }
        } catch (Throwable t) {
            // Any failure is reported twice: once to WTApplication.errors under a fixed tag, and
            // once through errorLogger with the full context. The method then returns the empty
            // fallback rather than throwing.
            WTApplication.errors
                    .report(t, "toDateStringWithDayName", false);
            errorLogger.invoke(t);
            result = null;
        }
        return result != null ? result : fallback;
    }

    public final String toRelativeDayTitle(long milliseconds, boolean shortWording) {
        // Checks run in order. shortWording always gives main_title_now. Otherwise: today gives
        // main_title_today; a time whose ViewUtils.addDays shift by -1 is today gives
        // main_title_tomorrow; a shift by +1 landing on today gives main_title_yesterday. Anything
        // else falls back to the non-verbose toDateString.
        return shortWording ? AppUtils.getString(R.string.main_title_now)
                : DateUtils.isToday(milliseconds) ? AppUtils.getString(R.string.main_title_today)
                : DateUtils.isToday(
                            ViewUtils.addDays(milliseconds,
                    -1)) ? AppUtils.getString(R.string.main_title_tomorrow)
                : DateUtils.isToday(
                            ViewUtils.addDays(milliseconds, 1))
                        ? AppUtils.getString(R.string.main_title_yesterday)
                : toDateString(milliseconds, false);
    }

    /**
     * Time format without date local/12h/24h
     */
    public final String formatTime(Date date) {
        // The 12-hour choice keeps the am/pm marker in the result, unlike formatShortTime.
        Object format = !PreferenceHelper.is24h
                ? hourMinuteAmPmFormat.get()
                : hourMinute24Format.get();
        Intrinsics.checkNotNull(format);
        String formatted = ((SimpleDateFormat) format).format(date);
        return formatted != null ? formatted : "";
    }

    /**
     * Gives only the am/pm marker in 12-hour mode and an empty string in 24-hour mode, so it pairs
     * with formatShortTime to rebuild a full 12-hour time.
     */
    public final String formatAmPm(long timeInMillis) {
        Date date = new Date(timeInMillis);
        if (!PreferenceHelper.is24h) {
            String marker = amPmFormat.format(date);
            if (marker != null) {
                return marker;
            }
        }

        return "";
    }

    /**
     * Short localized time string format
     */
    public final String formatShortTime(long timeInMillis) {
        Date date = new Date(timeInMillis);
        Object format = !PreferenceHelper.is24h
                ? hourMinuteFormat.get() : hourMinute24Format.get();
        Intrinsics.checkNotNull(format);
        String formatted = ((SimpleDateFormat) format).format(date);
        return formatted != null ? formatted : "";
    }

    /**
     * Non-verbose dates in currentYear use the locale's month-and-day pattern. Other years and
     * verbose calls use the platform's long date style (1 is DateFormat.LONG) in the default
     * locale at call time, which includes the year.
     */
    public final String formatDate(Date date, boolean verbose) {
        java.text.DateFormat format;
        if (!verbose) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (calendar.get(Calendar.YEAR) == currentYear) {
                format = (java.text.DateFormat) monthDayFormat.get();
            } else {
                format = java.text.DateFormat.getDateInstance(1);
            }
        } else {
            format = java.text.DateFormat.getDateInstance(1);
        }

        String formatted = format.format(date);
        return formatted != null
                ? formatted
                : "";
    }

    public final String formatDateTime(long milliseconds) {
        Date date = new Date(milliseconds);
        // Always uses the verbose date, so the year is shown, joined to the time by a single
        // space.
        return formatDate(date, true) + " " + formatTime(date);
    }

    /**
     * Same as formatTime, but takes epoch milliseconds.
     */
    public final String formatTimeFromMillis(long milliseconds) {
        return this.formatTime(new Date(milliseconds));
    }

    /**
     * Read once when the class loads. Every year comparison above uses this value, so it stays the
     * load-time year however long the process runs.
     */
    public static final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
}
