/*
 * Shows an instant-alert dialog built from a PUID argument. onCreate checks the id and either
 * creates an InstantAlertViewModel through a factory that carries it, or logs a non-fatal
 * exception and navigates up. onCreateView inflates the data-bound dialog layout and binds the
 * view model for the view's lifecycle. onViewCreated then hands the layout's RecyclerView to the
 * inherited setRecyclerView. View lookups are memoized in viewCache, which onDestroyView clears.
 */
package app.bralatra.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.metrics.Trace;

import firebase.AnalyticsLogger;

import app.bralatra.lite.R;

import app.bralatra.databinding.HomeScreenBinding;

import app.bralatra.navigation.NavigationHelper;

import kotlin.text.StringsKt;

import db.PerformanceTracer;

import app.bralatra.transition.BaseDialogFragment;

import app.bralatra.viewmodel.InstantAlertViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Full-width dialog built for the id passed under "app.bralatra.PUID". A null, empty or blank id
 * closes the dialog instead of showing it.
 */
public final class InstantAlertDialogFragment extends BaseDialogFragment {
    /**
     * Stays null when the id check in onCreate fails.
     */
    public InstantAlertViewModel instantAlertViewModel;
    public LinkedHashMap viewCache;

    @Override
    public final void onCreate(Bundle bundle) {
        Trace startTrace = PerformanceTracer.startTrace("InstantAlertDialogFragment.onCreate");
        super.onCreate(bundle);
        // getArguments is null when the fragment has no argument bundle; that case is handled like
        // a missing id.
        Bundle bundle2 = this.getArguments();
        String string = null;
        if (bundle2 != null) {
            string = bundle2.getString("app.bralatra.PUID");
        }
        String puid = string;
        // A blank id counts as missing
        boolean valid = true;
        // For example, "  " sets valid to false and puid to null, as an absent key does, while
        // "ab" keeps puid as "ab".
        if (!(string != null && !StringsKt.isBlank(string))) {
            valid = false;
        }
        if (!valid) {
            puid = null;
        }
        if (puid == null) {
            // The exception is reported with the flag false before navigating away.
            AnalyticsLogger.INSTANCE.reportException(new Exception("Empty puid!"), false);
            NavigationHelper.INSTANCE.navigateUp();
        } else {
            // A factory is needed because the view model is constructed from the id; the provider
            // reuses any existing instance for this fragment, so the factory runs only when none
            // exists.
            this.instantAlertViewModel = new ViewModelProvider(this, new InstantAlertViewModel.Factory(puid)).get(InstantAlertViewModel.class);
        }
        startTrace.stop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        Trace trace = PerformanceTracer.startTrace("InstantAlertDialogFragment.onCreateView");
        Object object = DataBindingUtil.inflate(inflater, R.layout.dialog_instantalert, group, false);
        HomeScreenBinding homeScreenBinding = (HomeScreenBinding)object;
        InstantAlertViewModel instantAlertViewModel = this.instantAlertViewModel;
        homeScreenBinding.setViewModel(instantAlertViewModel);
        homeScreenBinding.setLifecycleOwner(this.getViewLifecycleOwner());
        View root = homeScreenBinding.getRoot();
        trace.stop();
        return root;
    }

    @Override
    public final void onViewCreated(View view) {
        // The RecyclerView comes through the cache, which finds it only once getView is non-null
        // after onCreateView.
        this.setRecyclerView((RecyclerView)this.findCachedView(R.id.dialog_instantalert_recyclerview));
    }

    // Looks a view up by id in the fragment's root view and caches it once found.
    private final View findCachedView(int n) {
        Map map = this.viewCache;
        View view = (View)map.get(n);
        if (view != null) {
            return view;
        }
        Map map2 = map;
        View view2 = this.getView();
        // A missing root or id returns null and caches nothing, so the next call searches again.
        if (view2 == null || (view2 = view2.findViewById(n)) == null) {
            return null;
        }
        map2.put(n, view2);
        return view2;
    }

    @Override
    public final void clearViewCache() {
        this.viewCache.clear();
    }

    public InstantAlertDialogFragment() {
        // The FULL_WIDTH size chosen here is passed to the base dialog class.
        super("InstantAlertDialogFragment", BaseDialogFragment.DialogSize.FULL_WIDTH);
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
