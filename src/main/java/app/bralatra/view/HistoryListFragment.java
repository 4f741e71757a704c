/*
 * Shows the history list screen. onCreate obtains a HistoryListViewModel scoped to this fragment
 * and sets its transitions. onCreateView postpones the enter transition and inflates a data-bound
 * layout wired to that view model. onViewCreated passes the layout's main area, sidebar, list and
 * two overlays to inherited setup, then attaches an adapter and a scroll listener. Views are
 * fetched through findCachedView, which memoizes id lookups in viewCache3, and onDestroyView
 * empties that map so a later view hierarchy never receives views from the old one.
 */
package app.bralatra.view;

import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.metrics.Trace;

import alarmlist.HistoryListViewModel;

import app.bralatra.lite.R;

import app.bralatra.databinding.AbstractHistoryBinding;

import db.PerformanceTracer;

import androidx.core.view.OneShotPreDrawListener;
import app.bralatra.transition.ListScrollListener;
import app.bralatra.transition.WtaFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HistoryListFragment extends WtaFragment {
    /**
     * Reset to false on every onCreateView.
     */
    public boolean needsRebind;
    public HistoryListViewModel viewModel;
    /**
     * Maps view ids, as boxed Integer keys, to the views found for them; entries live only from
     * the first lookup until onDestroyView.
     */
    public LinkedHashMap viewCache3;

    @Override
    public final void onCreate(Bundle bundle) {
        // Times this callback with a named performance trace that is stopped as the method's last
        // step.
        Trace startTrace = PerformanceTracer.startTrace("HistoryListFragment.onCreate");
        super.onCreate(bundle);
        // The provider is keyed to this fragment, so after a configuration change the same
        // HistoryListViewModel instance is returned instead of a new one.
        this.viewModel = new ViewModelProvider(this).get(HistoryListViewModel.class);
        this.setSharedElementEnterTransition(TransitionInflater.from(getContext())
                .inflateTransition(android.R.transition.move));
        // With overlap disabled, the entering content waits for the exiting content's transition
        // to finish, both when entering and when returning.
        this.setAllowEnterTransitionOverlap(false);
        this.setAllowReturnTransitionOverlap(false);
        this.setEnterTransition(TransitionInflater.from(getContext())
                .inflateTransition(android.R.transition.no_transition));
        this.setExitTransition(TransitionInflater.from(getContext())
                .inflateTransition(android.R.transition.fade));
        this.setReenterTransition(TransitionInflater.from(getContext())
                .inflateTransition(android.R.transition.no_transition));
        this.setReturnTransition(TransitionInflater.from(getContext())
                .inflateTransition(android.R.transition.fade));
        startTrace.stop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        Trace trace = PerformanceTracer.startTrace("HistoryListFragment.onCreateView");
        this.needsRebind = false;
        // Postponing before the layout exists keeps the shared-element move from running until the
        // list has been laid out; onViewCreated schedules the matching start.
        this.postponeEnterTransition();
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        Object object = DataBindingUtil.inflate(inflater, R.layout.fragment_historylist, group, false);
        AbstractHistoryBinding abstractHistoryBinding = (AbstractHistoryBinding)object;
        abstractHistoryBinding.setHistoryViewModel(this.viewModel);
        // The view lifecycle owner stops LiveData observers in the binding once the view is
        // destroyed, even though the fragment itself may live on.
        abstractHistoryBinding.setLifecycleOwner(this.getViewLifecycleOwner());
        View root = abstractHistoryBinding.getRoot();
        trace.stop();
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RelativeLayout relativeLayout = (RelativeLayout)findCachedView(R.id.historylist_main);
        ConstraintLayout constraintLayout = (ConstraintLayout)this.findCachedView(R.id.historylist_sidebar);
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.historylist_historylist);
        View overlayTop = this.findCachedView(R.id.historylist_overlay_top);
        View overlayBottom = this.findCachedView(R.id.historylist_overlay_bottom);
        HistoryListFragment historyListFragment = this;
        // The last argument is false here; MembershipsListFragment and PartnerFragment pass true
        // for the same call.
        historyListFragment.setupWindowListener(relativeLayout, constraintLayout, recyclerView, overlayTop, overlayBottom, false);
        historyListFragment.setAdapter((RecyclerView)historyListFragment.findCachedView(R.id.historylist_historylist));
        ((RecyclerView)historyListFragment.findCachedView(R.id.historylist_historylist)).addOnScrollListener(new ListScrollListener(overlayTop, overlayBottom));
        // The enter transition postponed in onCreateView starts once the list is about to be drawn.
        OneShotPreDrawListener.add(view, this::startPostponedEnterTransition);
    }

    // Looks a view up by id in the fragment's root view and caches it once found.
    public final View findCachedView(int n) {
        Map map = this.viewCache3;
        // Keys are autoboxed Integer ids; a miss falls through to a real search of the view
        // hierarchy.
        View view = (View)map.get(n);
        if (view != null) {
            return view;
        }
        Map map2 = map;
        View view2 = this.getView();
        // Returns null without caching when there is no root view, for example before onCreateView
        // or after onDestroyView, or when the id is not in it, so a later call searches again.
        if (view2 == null || (view2 = view2.findViewById(n)) == null) {
            return null;
        }
        map2.put(n, view2);
        return view2;
    }

    @Override
    public final void clearViewCache() {
        this.viewCache3.clear();
    }

    public HistoryListFragment() {
        super("HistoryListFragment");
        this.viewCache3 = new LinkedHashMap();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing after super drops references to the destroyed views, so the next onViewCreated
        // resolves ids against the new root.
        this.clearViewCache();
    }
}
