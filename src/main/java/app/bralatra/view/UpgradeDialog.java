/*
 * Shows the upgrade dialog for one feature. onCreateView turns the optional feature-name argument
 * into an ordinal, builds an UpgradeViewModel through a factory that carries it, and binds that
 * view model to the inflated layout for the view's lifecycle. The base class receives the size
 * FULL_WIDTH_LIMITED_HEIGHT_MAX90, and viewCache is emptied when the view is destroyed.
 */
package app.bralatra.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.perf.metrics.Trace;

import app.bralatra.lite.R;

import app.bralatra.databinding.ValueBaseBinding;

import app.support.EnumNames;

import db.PerformanceTracer;

import app.bralatra.transition.BaseDialogFragment;

import app.bralatra.viewmodel.UpgradeViewModel;

import java.util.LinkedHashMap;

public final class UpgradeDialog extends BaseDialogFragment {
    public LinkedHashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        String featureName;
        Trace trace = PerformanceTracer.startTrace("UpgradeDialog.onCreateView");
        Object object = DataBindingUtil.inflate(inflater, R.layout.dialog_upgrade, group, false);
        ValueBaseBinding valueBaseBinding = (ValueBaseBinding)object;
        Bundle bundle2 = this.getArguments();
        int n = 0;
        // Missing feature name falls back to 0
        if (bundle2 != null && (featureName = bundle2.getString("app.bralatra.FULLFEATURENAME")) != null) {
            n = EnumNames.fullFeatureOrdinal(featureName);
        }
        UpgradeViewModel.UpgradeViewModelFactory upgradeViewModelFactory = new UpgradeViewModel.UpgradeViewModelFactory(n);
        // The view model is scoped to this fragment, so on recreation the provider returns the
        // existing instance and the factory's new ordinal is not used.
        valueBaseBinding.setModel(new ViewModelProvider(this, upgradeViewModelFactory).get(UpgradeViewModel.class));
        // Observers in the binding follow the view lifecycle and stop once the view is destroyed.
        valueBaseBinding.setLifecycleOwner(this.getViewLifecycleOwner());
        View root = valueBaseBinding.getRoot();
        trace.stop();
        return root;
    }

    @Override
    public final void clearViewCache() {
        this.viewCache.clear();
    }

    public UpgradeDialog() {
        super("UpgradeDialog", BaseDialogFragment.DialogSize.FULL_WIDTH_LIMITED_HEIGHT_MAX90);
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
