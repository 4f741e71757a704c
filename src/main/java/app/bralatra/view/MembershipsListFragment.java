/*
 * Shows the memberships screen, a list backed by PartnerListViewModel. onCreate gets the view
 * model scoped to this fragment and sets move, fade and no-op transitions. onCreateView postpones
 * the enter transition and inflates the data-bound layout. onViewCreated passes the layout's main
 * area, sidebar, list and overlays to the inherited setupWindowListener with true as its last
 * flag, then sets the adapter and adds an overlay scroll listener. Lookups are memoized in
 * viewCache5, which onDestroyView clears.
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

import alarmlist.PartnerListViewModel;

import app.bralatra.lite.R;

import app.bralatra.databinding.MainScreenBinding;

import db.PerformanceTracer;

import androidx.core.view.OneShotPreDrawListener;
import app.bralatra.transition.ListScrollListener;
import app.bralatra.transition.WtaFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MembershipsListFragment extends WtaFragment {
    /**
     * Cleared on every onCreateView.
     */
    public boolean needsRebind;
    public PartnerListViewModel partnerListViewModel;
    /**
     * Id-to-view cache filled by findCachedView and emptied in onDestroyView.
     */
    public LinkedHashMap viewCache5;

    @Override
    public final void onCreate(Bundle bundle) {
        Trace startTrace = PerformanceTracer.startTrace("MembershipsListFragment.onCreate");
        super.onCreate(bundle);
        // The provider is scoped to this fragment, so the view model survives configuration
        // changes.
        this.partnerListViewModel = new ViewModelProvider(this).get(PartnerListViewModel.class);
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
        // A return fade is set as well, so popping back fades this screen out.
        this.setReturnTransition(TransitionInflater.from(getContext())
                .inflateTransition(android.R.transition.fade));
        startTrace.stop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        Trace trace = PerformanceTracer.startTrace("MembershipsListFragment.onCreateView");
        this.needsRebind = false;
        // Held back until the pre-draw listener added in onViewCreated releases it, so the list is
        // laid out before the shared-element move starts.
        this.postponeEnterTransition();
        Object object = DataBindingUtil.inflate(inflater, R.layout.fragment_listmemberships, group, false);
        MainScreenBinding mainScreenBinding = (MainScreenBinding)object;
        PartnerListViewModel partnerListViewModel = this.partnerListViewModel;
        // onCreate assigns partnerListViewModel unconditionally before this runs, so the binding
        // gets a non-null view model.
        mainScreenBinding.setViewModel(partnerListViewModel);
        mainScreenBinding.setLifecycleOwner(this.getViewLifecycleOwner());
        View root = mainScreenBinding.getRoot();
        trace.stop();
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RelativeLayout relativeLayout = (RelativeLayout)this.findCachedView(R.id.partnerlist_main);
        ConstraintLayout constraintLayout = (ConstraintLayout)this.findCachedView(R.id.partnerlist_sidebar);
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.partnerlist_partnerlist);
        View overlayTop = this.findCachedView(R.id.partnerlist_overlay_top);
        View overlayBottom = this.findCachedView(R.id.partnerlist_overlay_bottom);
        MembershipsListFragment membershipsListFragment = this;
        // The final true differs from the history and main lists, which pass false.
        membershipsListFragment.setupWindowListener(relativeLayout, constraintLayout, recyclerView, overlayTop, overlayBottom, true);
        // Every findCachedView call after the first returns the cached RecyclerView rather than
        // searching the hierarchy again.
        membershipsListFragment.setAdapter((RecyclerView)membershipsListFragment.findCachedView(R.id.partnerlist_partnerlist));
        ((RecyclerView)membershipsListFragment.findCachedView(R.id.partnerlist_partnerlist)).addOnScrollListener(new ListScrollListener(overlayTop, overlayBottom));
        // The enter transition postponed in onCreateView starts once the list is about to be drawn.
        OneShotPreDrawListener.add(view, this::startPostponedEnterTransition);
    }

    // Looks a view up by id in the fragment's root view and caches it once found.
    public final View findCachedView(int n) {
        Map map = this.viewCache5;
        View view = (View)map.get(n);
        if (view != null) {
            return view;
        }
        Map map2 = map;
        View view2 = this.getView();
        // Null when there is no root view or no such id, and nothing is stored, so later calls
        // retry.
        if (view2 == null || (view2 = view2.findViewById(n)) == null) {
            return null;
        }
        map2.put(n, view2);
        return view2;
    }

    @Override
    public final void clearViewCache() {
        this.viewCache5.clear();
    }

    public MembershipsListFragment() {
        super("MembershipsListFragment");
        this.viewCache5 = new LinkedHashMap();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Emptied after super so the next view hierarchy resolves its own views.
        this.clearViewCache();
    }
}
