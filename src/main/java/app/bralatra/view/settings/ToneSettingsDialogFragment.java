/*
 * Shows tone settings as a dialog of limited height, binding its layout to the shared
 * AlarmSettingsPersonalViewModel as the panel model. onCreateView inflates and binds, and
 * onViewCreated hands the RecyclerView found by id to the base class. onDismiss calls the view
 * model's onSettingsDialogDismissed, the same handler the Spotify dialog calls, under its own
 * trace name. Each callback fetches the view model anew from the static instanceRef, binding null
 * or skipping work when it is missing.
 */
package app.bralatra.view.settings;

import androidx.databinding.DataBindingUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;

import app.bralatra.databinding.RecyclerSheetBinding;

import kotlin.jvm.internal.Intrinsics;

import app.ui.settings.AlarmSettingsPersonalViewModel;

import db.PerformanceTracer;

import app.bralatra.transition.BaseDialogFragment;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;

public final class ToneSettingsDialogFragment extends BaseDialogFragment {
    // Views already looked up by id; cleared when the view is destroyed
    public LinkedHashMap<Integer, View> viewCache = new LinkedHashMap<>();

    public ToneSettingsDialogFragment() {
        super(ToneSettingsDialogFragment.class.getSimpleName(), DialogSize.FULL_WIDTH_LIMITED_HEIGHT_FIX70);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final var t = PerformanceTracer.startTrace("ToneSettingsDialogFragment.onCreateView");
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        final var f = (RecyclerSheetBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_settings_tone, container, false);
        final Reference reference = AlarmSettingsPersonalViewModel.instanceRef;
        // Null reaches the binding when instanceRef is null or its referent has been cleared.
        f.setPanelModel(reference != null ? (AlarmSettingsPersonalViewModel) reference.get() : null);
        f.setLifecycleOwner(getViewLifecycleOwner());
        
        final var result = f.getRoot();
        Intrinsics.checkNotNullExpressionValue(result, "inflate<DialogSettingsTo\u20260a384218f2\n        }.root");
        t.stop();
        return result;
    }

    @Override
    public void onViewCreated(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        final Integer id = R.id.recyclerview_ToneSettingsItem;
        // The cache is checked first. On a miss the current root is searched and a found view is
        // cached, and the result, null included, goes to setRecyclerView.
        View recyclerView = viewCache.get(id);
        if (recyclerView == null) {
            final View root = getView();
            if (root != null) {
                recyclerView = root.findViewById(R.id.recyclerview_ToneSettingsItem);
                if (recyclerView != null) {
                    viewCache.put(id, recyclerView);
                }
            }
        }
        setRecyclerView((RecyclerView) recyclerView);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The base class handles the dismissal before the view model is notified.
        super.onDismiss(dialog);
        final Reference reference = AlarmSettingsPersonalViewModel.instanceRef;
        if (reference != null) {
            final var vm = (AlarmSettingsPersonalViewModel) reference.get();
            if (vm != null) {
                final var trace = PerformanceTracer.startTrace("ASVM.onToneDialogDismissed");
                vm.onSettingsDialogDismissed();
                trace.stop();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing on teardown keeps views of a destroyed hierarchy out of the cache.
        viewCache.clear();
    }

    @Override
    public void clearViewCache() {
        // The cache can also be cleared on demand through this override, independently of view
        // destruction.
        viewCache.clear();
    }
}
