/*
 * Runs a callback once a minute on its own Timer thread, aligned to minute boundaries of the app
 * clock (system time plus TimeConstants.timeOffset). Ticks continue while the owning object is
 * alive and is still the one registered under its tag. startMinuteTicker records the owner weakly
 * twice: under the tag, where a later call with the same tag overwrites it, and under a random key
 * made for each call. On each tick both maps are checked; on the first failed check the task
 * removes cleared references from both maps and cancels itself. lastTickTimes, keyed by that
 * per-call key, lets a tick skip catch-up runs that come too soon after the previous one.
 */
package app.bralatra.engine;

import firebase.AnalyticsLogger;
import app.bralatra.infrastructure.WTApplication;
import app.bralatra.navigation.TimeConstants;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class MinuteTicker {
    public static final MinuteTicker INSTANCE = null;
    /**
     * Latest owner per tag; a newer registration with the same tag makes older tickers for that
     * tag see "replaced".
     */
    public static final java.util.concurrent.ConcurrentHashMap<String, WeakReference<Object>> tagReferences = new ConcurrentHashMap<>();
    /**
     * Owner per started ticker, keyed as tag plus "-" plus a random non-negative int, e.g.
     * "home-12345".
     */
    public static final java.util.concurrent.ConcurrentHashMap<String, WeakReference<Object>> instanceReferences = new ConcurrentHashMap<>();
    /**
     * App-clock time of the last tick that ran the callback, per ticker key.
     */
    public static final java.util.concurrent.ConcurrentHashMap<String, Long> lastTickTimes = new ConcurrentHashMap<>();

    public static final Timer startMinuteTicker(Object obj, String tag, Function0 callback) {
        String instanceKey = tag + "-" + Random.Default.nextInt(0, Integer.MAX_VALUE);
        String timerName = "1minTimer (" + instanceKey + ")";
        AtomicInteger tickCount = new AtomicInteger(0);
        WeakReference<Object> reference = new WeakReference<>(obj);
        // The replaced check compares the referenced objects, not keys, so it cancels an older
        // ticker only when a different object has taken over the tag.
        tagReferences.put(tag, reference);
        instanceReferences.put(instanceKey, reference);
        AnalyticsLogger.INSTANCE.logToCrashlytics(timerName + " starting.");
        String threadName = "mintick-" + tag;
        long currentTimeMillis = System.currentTimeMillis();
        TimeConstants timeConstants = TimeConstants.INSTANCE;
        // first tick lands 100 ms after the next full minute
        long initialDelay = 60000L - (currentTimeMillis + TimeConstants.timeOffset) % 60000L + 100;
        Timer timer = new Timer(threadName);
        // A fixed-rate Timer runs missed executions in quick succession after a stall, which is
        // why each tick below checks the time since the last real tick.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public final void run() {
                String errorContext = new StringBuilder("Minute ticker: ").append(tag).toString();
                try {
                    ConcurrentHashMap<String, WeakReference<Object>> instanceRefs = MinuteTicker.instanceReferences;
                    boolean containsKey = instanceRefs.containsKey(instanceKey);
                    String cancelReason = null;
                    // Checks run in order: instance key present, tag present, instance object
                    // alive, tag object alive, and both the same object; the first failure sets
                    // the logged reason.
                    if (!containsKey) {
                        cancelReason = "canceled (missing instref)";
                    } else {
                        ConcurrentHashMap<String, WeakReference<Object>> tagRefs = MinuteTicker.tagReferences;
                        if (!tagRefs.containsKey(tag)) {
                            cancelReason = "canceled (missing tagref)";
                        } else {
                            Reference instanceRef = instanceRefs.get(instanceKey);
                            if ((instanceRef != null ? instanceRef.get() : null) == null) {
                                cancelReason = "canceled (disposed instref)";
                            } else {
                                Reference tagRef = tagRefs.get(tag);
                                if ((tagRef != null ? tagRef.get() : null) == null) {
                                    cancelReason = "canceled (disposed tagref)";
                                } else {
                                    Reference currentInstanceRef = instanceRefs.get(instanceKey);
                                    Object instance = currentInstanceRef != null ? currentInstanceRef.get() : null;
                                    Reference currentTagRef = tagRefs.get(tag);
                                    if (!Intrinsics.areEqual(instance, currentTagRef != null ? currentTagRef.get() : null)) {
                                        cancelReason = "canceled (replaced)";
                                    }
                                }
                            }
                        }
                    }
                    if (cancelReason != null) {
                        AnalyticsLogger.INSTANCE.logToCrashlytics(timerName + " " + cancelReason + ".");
                        // drop every reference whose target has been collected
                        LinkedHashMap disposedInstances = new LinkedHashMap<>();
                        Iterator<Map.Entry<String, WeakReference<Object>>> iterator = instanceRefs.entrySet().iterator();
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            // disposed starts at 1 and drops to 0 when the reference still holds
                            // an object, so only cleared entries are collected for removal.
                            int disposed = 1;
                            if (!hasNext) {
                                break;
                            }
                            Map.Entry entry = iterator.next();
                            if (((WeakReference) entry.getValue()).get() != null) {
                                disposed = 0;
                            }
                            if (disposed != 0) {
                                disposedInstances.put(entry.getKey(), entry.getValue());
                            }
                        }
                        // Removes only entries whose objects were collected; a ticker cancelled as
                        // replaced keeps its own still-live instance entry.
                        for (Map.Entry entry : (Set<Map.Entry>) disposedInstances.entrySet()) {
                            MinuteTicker.instanceReferences.remove(entry.getKey());
                        }
                        ConcurrentHashMap<String, WeakReference<Object>> tagRefs = MinuteTicker.tagReferences;
                        LinkedHashMap disposedTags = new LinkedHashMap<>();
                        for (Map.Entry entry : tagRefs.entrySet()) {
                            if (((WeakReference) entry.getValue()).get() == null) {
                                disposedTags.put(entry.getKey(), entry.getValue());
                            }
                        }
                        for (Map.Entry entry : (Set<Map.Entry>) disposedTags.entrySet()) {
                            MinuteTicker.tagReferences.remove(entry.getKey());
                        }
                        // Cancels only this task, so no further runs are scheduled for it.
                        cancel();
                        return;
                    }
                    // Counts every tick that passed the checks, including skipped bursts, so the
                    // logged count can be larger than the number of callback runs.
                    int incrementAndGet = tickCount.incrementAndGet();
                    ConcurrentHashMap<String, Long> lastTicks = MinuteTicker.lastTickTimes;
                    Long lastTick = lastTicks.get(instanceKey);
                    long lastTickTime;
                    if (lastTick != null) {
                        lastTickTime = lastTick;
                    } else {
                        // Using 0 on the first tick makes elapsed roughly the whole app time, so
                        // the first tick is never treated as a burst and is not logged as a delay.
                        lastTickTime = 0L;
                    }
                    long now = System.currentTimeMillis();
                    long elapsed = now + TimeConstants.timeOffset - lastTickTime;
                    // Ticks less than 6,000 ms after the last real tick are only logged as
                    // wta_ticker_burst; the callback does not run and the stored time is left
                    // unchanged.
                    if (elapsed < 60000L / 10) {
                        AnalyticsLogger.INSTANCE.logMetric("wta_ticker_burst", elapsed);
                    } else {
                        // Gaps over 120,000 ms are logged as wta_ticker_delay, and the callback
                        // still runs.
                        if (lastTickTime != 0L && elapsed > 2 * 60000L) {
                            AnalyticsLogger.INSTANCE.logMetric("wta_ticker_delay", elapsed);
                        }
                        // The clock is read again here instead of reusing now, so the stored time
                        // is taken just before the callback runs.
                        Long tickTime = System.currentTimeMillis() + TimeConstants.timeOffset;
                        lastTicks.put(instanceKey, tickTime);
                        AnalyticsLogger.INSTANCE.logToCrashlytics(timerName + " ticked. " + incrementAndGet + "x (elapsed: " + elapsed + " ms, apptime: "
                                + WTApplication.Companion.getAppTime() + ", period: 60000 ms)");
                        callback.invoke();
                    }
                } catch (Throwable th) {
                    // Catching everything keeps an exception from escaping run, which would end
                    // the Timer thread and every later tick.
                    WTApplication.Companion.reportError(th, errorContext, false);
                }
            }
        }, initialDelay, 60000L);
        return timer;
    }
}
