/*
 * Full-width dialog for the feedback screen. onCreateView inflates the feedback layout, obtains
 * FeedbackViewModel through a factory given the report flag from the arguments, and binds it with
 * the view lifecycle as owner. Views are cached in viewCache, which is emptied whenever the view
 * is destroyed.
 */
package app.bralatra.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.bralatra.lite.R;

import com.google.firebase.perf.metrics.Trace;

import app.bralatra.databinding.AlarmSettingsBaseBinding2;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import db.PerformanceTracer;

import app.bralatra.transition.BaseDialogFragment;

import app.bralatra.viewmodel.FeedbackViewModel;

public final class FeedbackDialog extends BaseDialogFragment {
    public LinkedHashMap viewCache;

    public FeedbackDialog() {
        super("FeedbackDialog", BaseDialogFragment.DialogSize.FULL_WIDTH);
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Trace trace = PerformanceTracer.startTrace("FeedbackDialog.onCreateView");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        AlarmSettingsBaseBinding2 inflate = (AlarmSettingsBaseBinding2) DataBindingUtil.inflate(inflater, R.layout.dialog_feedback, container, false);
        Bundle arguments;
        // With no bundle the flag is null, and with a bundle lacking the key it is false.
        // ViewModelProvider returns the same instance for this fragment on later view creations,
        // so the flag only matters the first time.
        inflate.setViewModel((FeedbackViewModel) new ViewModelProvider(this, new FeedbackViewModel.Factory((arguments = getArguments()) != null ? Boolean.valueOf(arguments.getBoolean("app.bralatra.ISREPORT")) : null)).get(FeedbackViewModel.class));
        inflate.setLifecycleOwner(getViewLifecycleOwner());
        View root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "inflate<DialogFeedbackBi\u20260a384218f2\n        }.root");
        trace.stop();
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy and are dropped.
        this.viewCache.clear();
    }

    @Override
    public final void clearViewCache() {
        this.viewCache.clear();
    }
}
