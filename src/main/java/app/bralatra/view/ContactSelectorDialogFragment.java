/*
 * Full-width dialog that lists contacts using a view model from the default ViewModelProvider
 * factory. onCreate obtains ContactSelectorViewModel, onCreateView binds it into the inflated
 * contact selector layout, and onViewCreated finds the RecyclerView and hands it to the base class
 * through setRecyclerView. Views found by id are memoized in viewCache, which is emptied when the
 * view is destroyed so views from an old hierarchy are not reused.
 */
package app.bralatra.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;

import com.google.firebase.perf.metrics.Trace;

import app.bralatra.databinding.ListBaseBinding;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import db.PerformanceTracer;

import app.bralatra.transition.BaseDialogFragment;

import app.bralatra.viewmodel.ContactSelectorViewModel;

public final class ContactSelectorDialogFragment extends BaseDialogFragment {
    public ContactSelectorViewModel contactSelectorViewModel;
    public LinkedHashMap viewCache;

    public ContactSelectorDialogFragment() {
        super("ContactSelectorDialogFragment", BaseDialogFragment.DialogSize.FULL_WIDTH);
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Trace trace = PerformanceTracer.startTrace("ContactSelectorDialogFragment.onCreate");
        super.onCreate(savedInstanceState);
        this.contactSelectorViewModel = (ContactSelectorViewModel) new ViewModelProvider(this).get(ContactSelectorViewModel.class);
        trace.stop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Trace trace = PerformanceTracer.startTrace("ContactSelectorDialogFragment.onCreateView");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ListBaseBinding inflate = (ListBaseBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_contactselector, container, false);
        // contactSelectorViewModel is set only in onCreate, which must run before this method.
        ContactSelectorViewModel contactSelectorViewModel = this.contactSelectorViewModel;
        if (contactSelectorViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contactSelectorViewModel");
            throw null;
        }
        inflate.setViewModel(contactSelectorViewModel);
        inflate.setLifecycleOwner(getViewLifecycleOwner());
        View root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "inflate<DialogContactsel\u20260a384218f2\n        }.root");
        trace.stop();
        return root;
    }

    /**
     * This single-argument onViewCreated overrides a hook of the base dialog class, not Fragment's
     * two-argument method.
     */
    @Override
    public final void onViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        LinkedHashMap linkedHashMap = this.viewCache;
        Integer valueOf = R.id.recyclerview_ContactSelectorContactItem;
        // Checks the cache first; on a miss it searches the current root view and caches only a
        // non-null result.
        View cachedView = (View) linkedHashMap.get(valueOf);
        if (cachedView == null) {
            View view2 = getView();
            if (view2 != null) {
                cachedView = view2.findViewById(R.id.recyclerview_ContactSelectorContactItem);
                if (cachedView != null) {
                    linkedHashMap.put(valueOf, cachedView);
                }
            }
        }
        // If there is no root view or no view with that id, null is passed to setRecyclerView.
        setRecyclerView((RecyclerView) cachedView);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    @Override
    public final void clearViewCache() {
        this.viewCache.clear();
    }
}
