/*
 * Base fragment that logs its create, start, resume, pause, stop and destroy callbacks with its
 * name, times its transitions and cleans up list adapters. onStart attaches timing listeners to
 * the four transitions, which add entries to the shared transitionStartTimes map on start and
 * remove them on end; Companion.isTransitionRunning reads that map. setAdapter creates and
 * remembers BindingListAdapters, and onDestroyView marks them destroyed and forgets them before
 * clearing the view cache. setupWindowListener switches the window to edge-to-edge drawing and
 * hands inset handling to an ImeInsetsListener.
 */
package app.bralatra.transition;

import firebase.AnalyticsLogger;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.infrastructure.WTApplication;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import com.google.firebase.perf.metrics.Trace;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import db.PerformanceTracer;

import app.bralatra.recycler.BindingListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class WtaFragment extends Fragment {

    public static final Companion companion = new Companion();

    /**
     * Static and keyed only by "exit", "enter", "reenter" or "return", so every fragment shares it
     * and the same kind from two fragments uses one entry.
     */
    public static final ConcurrentHashMap<String, Long> transitionStartTimes = new ConcurrentHashMap<>();
    public final String                             fragmentName;
    /**
     * Adapters created by setAdapter, kept so onDestroyView can mark them destroyed.
     */
    public final ArrayList<BindingListAdapter<?>>   adapters;
    public       LinkedHashMap                      viewCache;

    /**
     * The name appears in each lifecycle log line and as item_name in the resume event.
     */
    public WtaFragment(String name) {
        super();
        this.viewCache = new LinkedHashMap();
        this.fragmentName = name;
        this.adapters = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        AnalyticsLogger.log("FRAGMENT onCreate: " + this.fragmentName);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        AnalyticsLogger.log("FRAGMENT onDestroy: " + this.fragmentName);
    }

    @Override
    public void onDestroyView() {
        // The trace spans the whole teardown, including super.onDestroyView and clearing the
        // cache.
        Trace startTrace = PerformanceTracer.start("WTAFragment" + ".onDestroyView");
        super.onDestroyView();
        try {
            Iterator<BindingListAdapter<?>> it = this.adapters.iterator();
            while (it.hasNext()) {
                BindingListAdapter<?> next = it.next();
                next.markAllDestroyed();
            }
            // If any markAllDestroyed throws, clear is skipped and the adapters stay listed; the
            // error is reported and teardown still reaches clearViewCache.
            this.adapters.clear();
        } catch (Throwable th) {
            WTApplication.reportError(th, "WTAF.onDestroyView", false);
        }
        clearViewCache();
        startTrace.stop();
    }

    /**
     * Public and non-final, so a subclass can extend it; onDestroyView calls it after adapter
     * cleanup.
     */
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        AnalyticsLogger.log("FRAGMENT onPause: " + this.fragmentName);
    }

    @Override
    public void onResume() {
        super.onResume();
        String fragmentName = this.fragmentName;
        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        logger.logAnalyticsEvent("wta_fragment_loaded",
            new Pair[]{new Pair<>("item_name", fragmentName), new Pair<>("content_type", "fragmentItem")},
            false);
        AnalyticsLogger.log("FRAGMENT onResume: " + this.fragmentName);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Register listeners that record when each transition starts and ends
        try {
            // Each getter may return null; the listener helper then skips that transition.
            AddTransitionListeners listeners = AddTransitionListeners.instance;
            listeners.invoke(getExitTransition(), "exit");
            listeners.invoke(getEnterTransition(), "enter");
            listeners.invoke(getReenterTransition(), "reenter");
            listeners.invoke(getReturnTransition(), "return");
        } catch (Throwable th) {
            // A failure here is reported and onStart still finishes with its log line.
            WTApplication.reportError(th, "setTransitionProtection", false);
        }
        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        AnalyticsLogger.log("FRAGMENT onStart: " + this.fragmentName);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        AnalyticsLogger.log("FRAGMENT onStop: " + this.fragmentName);
    }

    public final Unit setAdapter(RecyclerView view) {
        Trace trace = PerformanceTracer.start("WTAFragment.setAdapter");
        Unit result;
        try {
            // A null view adds nothing but still returns Unit; only a thrown error gives null.
            if (view != null) {
                BindingListAdapter<?> adapter = new BindingListAdapter<>();
                // the list's scroll position is restored only once the adapter has items
                adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
                view.setAdapter(adapter);
                // Kept so the adapter can be marked destroyed when the view is torn down.
                this.adapters.add(adapter);
            }
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            WTApplication.reportError(th, "WTAF.setAdapter", false);
            result = null;
        }
        trace.stop();
        return result;
    }

    public final void setupWindowListener(View view,
                                          View topInsetView,
                                          View bottomInsetView,
                                          View toolbarView,
                                          View imeInsetView,
                                          boolean enabled) {
        // A null root returns before the window is touched. requireActivity throws if the fragment
        // is not attached.
        if (view == null) {
            return;
        }
        // Let the window draw behind system bars; the listener pads the given views instead
        WindowCompat.setDecorFitsSystemWindows(requireActivity().getWindow(), false);
        ImeInsetsListener listener =
            new ImeInsetsListener(topInsetView, bottomInsetView, enabled, toolbarView, imeInsetView);
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    public static final class Companion {

        /**
         * Returns true while any fragment has a started, unended transition, and logs an exception
         * listing each entry; e.g. tag "nav" with enter started 300 ms ago reports "Transition is
         * running: nav (enter: 300 ms)".
         */
        public final boolean isTransitionRunning(String tag) {
            ConcurrentHashMap<String, Long> concurrentHashMap = WtaFragment.transitionStartTimes;
            boolean running = !concurrentHashMap.isEmpty();
            if (running) {
                // A limit of -1 means no truncation, so every entry is listed.
                String joined = CollectionsKt.joinToString(MapsKt.toList(concurrentHashMap),
                    ", ",
                    "",
                    "",
                    -1,
                    "...",
                    TransitionLabelFormatter.instance);
                AnalyticsLogger.INSTANCE.logException(
                    new Exception("Transition is running: " + tag + " (" + joined + ")"),
                    null,
                    false);
            }
            return running;
        }
    }

}
