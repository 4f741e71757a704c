/*
 * Shows the e-mail backup screen as a full-width dialog bound to an EmailBackupViewModel. onCreate
 * reads the navigation arguments through argsLazy, decides whether this is backup mode, and builds
 * the view model from the token and that flag. onCreateView binds that view model into the
 * inflated layout, so onCreate must run first. onViewCreated finds the recycler view, caches it in
 * viewCache and hands it to the base class, and the cache is emptied when the view is destroyed.
 */
package app.bralatra.view.backup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.metrics.Trace;

import app.bralatra.lite.R;

import app.bralatra.databinding.ListScreenBaseBinding;

import app.bralatra.transition.BaseDialogFragment;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavArgsLazy;

import db.PerformanceTracer;

import app.bralatra.backup.EmailBackupViewModel;

import java.util.LinkedHashMap;

/**
 * Full-width dialog fragment showing the e-mail backup screen.
 */
public final class EmailBackupFragment extends BaseDialogFragment {

    /**
     * Resolved on the first getValue, which builds BackupArgs from the bundle that Arguments
     * supplies, so that call fails when the fragment has no arguments.
     */
    public final NavArgsLazy<BackupArgs> argsLazy = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(BackupArgs.class), new Arguments(this));
    /**
     * Maps view ids to views found in the current view hierarchy, and is cleared with the view so
     * a later view never gets stale entries.
     */
    public LinkedHashMap viewCache;
    public EmailBackupViewModel emailBackupViewModel;

    public EmailBackupFragment() {
        super("EmailBackupFragment", BaseDialogFragment.DialogSize.FULL_WIDTH);
        viewCache = new LinkedHashMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Started before super.onCreate and stopped at the end, so the trace covers view model
        // setup too.
        Trace _nr_trace = PerformanceTracer.start("EmailBackupFragment.onCreate");
        super.onCreate(savedInstanceState);
        // Example: mode "backup" gives true, any other non-null mode gives false, and only a null
        // mode falls back to the ISBACKUP flag, which is false when missing.
        String backupType = argsLazy.getValue().mode;
        // Without a mode in the navigation args, fall back to the legacy boolean argument
        boolean isBackup =
                backupType != null ? Intrinsics.areEqual(backupType, "backup") : (getArguments() != null && getArguments().getBoolean("app.bralatra.ISBACKUP"));
        // ViewModelProvider returns an instance already stored for this fragment if one exists, so
        // the token and flag only take effect on first creation.
        emailBackupViewModel = new ViewModelProvider(this, new EmailBackupViewModel.ViewModelFactory(
                argsLazy.getValue().token,
                isBackup)).get(EmailBackupViewModel.class);
        _nr_trace.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ListScreenBaseBinding binding = (ListScreenBaseBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_emailbackup, container, false);
        // Reached only if onCreate has not set the view model; the throw call always throws, so
        // the throw null after it is never reached.
        if (emailBackupViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailBackupViewModel");
            throw null;
        }
        binding.setViewModel(emailBackupViewModel);
        // The view's lifecycle owner stops LiveData-driven binding updates when the view is
        // destroyed, even though the fragment lives on.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "inflate<FragmentEmailbac\u20260a384218f2\n        }.root");
        return root;
    }

    @Override
    public void onViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Look the recycler view up in the view cache first, then in the fragment's view
        LinkedHashMap map = viewCache;
        Integer recyclerViewId = R.id.dialog_backup_3_recyclerview;
        View recyclerView = (View) map.get(recyclerViewId);
        if (recyclerView == null) {
            View root = getView();
            if (root != null) {
                recyclerView = root.findViewById(R.id.dialog_backup_3_recyclerview);
                if (recyclerView != null) {
                    map.put(recyclerViewId, recyclerView);
                }
            }
        }
        // If the id is not found in the view, null is passed on.
        setRecyclerView((RecyclerView) recyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so they are dropped here.
        viewCache.clear();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }
}
