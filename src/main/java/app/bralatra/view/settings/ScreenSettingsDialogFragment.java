/*
 * Shows the screen-settings list as a dialog. onCreateView inflates the layout and binds it to the
 * shared AlarmSettingsPersonalViewModel, which it reads from a static reference. onViewCreated
 * finds the RecyclerView and hands it to the base class. onDismiss empties that view model's
 * screen item list and detaches each item. The view model is looked up again in each callback: a
 * missing or cleared reference gives a null binding on creation and does nothing on dismissal.
 */
package app.bralatra.view.settings;

import androidx.databinding.DataBindingUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;

import kotlin.collections.CollectionsKt;

import app.bralatra.databinding.ListBindingBase;

import kotlin.jvm.internal.Intrinsics;

import app.ui.settings.AlarmSettingsPersonalViewModel;
import app.ui.settings.ScreenSettingsItemViewModel;

import db.PerformanceTracer;

import app.bralatra.transition.BaseDialogFragment;

import app.bralatra.viewmodel.NestedViewModel;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;

public final class ScreenSettingsDialogFragment extends BaseDialogFragment {
    // Views already looked up by id; cleared when the view is destroyed
    public LinkedHashMap<Integer, View> viewCache = new LinkedHashMap<>();

    public ScreenSettingsDialogFragment() {
        super(ScreenSettingsDialogFragment.class.getSimpleName(), DialogSize.FULL_WIDTH);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The trace covers inflation and binding and is stopped just before the root view is
        // returned.
        final var t = PerformanceTracer.startTrace("ScreenSettingsDialogFragment.onCreateView");
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        final var f = (ListBindingBase) DataBindingUtil.inflate(inflater, R.layout.dialog_settings_screen, container, false);
        final Reference reference = AlarmSettingsPersonalViewModel.instanceRef;
        // The reference itself may be null, or get() may return null once its referent is cleared;
        // in either case the binding receives null.
        f.setItems(reference != null ? (AlarmSettingsPersonalViewModel) reference.get() : null);
        // Using the view lifecycle owner ties observation of bound data to this view, so updates
        // stop when the view is destroyed even if the fragment instance lives on.
        f.setLifecycleOwner(getViewLifecycleOwner());
        
        final var result = f.getRoot();
        Intrinsics.checkNotNullExpressionValue(result, "inflate<DialogSettingsSc\u20260a384218f2\n        }.root");
        t.stop();
        return result;
    }

    @Override
    public void onViewCreated(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        final Integer id = R.id.recyclerview_ScreenSettingsItem;
        // The cache is checked first. On a miss the view's root is searched, and only a found view
        // is cached, so an id that is not found is searched again next time and null reaches
        // setRecyclerView.
        View recyclerView = viewCache.get(id);
        if (recyclerView == null) {
            final View root = getView();
            if (root != null) {
                recyclerView = root.findViewById(R.id.recyclerview_ScreenSettingsItem);
                if (recyclerView != null) {
                    viewCache.put(id, recyclerView);
                }
            }
        }
        setRecyclerView((RecyclerView) recyclerView);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
        final Reference reference = AlarmSettingsPersonalViewModel.instanceRef;
        if (reference != null) {
            final var vm = (AlarmSettingsPersonalViewModel) reference.get();
            if (vm != null) {
                final var trace = PerformanceTracer.startTrace("ASVM.onScreenDialogDismissed");
                final ObservableArrayList<ScreenSettingsItemViewModel> items = vm.getFsettScreensList();
                // Snapshot the items so the list can be cleared before they are disposed
                final Iterable snapshot = CollectionsKt.toList(items);
                // Example: with three items, the snapshot keeps all three, the bound list becomes
                // empty, and onDetached then runs three times in list order.
                items.clear();
                for (NestedViewModel item : (Iterable<NestedViewModel>) snapshot) {
                    item.onDetached();
                }
                trace.stop();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the destroyed hierarchy's views makes a recreated view get searched afresh
        // instead of reusing stale ones.
        viewCache.clear();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }
}
