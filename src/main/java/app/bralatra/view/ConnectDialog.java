/*
 * Full-width dialog that shows the connect screen through data binding. Navigation arguments are
 * parsed lazily by NavArgsLazy, with FragmentArgumentsProvider supplying the fragment's bundle.
 * onCreate passes the target and a simple-connection flag to the factory that builds
 * ConnectViewModel, and onCreateView binds that view model to the inflated layout, so onCreate
 * must run first. The view cache is emptied when the view is destroyed.
 */
package app.bralatra.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavArgsLazy;

import app.bralatra.lite.R;

import com.google.firebase.perf.metrics.Trace;

import app.bralatra.databinding.DialogConnectBinding;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import db.PerformanceTracer;

import app.bralatra.transition.BaseDialogFragment;

import app.bralatra.viewmodel.ConnectViewModel;

public final class ConnectDialog extends BaseDialogFragment {
    public final NavArgsLazy argsLazy;
    public ConnectViewModel connectViewModel;
    public LinkedHashMap viewCache;

    public ConnectDialog() {
        super("ConnectDialog", BaseDialogFragment.DialogSize.FULL_WIDTH);
        // Arguments are parsed only on the first getValue; if the bundle is null,
        // FragmentArgumentsProvider throws IllegalStateException at that point.
        this.argsLazy = new NavArgsLazy(Reflection.getOrCreateKotlinClass(ConnectArgs.class), new FragmentArgumentsProvider(this));
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Trace trace = PerformanceTracer.startTrace("ConnectDialog.onCreate");
        super.onCreate(savedInstanceState);
        Bundle arguments;
        // The target is read first, so a null bundle throws before the flag is read; a bundle
        // without the flag key yields false. ViewModelProvider reuses an existing view model, so
        // the factory arguments only matter on first creation.
        this.connectViewModel = (ConnectViewModel) new ViewModelProvider(this, new ConnectViewModel.ConnectViewModelFactory(((ConnectArgs) this.argsLazy.getValue()).target, (arguments = getArguments()) != null ? Boolean.valueOf(arguments.getBoolean("app.bralatra.SIMPLECONNECTION")) : null)).get(ConnectViewModel.class);
        trace.stop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Trace trace = PerformanceTracer.startTrace("ConnectDialog.onCreateView");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        DialogConnectBinding inflate = (DialogConnectBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_connect, container, false);
        ConnectViewModel connectViewModel = this.connectViewModel;
        // connectViewModel is set only in onCreate; reaching this point without it throws the
        // Kotlin uninitialized-property exception.
        if (connectViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("connectViewModel");
            throw null;
        }
        inflate.setViewModel(connectViewModel);
        inflate.setLifecycleOwner(getViewLifecycleOwner());
        View root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "inflate<DialogConnectBin\u20260a384218f2\n        }.root");
        trace.stop();
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so they are dropped to avoid reuse on a
        // new view.
        this.viewCache.clear();
    }

    @Override
    public final void clearViewCache() {
        this.viewCache.clear();
    }
}
