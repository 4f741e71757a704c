/*
 * Shows the snooze editor as a dialog, binding its layout to the SnoozeViewModel owned by the
 * shared AlarmSettingsPersonalViewModel. On dismissal, the editor's current snoozeSettings are
 * passed to its onChange callback, which reports the edit once when the dialog closes. Each lookup
 * goes through the static instanceRef. Any null along the way, whether the reference, its referent
 * or the snooze view model, ends in a null binding or skips the callback.
 */
package app.bralatra.view.settings;

import androidx.databinding.DataBindingUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import app.bralatra.lite.R;

import app.bralatra.databinding.AlarmSettingsBaseBinding;

import kotlin.jvm.internal.Intrinsics;

import app.ui.settings.AlarmSettingsPersonalViewModel;
import app.ui.settings.SnoozeViewModel;

import db.PerformanceTracer;

import app.bralatra.transition.BaseDialogFragment;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;

public final class SnoozeSettingsDialogFragment extends BaseDialogFragment {
    // Views already looked up by id; cleared when the view is destroyed
    public LinkedHashMap<Integer, View> viewCache = new LinkedHashMap<>();

    public SnoozeSettingsDialogFragment() {
        super(SnoozeSettingsDialogFragment.class.getSimpleName(), DialogSize.FULL_WIDTH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final var t = PerformanceTracer.startTrace("SnoozeSettingsDialogFragment.onCreateView");
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        final var f = (AlarmSettingsBaseBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_settings_snooze, container, false);
        final Reference reference = AlarmSettingsPersonalViewModel.instanceRef;
        AlarmSettingsPersonalViewModel vm;
        SnoozeViewModel snoozeEditor;
        // The assignment inside the condition fetches the referent once, and short-circuiting
        // keeps get() from running on a null reference.
        if (reference != null && (vm = (AlarmSettingsPersonalViewModel) reference.get()) != null) {
            snoozeEditor = vm.getSnoozeViewModel();
        } else {
            snoozeEditor = null;
        }
        // Null is bound here when no personal view model is reachable.
        f.setViewModel(snoozeEditor);
        f.setLifecycleOwner(getViewLifecycleOwner());

        final var result = f.getRoot();
        Intrinsics.checkNotNullExpressionValue(result, "inflate<DialogSettingsSn\u20260a384218f2\n        }.root");
        t.stop();
        return result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // super.onDismiss runs first, so the base class's dismissal handling finishes before
        // onChange is invoked.
        super.onDismiss(dialog);
        final Reference reference = AlarmSettingsPersonalViewModel.instanceRef;
        if (reference != null) {
            final var vm = (AlarmSettingsPersonalViewModel) reference.get();
            if (vm != null) {
                var viewModel = vm.getSnoozeViewModel();
                if (viewModel != null)
                    viewModel.onChange
                        .invoke(viewModel.snoozeSettings);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied on each view teardown, which keeps it tied to one view lifetime.
        viewCache.clear();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }
}
