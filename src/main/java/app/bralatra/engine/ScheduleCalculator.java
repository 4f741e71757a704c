/*
 * Computes alarm times in two ways. One finds the first time at a given hour and minute that the
 * alarm's date range and active days allow. The other finds the next occurrence after the alarm's
 * last local consumption under its repeat rule. Both compare against the clock shifted by
 * TimeConstants.timeOffset, run inside a performance trace, and log errors instead of throwing.
 */
package app.bralatra.engine;

import app.bralatra.infrastructure.WTApplication;
import app.bralatra.navigation.TimeConstants;
import app.bralatra.sysmessage.ViewUtils;

import alarm.Alarm;
import alarm.AlarmDateFilter;
import alarm.AlarmDayFilter;
import alarm.RepeatRule;

import com.google.firebase.perf.metrics.Trace;

import db.PerformanceTracer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlinx.coroutines.internal.Symbol;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Optional;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseReference;

import firebase.AnalyticsLogger;
import firebase.DatabaseHolder;

public final class ScheduleCalculator {

	/**
	 * Returns null when the range has ended, the found day lies past its end, or an error occurs.
	 * Example: asked for 07:30 at 14:00, today's 07:30 has passed, so tomorrow's is taken. A range
	 * starting later moves it to 07:30 on the start day, and an active day filter then adds days
	 * to reach an allowed day.
	 */
	public static Long findFirstTimeOf(Alarm alarm, Pair<Integer, Integer> hourAndMinute) {
		Trace trace = PerformanceTracer.startTrace("calc.getFirstTimeOf");
		Intrinsics.checkNotNullParameter(alarm, "<this>");
		Intrinsics.checkNotNullParameter(hourAndMinute, "hourAndMinute");
		Long result = null;
		try {
			AlarmDateFilter dateFilter = AlarmDateFilter.Companion.dateFilter(alarm);
			// Missing bounds are open-ended, so an alarm without dates is limited only by its day
			// filter.
			long upperBound = Optional.ofNullable(dateFilter.getTo()).orElse(Long.MAX_VALUE);
			long lowerBound = Optional.ofNullable(dateFilter.getFrom()).orElse(Long.MIN_VALUE);

			// Past the end date there is no next occurrence.
			if (upperBound >= System.currentTimeMillis() + TimeConstants.timeOffset) {
				Calendar nextOccurrence = ViewUtils.toCalendar(hourAndMinute, System.currentTimeMillis() + TimeConstants.timeOffset);
				if (nextOccurrence.getTimeInMillis() <= System.currentTimeMillis() + TimeConstants.timeOffset) {
					nextOccurrence.add(Calendar.DATE, 1);
				}

				long firstOccurrenceInfimum = nextOccurrence.getTimeInMillis();
				if (lowerBound > firstOccurrenceInfimum) {
					firstOccurrenceInfimum = ViewUtils.toCalendar(hourAndMinute, lowerBound).getTimeInMillis();
				}

				AlarmDayFilter dayFilter = AlarmDayFilter.Companion.dayFilter(alarm);
				if (!dayFilter.isOff()) {
					firstOccurrenceInfimum = ViewUtils.addDays(firstOccurrenceInfimum, dayFilter.getFirstDayDistance(firstOccurrenceInfimum));
				}

				if (firstOccurrenceInfimum <= upperBound) {
					result = firstOccurrenceInfimum;
				}
			}
		} catch(Throwable t) {
			WTApplication.errors.logError(t, "calc.getFirstTimeOf", false);
		}
		trace.stop();
		return result;
	}

