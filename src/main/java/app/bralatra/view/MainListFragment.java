/*
 * Shows the main alarm list screen. onCreate obtains a MainListNavigation view model scoped to
 * this fragment and sets its transitions. onCreateView postpones the enter transition and inflates
 * the data-bound layout. onViewCreated stores the device's display metrics as an analytics key,
 * wires the layout's views into inherited window and adapter setup, attaches a swipe callback
 * given the screen density and adds a scroll listener for the top and bottom overlays. onResume
 * asks SysMessageListProvider to check its conditions each time the screen resumes, and view
 * lookups go through viewCache4, which onDestroyView empties.
 */
package app.bralatra.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.metrics.Trace;

import alarmlist.MainListNavigation;

import firebase.AnalyticsLogger;

import app.bralatra.lite.R;

import app.bralatra.databinding.ListScreenBinding2;

import app.bralatra.engine.SysMessageListProvider;

import app.bralatra.recycler.MainItemSwipeCallback;

import db.PerformanceTracer;

import androidx.core.view.OneShotPreDrawListener;

import app.bralatra.transition.ListScrollListener;
import app.bralatra.transition.WtaFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MainListFragment extends WtaFragment {
    public boolean needsRebind;
    /**
     * Holds a MainListNavigation instance, created in onCreate.
     */
    public MainListNavigation mainListViewModel;
    /**
     * Id-to-view cache for findCachedView, emptied when the view is destroyed.
     */
    public LinkedHashMap viewCache4;

    @Override
    public final void onCreate(Bundle bundle) {
        Trace startTrace = PerformanceTracer.startTrace("MainListFragment.onCreate");
        super.onCreate(bundle);
        this.mainListViewModel = new ViewModelProvider(this).get(MainListNavigation.class);
        // Shared elements move into place while the rest of the screen has no enter animation, and
        // leaving for another screen fades this one out.
        this.setSharedElementEnterTransition(TransitionInflater.from(getContext())
                .inflateTransition(android.R.transition.move));
        this.setAllowEnterTransitionOverlap(false);
        this.setAllowReturnTransitionOverlap(false);
        this.setEnterTransition(TransitionInflater.from(getContext())
                .inflateTransition(android.R.transition.no_transition));
        this.setExitTransition(TransitionInflater.from(getContext())
                .inflateTransition(android.R.transition.fade));
        this.setReenterTransition(TransitionInflater.from(getContext())
                .inflateTransition(android.R.transition.no_transition));
        startTrace.stop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        Trace trace = PerformanceTracer.startTrace("MainListFragment.onCreateView");
        this.needsRebind = false;
        // Postponed before inflation so the shared-element transition cannot start before the list
        // is laid out.
        this.postponeEnterTransition();
        Object object = DataBindingUtil.inflate(inflater, R.layout.fragment_mainlist, group, false);
        ListScreenBinding2 listScreenBinding2 = (ListScreenBinding2)object;
        MainListNavigation mainListNavigation = this.mainListViewModel;
        listScreenBinding2.setViewModel(mainListNavigation);
        // Ties binding observers to the view lifecycle rather than the fragment's, so they stop
        // when the view is destroyed.
        listScreenBinding2.setLifecycleOwner(this.getViewLifecycleOwner());
        View root = listScreenBinding2.getRoot();
        trace.stop();
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Trace trace = PerformanceTracer.startTrace("MainListFragment.onViewCreated");
        Context context = this.getContext();
        Resources resources;
        DisplayMetrics displayMetrics;
        // getContext is null once the fragment is detached, and each step is null-checked, so the
        // metrics fall back to null instead of throwing.
        if (context != null && (resources = context.getResources()) != null) {
            displayMetrics = resources.getDisplayMetrics();
        } else {
            displayMetrics = null;
        }
        // Reports the screen metrics of the device
        StringBuilder stringBuilder = new StringBuilder();
        // Yields a string such as 420.0x420.0dpi 2280x1080px dens:2.75|2.75|440, with heightPixels
        // before widthPixels; with no metrics every value prints as null, giving nullxnulldpi
        // nullxnullpx dens:null|null|null.
        stringBuilder.append(displayMetrics != null ? Float.valueOf(displayMetrics.xdpi) : null).append('x')
                .append(displayMetrics != null ? Float.valueOf(displayMetrics.ydpi) : null).append("dpi ")
                .append(displayMetrics != null ? Integer.valueOf(displayMetrics.heightPixels) : null).append('x')
                .append(displayMetrics != null ? Integer.valueOf(displayMetrics.widthPixels) : null).append("px dens:")
                .append(displayMetrics != null ? Float.valueOf(displayMetrics.density) : null).append('|')
                .append(displayMetrics != null ? Float.valueOf(displayMetrics.scaledDensity) : null).append('|')
                .append(displayMetrics != null ? Integer.valueOf(displayMetrics.densityDpi) : null);
        AnalyticsLogger.INSTANCE.setAnalyticsKey("metrics", stringBuilder.toString());
        // Density stays null when the metrics are unavailable and is passed as it is to the swipe
        // attacher.
        Float density = displayMetrics != null ? Float.valueOf(displayMetrics.density) : null;
        MainListFragment temp = this;
        RelativeLayout relativeLayout = (RelativeLayout)temp.findCachedView(R.id.mainlist_main);
        ConstraintLayout constraintLayout = (ConstraintLayout)temp.findCachedView(R.id.mainlist_sidebar);
        RecyclerView recyclerView = (RecyclerView)temp.findCachedView(R.id.mainlist_alarmlist);
        View overlayTop = temp.findCachedView(R.id.mainlist_overlay_top);
        View overlayBottom = temp.findCachedView(R.id.mainlist_overlay_bottom);
        // false as the last argument, as in the history list; the memberships and partner screens
        // pass true.
        temp.setupWindowListener(relativeLayout, constraintLayout, recyclerView, overlayTop, overlayBottom, false);
        temp.setAdapter((RecyclerView)temp.findCachedView(R.id.mainlist_alarmlist));
        // Swipe handling goes onto the same cached RecyclerView after its adapter has been set.
        MainItemSwipeCallback.attacher.attach((RecyclerView)temp.findCachedView(R.id.mainlist_alarmlist), density);
        ((RecyclerView)temp.findCachedView(R.id.mainlist_alarmlist)).addOnScrollListener(new ListScrollListener(overlayTop, overlayBottom));
        // The enter transition postponed in onCreateView starts once the list is about to be drawn.
        OneShotPreDrawListener.add(view, this::startPostponedEnterTransition);
        // Stopped only after the pre-draw listener is registered, so the trace covers all view
        // wiring but not the transition itself.
        trace.stop();
    }

    // Looks a view up by id in the fragment's root view and caches it once found.
    public final View findCachedView(int n) {
        Map map = this.viewCache4;
        View view = (View)map.get(n);
        if (view != null) {
            return view;
        }
        Map map2 = map;
        View view2 = this.getView();
        // A miss is not cached: a null root or an absent id returns null, and the next call
        // searches again.
        if (view2 == null || (view2 = view2.findViewById(n)) == null) {
            return null;
        }
        map2.put(n, view2);
        return view2;
    }

    @Override
    public final void clearViewCache() {
        this.viewCache4.clear();
    }

    public MainListFragment() {
        super("MainListFragment");
        this.viewCache4 = new LinkedHashMap();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView leaves no destroyed view in the cache.
        this.clearViewCache();
    }

    @Override
    public final void onResume() {
        Trace trace = PerformanceTracer.startTrace("MainListFragment.onResume");
        super.onResume();
        // Runs on every resume, not only the first, after super.onResume has returned.
        SysMessageListProvider.INSTANCE.startCheckConditions();
        trace.stop();
    }
}
