/*
 * Shows one partner's alarm list. onCreate reads the two ids from the arguments, checking PUID
 * first and GUID only when PUID is valid. On success it builds a PartnerViewModel from both ids
 * and sets the transitions, with a shared-element transition that combines a move and a
 * TextResizeTransition. onCreateView postpones the enter transition and binds that view model to
 * the layout. onViewCreated reads the screen density, wires the views into inherited window and
 * adapter setup, attaches the swipe callback with that density and adds the overlay scroll
 * listener, and viewCache6 memoizes view lookups until onDestroyView.
 */
package app.bralatra.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;
import app.bralatra.view.custom.TextResizeTransition;

import firebase.AnalyticsLogger;

import com.google.firebase.perf.metrics.Trace;

import app.bralatra.databinding.BottomBarBinding;

import app.bralatra.navigation.NavigationHelper;

import app.bralatra.recycler.MainItemSwipeCallback;

import kotlin.text.StringsKt;

import db.PerformanceTracer;

import androidx.core.view.OneShotPreDrawListener;
import app.bralatra.transition.ListScrollListener;
import app.bralatra.transition.WtaFragment;

import app.bralatra.viewmodel.PartnerViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Partner screen that needs two non-blank ids from its arguments, "app.bralatra.PUID" and
 * "app.bralatra.GUID", and navigates up when either is missing.
 */
public final class PartnerFragment extends WtaFragment {
    public boolean needsRebind;
    /**
     * Assigned only when both ids pass the check in onCreate; otherwise it stays null.
     */
    public PartnerViewModel partnerViewModel;
    public LinkedHashMap viewCache6;

    @Override
    public final void onCreate(Bundle bundle) {
        Trace startTrace = PerformanceTracer.startTrace("PartnerFragment.onCreate");
        super.onCreate(bundle);
        Bundle bundle2 = this.getArguments();
        String string = null;
        if (bundle2 != null) {
            string = bundle2.getString("app.bralatra.PUID");
        }
        String puid = string;
        // A blank id counts as missing
        boolean valid = true;
        // Example: PUID "a" passes, while PUID " " or an absent PUID stops here, so the GUID is
        // never read and the screen navigates up.
        if (!(string != null && !StringsKt.isBlank(string))) {
            valid = false;
        }
        if (!valid) {
            puid = null;
        }
        if (puid == null) {
            // Reported through recordException with a null second argument and false, unlike the
            // instant-alert dialog's reportException call.
            AnalyticsLogger.INSTANCE.recordException(new Exception("Empty puid!"), null, false);
            NavigationHelper.INSTANCE.navigateUp();
        } else {
            Bundle bundle3 = this.getArguments();
            String string2 = null;
            if (bundle3 != null) {
                string2 = bundle3.getString("app.bralatra.GUID");
            }
            String guid = string2;
            boolean validGuid = true;
            // The same blank rule as for PUID: a null, empty or whitespace-only value gives a null
            // guid.
            if (!(string2 != null && !StringsKt.isBlank(string2))) {
                validGuid = false;
            }
            if (!validGuid) {
                guid = null;
            }
            if (guid == null) {
                AnalyticsLogger.INSTANCE.recordException(new Exception("Empty guid!"), null, false);
                NavigationHelper.INSTANCE.navigateUp();
            } else {
                // Both ids go into the factory because the view model is constructed from them;
                // the fragment-scoped provider returns an existing instance on recreation.
                this.partnerViewModel = new ViewModelProvider(this, new PartnerViewModel.Factory(puid, guid)).get(PartnerViewModel.class);
                // A TransitionSet plays its transitions together by default, so shared elements
                // move and their text resizes at the same time.
                TransitionSet transitionSet = new TransitionSet();
                transitionSet.addTransition(TransitionInflater.from(getContext())
                        .inflateTransition(android.R.transition.move));
                transitionSet.addTransition(new TextResizeTransition());
                this.setSharedElementEnterTransition(transitionSet);
                // Transitions are set only on this valid path, so a screen that navigates up keeps
                // the defaults.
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
            }
        }
        startTrace.stop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        Trace trace = PerformanceTracer.startTrace("PartnerFragment.onCreateView");
        this.needsRebind = false;
        // Held back until the pre-draw listener added in onViewCreated releases it.
        this.postponeEnterTransition();
        Object object = DataBindingUtil.inflate(inflater, R.layout.fragment_partner, group, false);
        BottomBarBinding bottomBarBinding = (BottomBarBinding)object;
        bottomBarBinding.setViewModel(this.partnerViewModel);
        bottomBarBinding.setLifecycleOwner(this.getViewLifecycleOwner());
        View root = bottomBarBinding.getRoot();
        trace.stop();
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = this.getContext();
        Resources resources;
        DisplayMetrics displayMetrics;
        Float density;
        // Short-circuit chain: any null step leaves density null rather than throwing, and a
        // density of 3.0 is boxed as Float 3.0.
        if (context != null && (resources = context.getResources()) != null
                && (displayMetrics = resources.getDisplayMetrics()) != null) {
            density = displayMetrics.density;
        } else {
            density = null;
        }
        PartnerFragment temp = this;
        RelativeLayout relativeLayout = (RelativeLayout)temp.findCachedView(R.id.partner_main);
        RelativeLayout relativeLayout2 = (RelativeLayout)temp.findCachedView(R.id.partner_sidebar);
        RecyclerView recyclerView = (RecyclerView)temp.findCachedView(R.id.partner_alarmlist);
        View overlayTop = temp.findCachedView(R.id.partner_overlay_top);
        View overlayBottom = temp.findCachedView(R.id.partner_overlay_bottom);
        // The sidebar here is a RelativeLayout, where the list screens pass a ConstraintLayout,
        // and the final flag is true.
        temp.setupWindowListener(relativeLayout, relativeLayout2, recyclerView, overlayTop, overlayBottom, true);
        temp.setAdapter((RecyclerView)temp.findCachedView(R.id.partner_alarmlist));
        // The nullable density is forwarded unchanged to the swipe attacher.
        MainItemSwipeCallback.attacher.attach((RecyclerView)temp.findCachedView(R.id.partner_alarmlist), density);
        ListScrollListener scrollListener = new ListScrollListener(overlayTop, overlayBottom);
        ((RecyclerView)temp.findCachedView(R.id.partner_alarmlist)).addOnScrollListener(scrollListener);
        // The enter transition postponed in onCreateView starts once the list is about to be drawn.
        OneShotPreDrawListener.add(view, this::startPostponedEnterTransition);
    }

    // Looks a view up by id in the fragment's root view and caches it once found.
    public final View findCachedView(int n) {
        Map map = this.viewCache6;
        View view = (View)map.get(n);
        if (view != null) {
            return view;
        }
        Map map2 = map;
        View view2 = this.getView();
        // A missing root or id returns null uncached, so the next call retries.
        if (view2 == null || (view2 = view2.findViewById(n)) == null) {
            return null;
        }
        map2.put(n, view2);
        return view2;
    }

    @Override
    public final void clearViewCache() {
        this.viewCache6.clear();
    }

    public PartnerFragment() {
        super("PartnerFragment");
        this.viewCache6 = new LinkedHashMap();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Emptied after super so the next view hierarchy starts with an empty cache.
        this.clearViewCache();
    }
}
