/*
 * Shows the share-link list as a dialog bound to AlarmSettingsContactListViewModel, which it finds
 * through that class's static instance reference. onCreateView inflates and binds the layout,
 * onViewCreated passes the layout's RecyclerView to the base class, and onDismiss asks the same
 * view model to reload its personal settings. The view model is fetched again in each callback, so
 * a null or cleared reference gives a null binding on creation and skips the reload on dismissal.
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

import app.bralatra.databinding.RecyclerBaseBinding;

import kotlin.jvm.internal.Intrinsics;

import app.ui.settings.AlarmSettingsContactListViewModel;

import db.PerformanceTracer;

import app.bralatra.transition.BaseDialogFragment;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;

public final class ShareLinkSettingsDialogFragment extends BaseDialogFragment {
    // Views already looked up by id; cleared when the view is destroyed
    public LinkedHashMap<Integer, View> viewCache = new LinkedHashMap<>();

    public ShareLinkSettingsDialogFragment() {
        super(ShareLinkSettingsDialogFragment.class.getSimpleName(), DialogSize.FULL_WIDTH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final var t = PerformanceTracer.startTrace("ShareLinkSettingsDialogFragment.onCreateView");
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        final var f = (RecyclerBaseBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_editalarm_sharelink, container, false);
        final Reference reference = AlarmSettingsContactListViewModel.instance;
        // Unlike the personal-settings dialogs, this binding gets the contact list view model, set
        // as its list model.
        f.setListModel(reference != null ? (AlarmSettingsContactListViewModel) reference.get() : null);
        f.setLifecycleOwner(getViewLifecycleOwner());
        
        final var result = f.getRoot();
        Intrinsics.checkNotNullExpressionValue(result, "inflate<DialogEditalarmS\u20260a384218f2\n        }.root");
        t.stop();
        return result;
    }

    @Override
    public void onViewCreated(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        final Integer id = R.id.recyclerview_AlarmSettingsShareLinkItem;
        // The cache is checked first, then the root view is searched. Only a non-null result is
        // stored, and the view is handed over even when it is null.
        View recyclerView = viewCache.get(id);
        if (recyclerView == null) {
            final View root = getView();
            if (root != null) {
                recyclerView = root.findViewById(R.id.recyclerview_AlarmSettingsShareLinkItem);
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
        // The base dismissal runs before the reload.
        super.onDismiss(dialog);
        final Reference reference = AlarmSettingsContactListViewModel.instance;
        if (reference != null) {
            final var vm = (AlarmSettingsContactListViewModel) reference.get();
            if (vm != null)
                vm.reloadPersonalSettings();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops the destroyed hierarchy's views, so a recreated view is searched
        // fresh instead of reusing them.
        viewCache.clear();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }
}