	/**
	 * Returns the next occurrence paired with whether it is still to come. Counting starts from
	 * the local last-consumed time if set, otherwise from the alarm time. Without a computable
	 * rule, or if no allowed day is found, the result stays at that start; on error it falls back
	 * to the alarm time.
	 */
	public static Pair<Long, Boolean> findNextOccurrence(Alarm alarm) {
		Trace trace = PerformanceTracer.startTrace("calc.getOccurrenceAndIfItIsNext");
		Intrinsics.checkNotNullParameter(alarm, "<this>");
		Long originalTime = alarm.getTime();
		Long localLastConsumed0 = alarm.getLocallastconsumed();
		Long newTime = null;

		AlarmDayFilter dayFilter = AlarmDayFilter.Companion.dayFilter(alarm);
		AlarmDateFilter dateFilter = AlarmDateFilter.Companion.dateFilter(alarm);

		RepeatRule rule = RepeatRule.Companion.iRepeat(alarm);

		try {
			long calculationFrom = Optional.ofNullable(localLastConsumed0).orElse(originalTime);

			// True when nothing was consumed locally or the consumed time equals the alarm time.
			boolean alarmDidNotTriggerYet = calculationFrom == originalTime;

			long upperLimit = Optional.ofNullable(dateFilter).map(AlarmDateFilter::getTo).orElse(Long.MAX_VALUE);

			newTime = calculationFrom;

			search:
			if (rule.canCalculateNextTime()) {
				// Ne kezdjünk olyanról gondolkodni, ami esetleg most következhet!
				long now = System.currentTimeMillis();
				long firstOccurrenceInfimum = now + TimeConstants.timeOffset;
				// A future start is kept unchanged for an untriggered alarm; after a trigger it
				// becomes the lower limit of the search.
				if (calculationFrom > firstOccurrenceInfimum) {
					if (alarmDidNotTriggerYet) {
						// Not triggered yet and still in the future: it stays.
						break search;
					}
					firstOccurrenceInfimum = calculationFrom;
				}

				Long nextOccurrence0 = rule.calculateNextTime(calculationFrom, firstOccurrenceInfimum);

				// Eldöntjük, hogy akkor mikor is kéne előfordulnia
				dayFilterCheck:
				if (dayFilter != null) {

					// Tries at most 101 candidates, each recomputed from the start of the next
					// active day. A candidate past upperLimit also ends the loop and is rejected
					// below. Searches longer than 20 steps are reported.
					int logLimit = 20;
					int i = 0;

					// Day filter for availability
					do {
						if (dayFilter.isInAnActiveDay(nextOccurrence0) || nextOccurrence0 > upperLimit) {
							if (i > logLimit) {
								AnalyticsLogger.INSTANCE.reportException(
										new Exception("Sokat (" + i + ") kerestük a következő előfordulást: " + calculationFrom + " " + alarm),
										false
								);
							}
							break dayFilterCheck;
						}

						long nextActiveDay = dayFilter.getNextActiveDayStart(nextOccurrence0);
						nextOccurrence0 = rule.calculateNextTime(calculationFrom, nextActiveDay);
					} while (++i <= 100);

					// Too many tries: the starting time stays.
					AnalyticsLogger.INSTANCE.reportException(
							new Exception("NAGYON sokat kerestük a következő előfordulást: " + calculationFrom + " " + alarm),
							false
					);
					break search;
				}
				// An occurrence past the range end is discarded, leaving the start time.
				if (nextOccurrence0 <= upperLimit) {
					newTime = nextOccurrence0;
				}
			}
		} catch (Throwable t) {
			WTApplication.errors.logError(t, "calc.getNextOrLastOccurrence", false);
			newTime = null;
		}

		if (newTime == null) {
			// Nem lehet jövőbeli időpontra számítani
			newTime = originalTime;
		}

		Long localLastConsumed1 = alarm.getLocallastconsumed();
		// Counts as next only if it is not before the shifted now and differs from the time
		// already consumed locally.
		boolean isNext = newTime >= System.currentTimeMillis() + TimeConstants.timeOffset
				&& (localLastConsumed1 == null || newTime != localLastConsumed1.longValue());
		Pair<Long, Boolean> result = new Pair<>(
				newTime,
				isNext
		);

		trace.stop();
		return result;
	}

	/**
	 * Returns a new empty deque on each call.
	 */
	public Object create() {
		return new ArrayDeque<>();
	}

	public static final ScheduleCalculator INSTANCE = new ScheduleCalculator();

	public static final Symbol completingAlready = new Symbol("COMPLETING_ALREADY");
	public static final Symbol completingWaitingChildren = new Symbol("COMPLETING_WAITING_CHILDREN");
	public static final Symbol completingRetry = new Symbol("COMPLETING_RETRY");

	public static final Symbol tooLateToCancel = new Symbol("TOO_LATE_TO_CANCEL");
	public static final Symbol sealed = new Symbol("SEALED");

	public static final ScheduleCalculator defaultInstance = new ScheduleCalculator();

	public static final Symbol noDecision = new Symbol("NO_DECISION");

	/**
	 * Returns the reference at "connections" then duid. If database setup fails, the error is
	 * logged and checkNotNull then throws, so callers never receive null.
	 */
	public static final DatabaseReference getRealtimeConnection(String duid) {
		Intrinsics.checkNotNullParameter(duid, "duid");

		FirebaseDatabase rdb;

		try {
			DatabaseHolder.ensureInitialized();
			rdb = FirebaseDatabase.getInstance();
		} catch (Throwable t) {
			WTApplication.errors.logError(t, "getRealtimeDatabase", false);
			rdb = null;
		}

		Intrinsics.checkNotNull(rdb);

		DatabaseReference child = rdb.getReference("connections").child(duid);
		return child;
	}

}
